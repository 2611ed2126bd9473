/*
 * Holds pickup and preorder terms parsed from JSON: serving times, discounts, card payment and
 * prepayment options, delivery to a car, and the terms texts. Pickup and preorder count as offered
 * only when their trimmed terms text is non-empty.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PickupTermsDto {

    /**
     * pickup_operation_time is exposed as the dinner serving time.
     */
    @SerializedName("pickup_operation_time")
    private int mDinnerServingTime;

    @SerializedName("pickup_coffee_operation_time")
    private int mCoffeServingTime;

    /**
     * Flags arrive as JSON booleans and default to false when absent; numeric values default to 0.
     */
    @SerializedName("pickup_discount")
    private boolean mHasDiscount;

    @SerializedName("pickup_discount_value")
    private float mDiscountPickup;

    @SerializedName("preorder_discount_value")
    private float mDiscountPreorder;

    @SerializedName("pickup_cardpay_avail")
    private boolean mCardPaymentAvailable;

    @SerializedName("pickup_prepayment")
    private boolean mHasPrepayment;

    @SerializedName("pickup_prepayment_value")
    private int mPrepaymentValue;

    @SerializedName("pickup_text")
    private String mPickupTerms;

    @SerializedName("preorder_text")
    private String mPreOrderTerms;

    @SerializedName("pickup_delivery_auto")
    private boolean mHasDeliveryToAuto;

    public PickupTermsDto() {

    }

    public int getDinnerServingTime() {
        return mDinnerServingTime;
    }

    public int getCoffeServingTime() {
        return mCoffeServingTime;
    }

    public boolean hasDiscount() {
        return mHasDiscount;
    }

    public float getDiscountPickup() {
        return mDiscountPickup;
    }

    public float getDiscountPreorder() {
        return mDiscountPreorder;
    }

    public boolean isCardPaymentAvailable() {
        return mCardPaymentAvailable;
    }

    public boolean hasPrepayment() {
        return mHasPrepayment;
    }

    public int getPrepaymentValue() {
        return mPrepaymentValue;
    }

    public String getPickupTerms() {
        // This returns null if "pickup_text" is absent, and the same applies to preorder_text. hasPickup
        // and hasPreorder depend on these.
        return mPickupTerms == null ? null : mPickupTerms.trim();
    }

    public String getPreOrderTerms() {
        return mPreOrderTerms == null ? null : mPreOrderTerms.trim();
    }

    /**
     * Text made only of spaces trims to "" and makes this false, as does a missing key.
     */
    public boolean hasPickup() {
        return !TextUtils.isEmpty(getPickupTerms());
    }

    /**
     * Same rule, applied to preorder_text.
     */
    public boolean hasPreorder() {
        return !TextUtils.isEmpty(getPreOrderTerms());
    }

    public boolean hasDeliveryToAuto() {
        return mHasDeliveryToAuto;
    }
}
