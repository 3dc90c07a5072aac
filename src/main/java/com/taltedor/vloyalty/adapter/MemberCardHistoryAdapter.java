/*
 * Shows a member's point history in a RecyclerView, one row per MemberPointHistoryDao with brand
 * logo, shop name, date, receipt number and signed point total. Rows are created from one layout
 * and rebound as they scroll; every bind overwrites all five views, including the text colour, so
 * no value carries over from a recycled row. A null list displays as empty.
 */
package com.taltedor.vloyalty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.MemberPointHistoryDao;

import java.text.NumberFormat;
import java.util.List;

public class MemberCardHistoryAdapter extends RecyclerView.Adapter<MemberCardHistoryAdapter.ViewHolder> {

    private List<MemberPointHistoryDao> mItemList;

    public void setItemList(List<MemberPointHistoryDao> itemList) {
        mItemList = itemList;
    }

    @Override
    public MemberCardHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_member_point_history, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        MemberPointHistoryDao memberPointHistoryDao = mItemList.get(position);
        // The logo is fetched with Glide from a PNG address built from the brand id, with both
        // disk and memory caching turned off, so each bind downloads it again.
        Glide.with(holder.itemView.getContext())
                .load("https://images.example/WS_Loyalty/Resources/Brand/Brand-" + memberPointHistoryDao.getBrandId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivBrand);
        holder.tvShopName.setText(memberPointHistoryDao.getShopName());
        // The localized label is joined to a %s placeholder, so the date follows the label after a
        // space; the receipt line below works the same way.
        holder.tvHistoryDate.setText(String.format(context.getString(R.string.date) + " %s", memberPointHistoryDao.getPointDateTime()));
        holder.tvReceiptNo.setText(String.format(context.getString(R.string.receipt) + " %s", memberPointHistoryDao.getReceiptNo()));
        // Formats with the default locale's grouping, so 12500 may show as 12,500.
        holder.tvTotalPoint.setText(NumberFormat.getInstance().format(memberPointHistoryDao.getTotalPoint()));
        // Both branches set a colour because a recycled view keeps its last one; a total of -50
        // shows red, while 0 or any positive total uses the accent colour.
        if (memberPointHistoryDao.getTotalPoint() < 0) {
            holder.tvTotalPoint.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tvTotalPoint.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivBrand;
        TextView tvShopName, tvHistoryDate, tvReceiptNo, tvTotalPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBrand = (ImageView) itemView.findViewById(R.id.ivBrand);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvHistoryDate = (TextView) itemView.findViewById(R.id.tvHistoryDate);
            tvReceiptNo = (TextView) itemView.findViewById(R.id.tvReceiptNo);
            tvTotalPoint = (TextView) itemView.findViewById(R.id.tvTotalPoint);
        }

    }
}
