/*
 * Lists a member's cards in a RecyclerView, binding each CardDao to a card image, type name, card
 * number and point balance. A single MemberCardListItemClickListener, which can be set at any
 * time, receives the CardDao of whichever row is tapped. The card list and listener are held by
 * reference; a null list shows no rows.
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
import com.taltedor.vloyalty.dao.CardDao;

import java.text.NumberFormat;
import java.util.List;

public class MemberCardListAdapter extends RecyclerView.Adapter<MemberCardListAdapter.ViewHolder> {

    /**
     * Callback for a tap on a card row; it receives the same CardDao object held in the list.
     */
    public interface MemberCardListItemClickListener {
        void onMemberCardClick(CardDao card);
    }

    private List<CardDao> mCardItems;
    private MemberCardListItemClickListener mItemClickListener;

    public void setCardItems(List<CardDao> cardItems) {
        this.mCardItems = cardItems;
    }

    public void setItemClickListener(MemberCardListItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MemberCardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_member_card, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MemberCardListAdapter.ViewHolder holder, final int position) {
        final CardDao cardDao = mCardItems.get(position);
        Context context = holder.itemView.getContext();
        holder.tvCardName.setText(cardDao.getCardTypeName());
        // The label from resources is prefixed to %s, so the card number follows it after a space.
        holder.tvCardNo.setText(String.format(context.getString(R.string.card_no) + " %s", cardDao.getCardNo()));
        holder.tvCardPoint.setText(NumberFormat.getInstance().format(cardDao.getCardPoint()));
        // Card art is loaded by Glide from a PNG address built from the card type id, so cards of
        // the same type show the same image; caching is off, so it is fetched on every bind.
        Glide.with(holder.itemView.getContext())
                .load("https://images.example/WS_Loyalty/Resources/CardImages/MemberCard-VT-" + cardDao.getCardTypeId() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.ivCard);
        // A new listener is set on each bind, replacing the one left from the row's previous item,
        // and it captures this bind's cardDao rather than the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the tap happens, so a listener set after binding still
                // receives clicks, and taps do nothing while it is null.
                if (mItemClickListener != null) {
                    mItemClickListener.onMemberCardClick(cardDao);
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
        return mCardItems != null ? mCardItems.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCard;
        private TextView tvCardName;
        private TextView tvCardNo;
        private TextView tvCardPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCard = (ImageView) itemView.findViewById(R.id.ivCard);
            tvCardName = (TextView) itemView.findViewById(R.id.tvCardName);
            tvCardNo = (TextView) itemView.findViewById(R.id.tvCardNo);
            tvCardPoint = (TextView) itemView.findViewById(R.id.tvCardPoint);
        }
    }
}
