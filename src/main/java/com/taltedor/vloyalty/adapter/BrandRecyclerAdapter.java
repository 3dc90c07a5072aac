/*
 * Feeds the brand bar with a list of BrandDao items, showing each brand's name and its logo loaded
 * over the network. The list is held by reference and each item carries its own selected flag. A
 * tap clears that flag on every item, sets it on the tapped one, redraws every row and only then
 * tells the registered listener which brand was chosen.
 */
package com.taltedor.vloyalty.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.BrandDao;
import com.taltedor.vloyalty.manager.HttpManager;

import java.util.List;

/**
 * Brand bar with one selected brand; the selected flag is kept on each BrandDao.
 */
public class BrandRecyclerAdapter extends RecyclerView.Adapter<BrandRecyclerAdapter.ViewHolder> {

    public interface BrandItemClickListener {
        void onBrandClick(BrandDao brandDao);
    }

    /**
     * The list passed to setItemList is used as is, so the selected flags changed by taps are
     * visible to whoever owns the list.
     */
    private List<BrandDao> mItemList;
    private BrandItemClickListener mBrandItemClickListener;

    /**
     * Does not notify the view; the caller must trigger a redraw after handing over a new list.
     */
    public void setItemList(List<BrandDao> itemList) {
        mItemList = itemList;
    }

    public void setBrandItemClickListener(BrandItemClickListener brandItemClickListener) {
        this.mBrandItemClickListener = brandItemClickListener;
    }

    @Override
    public BrandRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_brand, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BrandDao item = mItemList.get(position);
        holder.tvBrandName.setText(item.getBrandName());
        // The logo URL is built from the brand id, for example brand 7 gives BASE_BRAND_LOGO +
        // "Brand-7.png". Both disk and memory caches are turned off, so the logo is fetched again
        // on every bind.
        Glide.with(holder.itemView.getContext())
                .load(HttpManager.BASE_BRAND_LOGO + "Brand-" + item.getBrandId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivBrand);
        // The row's selected state comes from the item on every bind, because recycled rows keep
        // the state of the item they showed before.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (BrandDao brandDao : mItemList) {
                    brandDao.setSelected(false);
                }
                item.setSelected(true);
                // Every row is redrawn, not just the tapped one, because the row selected before
                // could be any of them.
                notifyDataSetChanged();
                if (mBrandItemClickListener != null) {
                    mBrandItemClickListener.onBrandClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list set yet the bar shows zero rows instead of failing on null.
        return mItemList != null ? mItemList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBrand;
        private TextView tvBrandName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBrand = (ImageView) itemView.findViewById(R.id.ivBrand);
            tvBrandName = (TextView) itemView.findViewById(R.id.tvBrandName);
        }
    }
}
