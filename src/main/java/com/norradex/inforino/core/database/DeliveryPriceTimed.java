/*
 * Holds one timed delivery price: a price, an active flag and start and end times, linked to an
 * address by addressId. Gson fills it from JSON using each field's @SerializedName key, and
 * DeliveryPriceTimedDao stores it in the DELIVERY_PRICE_TIMED table.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryPriceTimed implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * The id of an address. Nothing here checks that the address exists.
     */
    @Expose
    @SerializedName("address_id")
    private Long addressId;

    /**
     * Nullable, so that "not given" stays separate from false.
     */
    @Expose
    @SerializedName("active")
    private Boolean active;

    /**
     * The start and end times are kept as the strings received. Nothing here parses them or checks
     * that the start comes before the end.
     */
    @Expose
    @SerializedName("time_start")
    private String timeStart;

    @Expose
    @SerializedName("time_end")
    private String timeEnd;

    /**
     * A Float, so it can be null when no price is given.
     */
    @Expose
    @SerializedName("price")
    private Float price;

    public DeliveryPriceTimed() {
    }

    public DeliveryPriceTimed(Long id) {
        this.id = id;
    }

    /**
     * DeliveryPriceTimedDao.readEntity calls this constructor in column order. Changing the order
     * of these parameters would break reads.
     */
    public DeliveryPriceTimed(Long id, Long addressId, Boolean active, String timeStart, String timeEnd, Float price) {
        this.id = id;
        this.addressId = addressId;
        this.active = active;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.price = price;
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

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
