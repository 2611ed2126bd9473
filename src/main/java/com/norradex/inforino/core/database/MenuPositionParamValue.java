/*
 * Holds one record linking a position, a param and a value together with modifier, flag and price
 * fields, read from JSON through Gson; each @SerializedName fixes the JSON key, which for the
 * snake_case keys differs from the field name. All fields are nullable wrappers and the no-arg
 * constructor sets nothing, so a key missing from the JSON leaves its field null, not 0 or false,
 * and callers must check before unboxing.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuPositionParamValue implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("position_id")
    private Long positionId;

    @Expose
    @SerializedName("param_id")
    private Long paramId;

    @Expose
    @SerializedName("value_id")
    private Long valueId;

    /**
     * priceMod is a Float while weightMod and calMod are Integer, so only this modifier keeps a
     * fractional part; a JSON value such as 2.5 fails to parse for the Integer fields.
     */
    @Expose
    @SerializedName("price_mod")
    private Float priceMod;

    @Expose
    @SerializedName("weight_mod")
    private Integer weightMod;

    @Expose
    @SerializedName("cal_mod")
    private Integer calMod;

    /**
     * Three states: true, false or null when the key is absent; unboxing null in a condition
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("enabled")
    private Boolean enabled;

    @Expose
    @SerializedName("price_delivery")
    private Float priceDelivery;

    @Expose
    @SerializedName("price_pickup")
    private Float pricePickup;

    @Expose
    @SerializedName("price_preorder")
    private Float pricePreorder;

    @Expose
    @SerializedName("price_delivery_tc")
    private Float priceDeliveryTC;

    @Expose
    @SerializedName("price_delivery_post")
    private Float priceDeliveryPost;

    public MenuPositionParamValue() {
    }

    public MenuPositionParamValue(Long id) {
        this.id = id;
    }

    /**
     * Thirteen positional arguments, five of them consecutive Float prices; swapping two of those
     * still compiles, so callers must follow this exact order.
     */
    public MenuPositionParamValue(Long id, Long positionId, Long paramId, Long valueId, Float priceMod, Integer weightMod, Integer calMod, Boolean enabled, Float priceDelivery, Float pricePickup, Float pricePreorder, Float priceDeliveryTC, Float priceDeliveryPost) {
        this.id = id;
        this.positionId = positionId;
        this.paramId = paramId;
        this.valueId = valueId;
        this.priceMod = priceMod;
        this.weightMod = weightMod;
        this.calMod = calMod;
        this.enabled = enabled;
        this.priceDelivery = priceDelivery;
        this.pricePickup = pricePickup;
        this.pricePreorder = pricePreorder;
        this.priceDeliveryTC = priceDeliveryTC;
        this.priceDeliveryPost = priceDeliveryPost;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPositionId() {
        return positionId;
    }

    public void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public Long getParamId() {
        return paramId;
    }

    public void setParamId(Long paramId) {
        this.paramId = paramId;
    }

    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
    }

    public Float getPriceMod() {
        return priceMod;
    }

    public void setPriceMod(Float priceMod) {
        this.priceMod = priceMod;
    }

    public Integer getWeightMod() {
        return weightMod;
    }

    public void setWeightMod(Integer weightMod) {
        this.weightMod = weightMod;
    }

    public Integer getCalMod() {
        return calMod;
    }

    public void setCalMod(Integer calMod) {
        this.calMod = calMod;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Float getPriceDelivery() {
        return priceDelivery;
    }

    public void setPriceDelivery(Float priceDelivery) {
        this.priceDelivery = priceDelivery;
    }

    public Float getPricePickup() {
        return pricePickup;
    }

    public void setPricePickup(Float pricePickup) {
        this.pricePickup = pricePickup;
    }

    public Float getPricePreorder() {
        return pricePreorder;
    }

    public void setPricePreorder(Float pricePreorder) {
        this.pricePreorder = pricePreorder;
    }

    public Float getPriceDeliveryTC() {
        return priceDeliveryTC;
    }

    public void setPriceDeliveryTC(Float priceDeliveryTC) {
        this.priceDeliveryTC = priceDeliveryTC;
    }

    public Float getPriceDeliveryPost() {
        return priceDeliveryPost;
    }

    public void setPriceDeliveryPost(Float priceDeliveryPost) {
        this.priceDeliveryPost = priceDeliveryPost;
    }
}
