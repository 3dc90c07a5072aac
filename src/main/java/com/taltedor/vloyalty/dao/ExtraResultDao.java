/*
 * Holds four badge counts, for cards, news, stores and vouchers, as plain ints with getters and
 * setters. It is not Parcelable, and MemberCardDao does not write it to its parcel. Any count left
 * unset reads as 0.
 */
package com.taltedor.vloyalty.dao;

public class ExtraResultDao {
    private int cardCountBadge;
    private int newsCountBadge;
    private int storesCountBadge;
    private int voucherCountBadge;

    public int getCardCountBadge() {
        return cardCountBadge;
    }

    public void setCardCountBadge(int cardCountBadge) {
        this.cardCountBadge = cardCountBadge;
    }

    public int getVoucherCountBadge() {
        return voucherCountBadge;
    }

    public void setVoucherCountBadge(int voucherCountBadge) {
        this.voucherCountBadge = voucherCountBadge;
    }

    public int getStoresCountBadge() {
        return storesCountBadge;
    }

    public void setStoresCountBadge(int storesCountBadge) {
        this.storesCountBadge = storesCountBadge;
    }

    public int getNewsCountBadge() {
        return newsCountBadge;
    }

    public void setNewsCountBadge(int newsCountBadge) {
        this.newsCountBadge = newsCountBadge;
    }
}
