/*
 * Holds one delivery price row: an id, a from threshold and a price. Gson annotations map it to
 * JSON, and DeliveryPricesDao maps it to the DELIVERY_PRICES table, filling it through the
 * three-argument constructor or the setters.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryPrices implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("from")
    private Float from;

    @Expose
    @SerializedName("price")
    private Float price;

    public DeliveryPrices() {
    }

    public DeliveryPrices(Long id) {
        this.id = id;
    }

    public DeliveryPrices(Long id, Float from, Float price) {
        this.id = id;
        this.from = from;
        this.price = price;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getFrom() {
        return from;
    }

    public void setFrom(Float from) {
        this.from = from;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
