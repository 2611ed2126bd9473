/*
 * Gson reads NAME into title and VALUE into value, and the constructor lets code build a property
 * directly without JSON.
 */
package com.norradex.inforino.core.pravzhizn;

import com.google.gson.annotations.SerializedName;

/**
 * A product property shown as "title: value".
 */
public class Property {
    @SerializedName("NAME")
    public String title;
    @SerializedName("VALUE")
    public String value;

    public Property(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
