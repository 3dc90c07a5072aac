/*
 * Holds one voucher's data and makes it Parcelable, so a voucher can travel in a Parcel on its own
 * or inside MemberCardDao's voucher list. writeToParcel and the Parcel constructor move the
 * thirteen fields in one fixed order, and CREATOR calls that constructor when the platform
 * rebuilds a voucher. Unlike CardDao, it has no @SerializedName annotations.
 */
package com.taltedor.vloyalty.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherDao implements Parcelable {

    private String voucherSN;
    private int voucherId;
    private int voucherTypeId;
    private String voucherNo;
    private String voucherHeader;
    private String voucherName;
    private String promotionCode;
    private int voucherStatus;
    /**
     * refCardId is a plain int; nothing here links it to a CardDao object.
     */
    private int refCardId;
    private String activateDate;
    private String expireDate;
    /**
     * imgTextColor is held as an int and passed through unchanged; nothing here converts it.
     */
    private int imgTextColor;
    private int voucherHeaderId;

    /**
     * voucherHeaderId is declared, written and read last, so it sits at the end of the parcel
     * layout.
     */
    public int getVoucherHeaderId() {
        return voucherHeaderId;
    }

    public void setVoucherHeaderId(int voucherHeaderId) {
        this.voucherHeaderId = voucherHeaderId;
    }

    public String getVoucherSN() {
        return voucherSN;
    }

    public void setVoucherSN(String voucherSN) {
        this.voucherSN = voucherSN;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public int getVoucherTypeId() {
        return voucherTypeId;
    }

    public void setVoucherTypeId(int voucherTypeId) {
        this.voucherTypeId = voucherTypeId;
    }

    public String getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getVoucherHeader() {
        return voucherHeader;
    }

    public void setVoucherHeader(String voucherHeader) {
        this.voucherHeader = voucherHeader;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public int getRefCardId() {
        return refCardId;
    }

    public void setRefCardId(int refCardId) {
        this.refCardId = refCardId;
    }

    public String getActivateDate() {
        return activateDate;
    }

    public void setActivateDate(String activateDate) {
        this.activateDate = activateDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getImgTextColor() {
        return imgTextColor;
    }

    public void setImgTextColor(int imgTextColor) {
        this.imgTextColor = imgTextColor;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match VoucherDao(Parcel) field by field, because a Parcel keeps values
        // without names. For example, writing voucherId before voucherSN while the reader still
        // reads a string first would shift every later field. Add any new field at the same
        // position in both methods.
        dest.writeString(this.voucherSN);
        dest.writeInt(this.voucherId);
        dest.writeInt(this.voucherTypeId);
        dest.writeString(this.voucherNo);
        dest.writeString(this.voucherHeader);
        dest.writeString(this.voucherName);
        dest.writeString(this.promotionCode);
        dest.writeInt(this.voucherStatus);
        dest.writeInt(this.refCardId);
        dest.writeString(this.activateDate);
        dest.writeString(this.expireDate);
        dest.writeInt(this.imgTextColor);
        dest.writeInt(this.voucherHeaderId);
    }

    /**
     * Leaves the ints at 0 and the strings null until setters fill them.
     */
    public VoucherDao() {
    }

    /**
     * Reads in the order writeToParcel wrote: voucherSN first, voucherHeaderId last.
     */
    protected VoucherDao(Parcel in) {
        this.voucherSN = in.readString();
        this.voucherId = in.readInt();
        this.voucherTypeId = in.readInt();
        this.voucherNo = in.readString();
        this.voucherHeader = in.readString();
        this.voucherName = in.readString();
        this.promotionCode = in.readString();
        this.voucherStatus = in.readInt();
        this.refCardId = in.readInt();
        this.activateDate = in.readString();
        this.expireDate = in.readString();
        this.imgTextColor = in.readInt();
        this.voucherHeaderId = in.readInt();
    }

    /**
     * This must stay public static final and be named CREATOR for Parcel to find it.
     * MemberCardDao's readList depends on it when it rebuilds each voucher through VoucherDao's
     * class loader.
     */
    public static final Creator<VoucherDao> CREATOR = new Creator<VoucherDao>() {
        @Override
        public VoucherDao createFromParcel(Parcel source) {
            return new VoucherDao(source);
        }

        @Override
        public VoucherDao[] newArray(int size) {
            return new VoucherDao[size];
        }
    };
}
