/*
 * Holds one brand's id and name, plus the selected flag that BrandRecyclerAdapter sets and reads
 * to mark the chosen brand.
 */
package com.taltedor.vloyalty.dao;

/**
 * One brand of the shop list; selected is local state, not sent by the server.
 */
public class BrandDao {

    /**
     * Also makes up the logo file name, as in "Brand-7.png" for id 7.
     */
    private int brandId;
    private String brandName;
    private boolean isSelected;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
