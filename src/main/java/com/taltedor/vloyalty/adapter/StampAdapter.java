/*
 * Shows stamps in a RecyclerView, each row a stamp number and an image whose drawable level
 * encodes the stamp's state. A null stamp list shows no rows.
 */
package com.taltedor.vloyalty.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.Stamp;

import java.util.List;

public class StampAdapter extends RecyclerView.Adapter<StampAdapter.ViewHolder> {

    private List<Stamp> mStampItems;

    /**
     * Stores only the reference; the view reflects a new list after a notify call on this adapter.
     */
    public void setStampItems(List<Stamp> stampItems) {
        this.mStampItems = stampItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stamp, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Stamp stamp = mStampItems.get(position);
        holder.tvStamp.setText(stamp.getStampNumber());
        // Reset to 0 first because a recycled holder keeps the previous stamp's level.
        holder.ivStamp.setImageLevel(0);

        if (stamp.isStamp()) {
            holder.ivStamp.setImageLevel(1);
        }

        // Checked last so a won prize takes precedence over a plain stamp: stamped with prize
        // gives level 3, stamped only gives 1, neither gives 0.
        if (stamp.isPrizeGet()) {
            holder.ivStamp.setImageLevel(3);
        }
    }

    @Override
    public int getItemCount() {
        return mStampItems != null ? mStampItems.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStamp;
        private TextView tvStamp;

        public ViewHolder(View itemView) {
            super(itemView);

            ivStamp = (ImageView) itemView.findViewById(R.id.ivStamp);
            tvStamp = (TextView) itemView.findViewById(R.id.tvStamp);
        }
    }
}
