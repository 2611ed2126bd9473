/*
 * Holds one delivery address. Its ten text parts are mapped by Gson through their @SerializedName
 * keys, and OrderAddressDao stores them, together with id, addressId and hash, as a row of
 * ORDER_ADDRESS. The two ids and hash carry no @Expose, so a Gson that honours @Expose leaves them
 * untouched, and the code that stores the address has to fill them.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Saved delivery address. hash (md5 of the ten text fields) is UNIQUE, so insertOrReplace of an
 * address already stored replaces that row instead of adding a copy.
 */
public class OrderAddress implements DatabaseEntity {

    /**
     * id is the row key of ORDER_ADDRESS and stays null until an insert assigns it; addressId is a
     * separate column with no constraint of its own.
     */
    private Long id;

    private Long addressId;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("subway")
    private String subway;

    @Expose
    @SerializedName("street")
    private String street;

    @Expose
    @SerializedName("house")
    private String house;

    @Expose
    @SerializedName("housing")
    private String housing;

    @Expose
    @SerializedName("building")
    private String building;

    @Expose
    @SerializedName("porch")
    private String porch;

    @Expose
    @SerializedName("intercom")
    private String intercom;

    @Expose
    @SerializedName("apartment")
    private String apartment;

    @Expose
    @SerializedName("floor")
    private String floor;

    /**
     * hash is stored in a UNIQUE column, so two saved addresses may not share the same non-null
     * hash. A null hash is not checked, because SQLite allows any number of NULLs in a UNIQUE
     * column.
     */
    private String hash;

    /**
     * Leaves every field null, including hash, so an address made this way takes no part in the
     * UNIQUE check until hash is set.
     */
    public OrderAddress() {
    }

    public OrderAddress(Long id) {
        this.id = id;
    }

    /**
     * OrderAddressDao.readEntity passes columns 0 to 12 in this parameter order, so any new or
     * moved parameter has to be mirrored there and in the DAO's bindings.
     */
    public OrderAddress(Long id, Long addressId, String city, String subway, String street, String house, String housing, String building, String porch, String intercom, String apartment, String floor, String hash) {
        this.id = id;
        this.addressId = addressId;
        this.city = city;
        this.subway = subway;
        this.street = street;
        this.house = house;
        this.housing = housing;
        this.building = building;
        this.porch = porch;
        this.intercom = intercom;
        this.apartment = apartment;
        this.floor = floor;
        this.hash = hash;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSubway() {
        return subway;
    }

    public void setSubway(String subway) {
        this.subway = subway;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getHousing() {
        return housing;
    }

    public void setHousing(String housing) {
        this.housing = housing;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getPorch() {
        return porch;
    }

    public void setPorch(String porch) {
        this.porch = porch;
    }

    public String getIntercom() {
        return intercom;
    }

    public void setIntercom(String intercom) {
        this.intercom = intercom;
    }

    public String getApartment() {
        return apartment;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
