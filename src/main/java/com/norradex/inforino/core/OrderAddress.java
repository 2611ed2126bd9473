/*
 * Gson-mapped delivery address with ten string parts, each under its own JSON key, plus a
 * last-used time kept only in memory. toString renders a short readable line, and getHash
 * condenses all ten parts into one value through HashUtil.md5.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OrderAddress {

    @SerializedName("city")
    private String mCity;

    @SerializedName("subway")
    private String mSubway;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("house")
    private String mHouse;

    @SerializedName("housing")
    private String mHousing;

    @SerializedName("building")
    private String mBuilding;

    @SerializedName("porch")
    private String mPorch;

    @SerializedName("intercom")
    private String mIntercom;

    @SerializedName("apartment")
    private String mApartment;

    @SerializedName("floor")
    private String mFloor;

    /**
     * transient keeps Gson from reading or writing this field; it starts at the moment the object
     * is constructed and changes only through the setter.
     */
    private transient Date mLastUsedDate = new Date();

    public Date getLastUsedDate() {
        return mLastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.mLastUsedDate = lastUsedDate;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getSubway() {
        return mSubway;
    }

    public void setSubway(String subway) {
        this.mSubway = subway;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public String getHouse() {
        return mHouse;
    }

    public void setHouse(String house) {
        this.mHouse = house;
    }

    public String getHousing() {
        return mHousing;
    }

    public void setHousing(String housing) {
        this.mHousing = housing;
    }

    public String getBuilding() {
        return mBuilding;
    }

    public void setBuilding(String building) {
        this.mBuilding = building;
    }

    public String getPorch() {
        return mPorch;
    }

    public void setPorch(String porch) {
        this.mPorch = porch;
    }

    public String getIntercom() {
        return mIntercom;
    }

    public void setIntercom(String intercom) {
        this.mIntercom = intercom;
    }

    public String getApartment() {
        return mApartment;
    }

    public void setApartment(String apartment) {
        this.mApartment = apartment;
    }

    public String getFloor() {
        return mFloor;
    }

    public void setFloor(String floor) {
        this.mFloor = floor;
    }

    @Override
    public String toString() {
        // Only city, street, house and apartment appear, and String.format prints a null part as
        // the text null.
        return String.format("г. %s, ул. %s, д. %s, кв./оф. %s", mCity, mStreet, mHouse, mApartment);
    }

    public String getHash() {
        // Parts are joined in field order with no separator before hashing, and concatenation
        // writes each null part as the text null, so an address with only city X set hashes
        // Xnullnullnullnullnullnullnullnullnull.
        return HashUtil.md5(mCity+mSubway+mStreet+mHouse+mHousing+mBuilding+mPorch+mIntercom+mApartment+mFloor);
    }
}
