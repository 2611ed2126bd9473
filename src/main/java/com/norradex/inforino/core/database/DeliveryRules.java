/*
 * Holds a delivery rule tied to an address id: a type code, a base price, a minimum cart value and
 * a 24-hour flag. Gson maps it to JSON, and DeliveryRulesDao maps it to the DELIVERY_RULES table.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryRules implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("address_id")
    private Long addressId;

    /**
     * Null stays null through the database; DeliveryRulesDao binds it with bindLong and reads it
     * with getInt.
     */
    @Expose
    @SerializedName("type")
    private Integer type;

    @Expose
    @SerializedName("base_price")
    private Float basePrice;

    @Expose
    @SerializedName("minimum_cart")
    private Float minimumCart;

    /**
     * Tri-state: null, true and false each survive a database round trip, stored as NULL, 1 and 0
     * in the IS24H INTEGER column.
     */
    @Expose
    @SerializedName("is_24h")
    private Boolean is24h;

    public DeliveryRules() {
    }

    public DeliveryRules(Long id) {
        this.id = id;
    }

    public DeliveryRules(Long id, Long addressId, Integer type, Float basePrice, Float minimumCart, Boolean is24h) {
        this.id = id;
        this.addressId = addressId;
        this.type = type;
        this.basePrice = basePrice;
        this.minimumCart = minimumCart;
        this.is24h = is24h;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Also called by DeliveryRulesDao after an insert, with the new SQLite row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Float basePrice) {
        this.basePrice = basePrice;
    }

    public Float getMinimumCart() {
        return minimumCart;
    }

    public void setMinimumCart(Float minimumCart) {
        this.minimumCart = minimumCart;
    }

    public Boolean getIs24h() {
        return is24h;
    }

    public void setIs24h(Boolean is24h) {
        this.is24h = is24h;
    }
}
