/*
 * Gson model of a geocode answer; each @Expose field maps to the JSON key in its @SerializedName,
 * so renaming a Java field leaves the wire format unchanged.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of the geocode endpoint: the address found for coordinates, or the coordinates found
 * for an address.
 */
public class GeoAddress {
    /**
     * The whole address as one line for display.
     */
    @Expose
    @SerializedName("name")
    public String Name;

    @Expose
    @SerializedName("city")
    public String City;

    @Expose
    @SerializedName("street")
    public String Street;

    @Expose
    @SerializedName("house")
    public String House;

    /**
     * Primitive doubles: a missing key leaves 0, not null.
     */
    @Expose
    @SerializedName("lat")
    public double Latitude;

    @Expose
    @SerializedName("lng")
    public double Longitude;
}
