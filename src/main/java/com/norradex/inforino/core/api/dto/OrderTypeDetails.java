/*
 * Holds display details for an order type parsed from JSON: a title, three subtitle and value
 * pairs, and an alias. The fields are public and null when their keys are absent.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderTypeDetails {

    @SerializedName("title")
    @Expose
    public String Title;

    @SerializedName("subtitle_1")
    @Expose
    public String Subtitle1;

    @SerializedName("value_1")
    @Expose
    public String Value1;

    @SerializedName("subtitle_2")
    @Expose
    public String Subtitle2;

    @SerializedName("value_2")
    @Expose
    public String Value2;

    @SerializedName("subtitle_3")
    @Expose
    public String Subtitle3;

    @SerializedName("value_3")
    @Expose
    public String Value3;

    @SerializedName("alias")
    @Expose
    public String Alias;

}
