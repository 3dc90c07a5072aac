/*
 * Holds one loyalty card's data, with @SerializedName keys for JSON mapping and a Parcelable form
 * so a card can pass through an Android Parcel, for example inside an Intent or Bundle.
 * writeToParcel and the Parcel constructor move the twelve fields in one fixed order, and CREATOR
 * is how the platform reaches that constructor. MemberCardDao relies on CREATOR when it reads its
 * list of cards back.
 */
package com.taltedor.vloyalty.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardDao implements Parcelable {


    /**
     * Each annotation repeats the field's own name, so the JSON key equals the field name;
     * renaming a field keeps the old key only while this value is left as it is.
     */
    @SerializedName("cardId")
    private int cardId;

    @SerializedName("cardNo")
    private String cardNo;

    @SerializedName("cardTypeId")
    private int cardTypeId;

    @SerializedName("cardTypeName")
    private String cardTypeName;

    /**
     * Dates are kept as the raw strings received; nothing here parses them or checks their format.
     */
    @SerializedName("cardExpireDate")
    private String cardExpireDate;

    @SerializedName("cardActivateDate")
    private String cardActivateDate;

    @SerializedName("cardStatus")
    private int cardStatus;

    @SerializedName("cardPoint")
    private int cardPoint;

    @SerializedName("cardBalance")
    private int cardBalance;

    /**
     * isGiftCard and isStampType are ints rather than booleans, so they parcel through writeInt
     * and readInt like the other numbers.
     */
    @SerializedName("isGiftCard")
    private int isGiftCard;

    @SerializedName("isStampType")
    private int isStampType;

    @SerializedName("maxStamps")
    private int maxStamps;

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(int cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardExpireDate() {
        return cardExpireDate;
    }

    public void setCardExpireDate(String cardExpireDate) {
        this.cardExpireDate = cardExpireDate;
    }

    public String getCardActivateDate() {
        return cardActivateDate;
    }

    public void setCardActivateDate(String cardActivateDate) {
        this.cardActivateDate = cardActivateDate;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardPoint() {
        return cardPoint;
    }

    public void setCardPoint(int cardPoint) {
        this.cardPoint = cardPoint;
    }

    public int getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public int getIsGiftCard() {
        return isGiftCard;
    }

    public void setIsGiftCard(int isGiftCard) {
        this.isGiftCard = isGiftCard;
    }

    public int getIsStampType() {
        return isStampType;
    }

    public void setIsStampType(int isStampType) {
        this.isStampType = isStampType;
    }

    public int getMaxStamps() {
        return maxStamps;
    }

    public void setMaxStamps(int maxStamps) {
        this.maxStamps = maxStamps;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in CardDao(Parcel) exactly, because a Parcel stores
        // values without names. For example, swapping cardId and cardNo here would make the reader
        // take cardId's int as the start of a string. A new field must go at the same position in
        // both methods.
        dest.writeInt(this.cardId);
        dest.writeString(this.cardNo);
        dest.writeInt(this.cardTypeId);
        dest.writeString(this.cardTypeName);
        dest.writeString(this.cardExpireDate);
        dest.writeString(this.cardActivateDate);
        dest.writeInt(this.cardStatus);
        dest.writeInt(this.cardPoint);
        dest.writeInt(this.cardBalance);
        dest.writeInt(this.isGiftCard);
        dest.writeInt(this.isStampType);
        dest.writeInt(this.maxStamps);
    }

    /**
     * Gives a card whose ints are 0 and whose strings are null until setters fill them.
     */
    public CardDao() {
    }

    protected CardDao(Parcel in) {
        this.cardId = in.readInt();
        this.cardNo = in.readString();
        this.cardTypeId = in.readInt();
        this.cardTypeName = in.readString();
        this.cardExpireDate = in.readString();
        this.cardActivateDate = in.readString();
        this.cardStatus = in.readInt();
        this.cardPoint = in.readInt();
        this.cardBalance = in.readInt();
        this.isGiftCard = in.readInt();
        this.isStampType = in.readInt();
        this.maxStamps = in.readInt();
    }

    /**
     * Parcel finds this by its public static name CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray lets the platform size arrays of cards.
     */
    public static final Creator<CardDao> CREATOR = new Creator<CardDao>() {
        @Override
        public CardDao createFromParcel(Parcel source) {
            return new CardDao(source);
        }

        @Override
        public CardDao[] newArray(int size) {
            return new CardDao[size];
        }
    };
}
