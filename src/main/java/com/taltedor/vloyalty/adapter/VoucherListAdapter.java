/*
 * Lists vouchers in a RecyclerView, each row showing the voucher image, name, number and expiry
 * date, and forwards a tapped row's VoucherDao to an optional VoucherListItemClickListener. The
 * list and listener are stored by reference and can be replaced at any time; a null list shows no
 * rows.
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
import com.taltedor.vloyalty.dao.VoucherDao;

import java.util.List;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.ViewHolder> {

    public interface VoucherListItemClickListener {
        void onVoucherListItemClick(VoucherDao voucher);
    }

    private VoucherListItemClickListener mItemClickListener;
    private List<VoucherDao> mItemList;

    public void setItemList(List<VoucherDao> itemList) {
        mItemList = itemList;
    }

    public void setItemClickListener(VoucherListItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public VoucherListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_voucher, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VoucherDao voucherDao = mItemList.get(position);
        Context context = holder.itemView.getContext();
        holder.tvVoucherName.setText(voucherDao.getVoucherName());
        // A TextView only runs marquee scrolling while selected, so this lets a long name scroll
        // if the layout uses marquee ellipsizing.
        holder.tvVoucherName.setSelected(true);
        // Number and expiry each follow their localized label after a space, through a %s
        // placeholder appended to the label.
        holder.tvVoucherNo.setText(String.format(context.getString(R.string.label_no) + " %s", voucherDao.getVoucherNo()));
        holder.tvVoucherExpire.setText(String.format(context.getString(R.string.expire) + " %s", voucherDao.getExpireDate()));
        // Glide loads a PNG whose address is built from the voucher type id, with disk and memory
        // caches off, so it is downloaded again on every bind.
        Glide.with(holder.itemView.getContext())
                .load("https://images.example/WS_Loyalty/Resources/VoucherImages/Voucher-" + voucherDao.getVoucherTypeId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivVoucher);

        // Each bind replaces the row's listener with one bound to this voucher, so a recycled row
        // never reports its former item; while no listener is set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onVoucherListItemClick(voucherDao);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivVoucher;
        TextView tvVoucherName, tvVoucherNo, tvVoucherExpire;

        public ViewHolder(View itemView) {
            super(itemView);
            ivVoucher = (ImageView) itemView.findViewById(R.id.ivVoucher);
            tvVoucherName = (TextView) itemView.findViewById(R.id.tvVoucherName);
            tvVoucherNo = (TextView) itemView.findViewById(R.id.tvVoucherNo);
            tvVoucherExpire = (TextView) itemView.findViewById(R.id.tvVoucherExpire);
        }
    }
}
