/*
 * Holds a promo code together with the sending device's id and type for Gson; the id and the code
 * can be replaced later through the setters.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

public class PromoRequestDto {

    @SerializedName("promo_code")
    private String mPromoCode;

    @SerializedName("device_id")
    private String mDeviceId;

    @SerializedName("device_type")
    private final String mDeviceType;

    public PromoRequestDto(String deviceid, String promoCode) {
        // This value is final and set only here, so every serialized request reports "android".
        mDeviceType = "android";
        mDeviceId = deviceid;
        mPromoCode = promoCode;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setPromoCode(String promoCode) {
        this.mPromoCode = promoCode;
    }
}
