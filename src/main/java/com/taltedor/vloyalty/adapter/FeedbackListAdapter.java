/*
 * Binds feedback entries to a ListView, showing each entry's text and a row of five star buttons
 * filled up to the entry's point. Rows are inflated once and reused: the ViewHolder caches the
 * text view and star container and stores itself as the row's tag, so getView can recover it from
 * a recycled convertView.
 */
package com.taltedor.vloyalty.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltedor.vloyalty.R;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private List<FeedbackItem> feedbackItems;

    public void setFeedbackItems(List<FeedbackItem> feedbackItems) {
        this.feedbackItems = feedbackItems;
    }

    @Override
    public int getCount() {
        return feedbackItems != null ? feedbackItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return feedbackItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to recycle; the holder constructor tags it
        // so the else branch can read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feed_back, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedbackItem feedbackItem = feedbackItems.get(position);
        holder.tvFeedback.setText(feedbackItem.getFeedBack());
        // A recycled row still holds the previous row's stars, so the container is cleared before
        // five stars are added, as many of them filled as the item's point.
        holder.feedbackStarContainer.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageButton btnStar = (ImageButton) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_feedback_star, parent, false);
            // Level 1 shows a filled star and 0 an empty one; with a point of 3, stars 0 to 2 are
            // filled and 3 and 4 are empty, a point of 5 or more fills all five, and 0 or less
            // fills none.
            btnStar.setImageLevel(i < feedbackItem.getPoint() ? 1 : 0);
            // Width 0 with weight 1 splits the container's width evenly across the five stars.
            holder.feedbackStarContainer.addView(btnStar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }


        return convertView;
    }

    public static class FeedbackItem {
        private String feedBack;
        private int point;

        public String getFeedBack() {
            return feedBack;
        }

        public void setFeedBack(String feedBack) {
            this.feedBack = feedBack;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

    }

    private class ViewHolder {
        private TextView tvFeedback;
        private LinearLayout feedbackStarContainer;


        public ViewHolder(View itemView) {
            this.tvFeedback = (TextView) itemView.findViewById(R.id.tvFeedback);
            this.feedbackStarContainer = (LinearLayout) itemView.findViewById(R.id.feedbackStarContainer);
            itemView.setTag(this);
        }

    }
}
