/*
 * Carries delivery regions and, in a map keyed by region id, each region's weight rows. A region's
 * weights come back null when the region has none.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.DeliveryRegion;
import com.norradex.inforino.core.database.DeliveryRegionWeight;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Payload of settings/delivery_regions; a list or map whose key is absent stays null.
 */
public class RegionsDto {

    @Expose
    @SerializedName("regions")
    private List<DeliveryRegion> mRegions;

    /**
     * Weight rows by region id.
     */
    @Expose
    @SerializedName("weights")
    private Map<Long, List<DeliveryRegionWeight>> mWeights;

    public List<DeliveryRegion> getRegions() {
        return mRegions;
    }

    /**
     * Keys are Long, so a get with an int id finds nothing.
     */
    public Map<Long, List<DeliveryRegionWeight>> getWeights() {
        return mWeights;
    }
}
