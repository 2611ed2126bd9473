/*
 * Request body that the caller fills by assigning the public fields directly before sending. Gson
 * writes them out under "token", "os" and "address_id".
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of account/register: the device's push token. AddressId stays null (and is left out)
 * unless the app runs in separate-address mode.
 */
public class GcmRegistration {

    @Expose
    @SerializedName("token")
    public String Token;

    @Expose
    @SerializedName("os")
    public String OS;

    @Expose
    @SerializedName("address_id")
    public Long AddressId;
}
