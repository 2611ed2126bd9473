/*
 * Gson body that nests an OrderUserDto under the JSON key "user".
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BonusCardRegisterDto
{
 @Expose
 @SerializedName("user")
 public OrderUserDto User;
}
