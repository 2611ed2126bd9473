/*
 * A request body that Gson serializes with a single "user" object holding the client's data for
 * creating a loyalty card.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyCardCreationDto {

    @Expose
    @SerializedName("user")
    private OrderUserDto mUser;

    public OrderUserDto getUser() {
        return mUser;
    }

    public void setUser(OrderUserDto user) {
        this.mUser = user;
    }

}
