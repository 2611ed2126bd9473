/*
 * Holds one weight-based price entry of a delivery region: a weight, a price and the owning
 * region's id. DeliveryRegionWeightDao stores it in DELIVERY_REGION_WEIGHT, and
 * DeliveryRegion.getWeights collects the entries per region.
 */
package com.norradex.inforino.core.database;

import com.norradex.inforino.core.DatabaseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryRegionWeight implements DatabaseEntity {

    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Unlike the other fields, this carries no Gson annotations. It must equal the owning
     * DeliveryRegion's id for the entry to be returned by DeliveryRegion.getWeights.
     */
    private Long regionId;

    @Expose
    @SerializedName("weight")
    private Float weight;

    @Expose
    @SerializedName("price")
    private Float price;

    public DeliveryRegionWeight() {
    }

    public DeliveryRegionWeight(Long id) {
        this.id = id;
    }

    public DeliveryRegionWeight(Long id, Long regionId, Float weight, Float price) {
        this.id = id;
        this.regionId = regionId;
        this.weight = weight;
        this.price = price;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }
}
