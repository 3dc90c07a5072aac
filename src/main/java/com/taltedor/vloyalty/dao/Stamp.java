/*
 * Holds one stamp slot: its number as a string plus two flags, all set together through the only
 * constructor and changeable later through setters. There is no no-argument constructor, so every
 * Stamp is built with all three values.
 */
package com.taltedor.vloyalty.dao;

public class Stamp {

    private String stampNumber;
    private boolean isStamp;
    private boolean isPrizeGet;

    public Stamp(String stampNumber, boolean isStamp, boolean isPrizeGet){
        this.stampNumber = stampNumber;
        this.isStamp = isStamp;
        this.isPrizeGet = isPrizeGet;
    }

    public String getStampNumber() {
        return stampNumber;
    }

    public void setStampNumber(String stampNumber) {
        this.stampNumber = stampNumber;
    }

    public boolean isStamp() {
        return isStamp;
    }

    public void setStamp(boolean stamp) {
        isStamp = stamp;
    }

    public boolean isPrizeGet() {
        return isPrizeGet;
    }

    public void setPrizeGet(boolean prizeGet) {
        isPrizeGet = prizeGet;
    }
}
