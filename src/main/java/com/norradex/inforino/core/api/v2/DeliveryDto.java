package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.database.DeliveryPriceTimed;
import com.norradex.inforino.core.database.DeliveryPrices;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of delivery/rules; a list whose key is absent stays null.
 */
public class DeliveryDto {

    /**
     * Gson-filled carrier that brings the four delivery tables in one answer. Its element types
     * are the database entity classes themselves, so each list holds entity rows as received. Each
     * getter returns its list untouched.
     */
    @Expose
    @SerializedName("rules")
    private List<DeliveryRules> mRules;

    @Expose
    @SerializedName("schedule")
    private List<DeliverySchedule> mSchedule;

    @Expose
    @SerializedName("prices")
    private List<DeliveryPrices> mPrices;

    @Expose
    @SerializedName("timed")
    private List<DeliveryPriceTimed> mTimed;

    /**
     * Callers must check for null before iterating, because no getter here substitutes an empty
     * list.
     */
    public List<DeliveryRules> getRules() {
        return mRules;
    }

    public List<DeliverySchedule> getSchedule() {
        return mSchedule;
    }

    public List<DeliveryPrices> getPrices() {
        return mPrices;
    }

    public List<DeliveryPriceTimed> getTimed() {
        return mTimed;
    }
}
