/*
 * Extends MemberDao with the member's card and voucher lists and a badge-count holder, and extends
 * its parcel form. The parent's fields go first, then the cards as a typed list, then the vouchers
 * as a generic list. extraResult is not parcelled, so a copy rebuilt from a parcel has it null.
 */
package com.taltedor.vloyalty.dao;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class MemberCardDao extends MemberDao {

    private List<CardDao> memberCards;
    private List<VoucherDao> vouchers;

    private ExtraResultDao extraResult;

    public List<CardDao> getMemberCards() {
        return memberCards;
    }

    public void setMemberCards(List<CardDao> memberCards) {
        this.memberCards = memberCards;
    }

    public List<VoucherDao> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<VoucherDao> vouchers) {
        this.vouchers = vouchers;
    }

    public ExtraResultDao getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(ExtraResultDao extraResult) {
        this.extraResult = extraResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must be written first because the Parcel constructor calls super(in)
        // before it reads the lists.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.memberCards);
        dest.writeList(this.vouchers);
    }

    public MemberCardDao() {
    }

    protected MemberCardDao(Parcel in) {
        super(in);
        this.memberCards = in.createTypedArrayList(CardDao.CREATOR);
        // readList fills an existing list, so one is created first; the class loader lets the
        // Parcel rebuild the VoucherDao elements.
        this.vouchers = new ArrayList<VoucherDao>();
        in.readList(this.vouchers, VoucherDao.class.getClassLoader());
    }

    public static final Creator<MemberCardDao> CREATOR = new Creator<MemberCardDao>() {
        @Override
        public MemberCardDao createFromParcel(Parcel source) {
            return new MemberCardDao(source);
        }

        @Override
        public MemberCardDao[] newArray(int size) {
            return new MemberCardDao[size];
        }
    };
}
