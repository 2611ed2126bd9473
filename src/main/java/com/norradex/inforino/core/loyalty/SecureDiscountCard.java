/*
 * Gson data object with three exposed fields, written under the JSON names app_id, number and
 * time_code rather than the Java field names.
 */
package com.norradex.inforino.core.loyalty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * What the QR code of a secure discount card holds (inside a SignedContainer). TimeCode is the
 * moment the code was made, written as Unix time by Core's Gson.
 */
public class SecureDiscountCard {
    @Expose
    @SerializedName("app_id")
    public int AppId;

    @Expose
    @SerializedName("number")
    public String Number;

    @Expose
    @SerializedName("time_code")
    public Date TimeCode;
}
