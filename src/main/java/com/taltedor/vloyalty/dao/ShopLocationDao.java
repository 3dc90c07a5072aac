/*
 * Holds one shop's name, three address lines, phone number and map position, with the brand it
 * belongs to and a selected flag kept only on the device. GoogleMapFragment places a marker for
 * each shop at its latitude and longitude and titles it with the store name.
 */
package com.taltedor.vloyalty.dao;

/**
 * One shop with its address and position; selected is local state, not sent by the server.
 */
public class ShopLocationDao {

    /**
     * The same id as BrandDao's, which ties the shop to a brand.
     */
    private int brandId;
    private String storeName;
    private String storeAddress1;
    private String storeAddress2;
    private String storeAddress3;
    private String storePhoneNo;
    /**
     * Latitude and longitude are read in degrees as a pair to make the marker's LatLng.
     */
    private double storeLatitude;
    private double storeLongitude;
    private boolean isSelected;

    public int getBrandId() {
        return brandId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress1() {
        return storeAddress1;
    }

    public String getStoreAddress2() {
        return storeAddress2;
    }

    public String getStoreAddress3() {
        return storeAddress3;
    }

    public String getStorePhoneNo() {
        return storePhoneNo;
    }

    public double getStoreLatitude() {
        return storeLatitude;
    }

    public double getStoreLongitude() {
        return storeLongitude;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
