/*
 * Carries the single "debug" string from a JSON response.
 */
package com.norradex.inforino.core.api.dto;

import com.google.gson.annotations.SerializedName;

public class DebugDto {

    @SerializedName("debug")
    public String Debug;
}
