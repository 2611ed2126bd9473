/*
 * Holds the app, card and device identifiers that go into the bonus card's QR code; the class has
 * setters only, and Gson reads the private fields by reflection under the JSON names given.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the bonus card's QR code holds, written as JSON by Core's Gson.
 */
public class BonusCardCode {
    @SerializedName("app_id")
    @Expose
    private Long mAppId;

    @SerializedName("card_id")
    @Expose
    private Long mCardId;

    @SerializedName("device_id")
    @Expose
    private String mDeviceId;

    public void setAppId(Long appId) {
        mAppId = appId;
    }

    public void setCardId(Long cardId) {
        mCardId = cardId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
