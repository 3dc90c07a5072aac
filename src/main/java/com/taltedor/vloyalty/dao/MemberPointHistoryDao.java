/*
 * Holds one entry of a member's point history: the brand and shop, the date and time as text, the
 * receipt number and the point change.
 */
package com.taltedor.vloyalty.dao;

/**
 * One line of the member's point history; totalPoint is negative when points were spent.
 */
public class MemberPointHistoryDao {

    private int brandId;
    private String shopName;
    private String pointDateTime;
    private String receiptNo;
    /**
     * The sum of the points for this entry, positive for points gained.
     */
    private int totalPoint;

    public int getBrandId() {
        return brandId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPointDateTime() {
        return pointDateTime;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public int getTotalPoint() {
        return totalPoint;
    }
}
