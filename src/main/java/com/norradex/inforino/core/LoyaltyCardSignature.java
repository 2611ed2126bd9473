/*
 * Gson data holder that pairs an app id, a card id and a date under the JSON keys app_id, card_id
 * and current_date.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LoyaltyCardSignature {
    @SerializedName("app_id")
    @Expose
    private Integer mAppId;

    @SerializedName("card_id")
    @Expose
    private Long mCardId;

    /**
     * The JSON form of this Date follows the date settings of whichever Gson instance serializes
     * it.
     */
    @SerializedName("current_date")
    @Expose
    private Date mDate;

    public Integer getAppId() {
        return mAppId;
    }

    public void setAppId(Integer mAppId) {
        this.mAppId = mAppId;
    }

    public Long getCardId() {
        return mCardId;
    }

    public void setCardId(Long mCardId) {
        this.mCardId = mCardId;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date mDate) {
        this.mDate = mDate;
    }
}
