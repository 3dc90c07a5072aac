/*
 * Lists shops in a RecyclerView with logo, name and a multi-line address block, and leaves only
 * the tapped shop selected. Selection lives in each ShopLocationDao's selected flag rather than in
 * the adapter: a tap clears every flag, sets the tapped one, rebinds all rows so their highlight
 * matches, then reports the shop's coordinates as a LatLng to the registered listener.
 */
package com.taltedor.vloyalty.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.LatLng;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.ShopLocationDao;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    /**
     * Receives the latitude and longitude of the tapped shop.
     */
    public interface ShopAdapterItemClickListener {
        void onShopItemClickListener(LatLng latLng);
    }

    private List<ShopLocationDao> mItemList;
    private ShopAdapterItemClickListener mShopAdapterItemClickListener;

    public void setShopLocationItemList(List<ShopLocationDao> itemList) {
        mItemList = itemList;
    }

    public void setShopAdapterItemClickListener(ShopAdapterItemClickListener shopAdapterItemClickListener) {
        this.mShopAdapterItemClickListener = shopAdapterItemClickListener;
    }

    @Override
    public ShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_store, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ShopListAdapter.ViewHolder holder, int position) {
        final ShopLocationDao item = mItemList.get(position);
        holder.tvShopName.setText(item.getStoreName());
        String detail = item.getStoreAddress1();
        if (!TextUtils.isEmpty(item.getStoreAddress2())) {
            detail = detail + "\n" + item.getStoreAddress2();
        }
        if (!TextUtils.isEmpty(item.getStoreAddress3())) {
            detail = detail + "\n" + item.getStoreAddress3();
        }

        detail = detail + "\n" + item.getStorePhoneNo();
        holder.tvShopDetail.setText(detail);

        Glide.with(holder.itemView.getContext())
                .load("https://images.example/WS_Loyalty/Resources/Brand/Brand-" + item.getBrandId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivStoreLogo);
        // Restores the row's selected state from the data on every bind, since the view may last
        // have shown another shop.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting the tapped one leaves a single selected shop
                // even if the list arrived with several flags set.
                for (ShopLocationDao itemDao : mItemList) {
                    if (itemDao.isSelected()) {
                        itemDao.setSelected(false);
                    }
                }
                item.setSelected(true);
                // Every row is rebound because the previously selected row may be anywhere in the
                // list and must lose its highlight.
                notifyDataSetChanged();
                if (mShopAdapterItemClickListener != null) {
                    LatLng latLng = new LatLng(item.getStoreLatitude(), item.getStoreLongitude());
                    mShopAdapterItemClickListener.onShopItemClickListener(latLng);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStoreLogo;
        private TextView tvShopName;
        private TextView tvShopDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStoreLogo = (ImageView) itemView.findViewById(R.id.ivStoreLogo);
            tvShopName = (TextView) itemView.findViewById(R.id.tvShopName);
            tvShopDetail = (TextView) itemView.findViewById(R.id.tvShopDetail);
        }
    }
}
