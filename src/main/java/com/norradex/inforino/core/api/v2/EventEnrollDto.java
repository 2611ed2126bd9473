/*
 * Builds a JSON request body for enrolling in an event: an address id, a date, an event id and
 * type, the user data and a map of additional values. Callers set fields through setters and
 * setAdditional, and Gson serializes the fields marked @Expose.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EventEnrollDto {

    @Expose
    @SerializedName("address_id")
    private Long mAddressId;

    @Expose
    @SerializedName("date")
    private Date mDate;

    @Expose
    @SerializedName("event_id")
    private Long mEventId;

    @Expose
    @SerializedName("event_type")
    private String mEventType;

    @Expose
    @SerializedName("data_user_raw")
    private OrderUserDto mUser;

    /**
     * Created empty up front so setAdditional can put into it at once; with no extra values set,
     * it serializes as an empty object.
     */
    @Expose
    @SerializedName("data_additional_raw")
    private Map<String, Object> mOrderAdditional = new HashMap<>();


    public Long getAddressId() {
        return mAddressId;
    }

    public void setAddressId(Long addressId) {
        this.mAddressId = addressId;
    }


    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }


    public Long getEventId() {
        return mEventId;
    }

    public void setEventId(Long eventId) {
        this.mEventId = eventId;
    }


    public OrderUserDto getUser() {
        return mUser;
    }

    public void setUser(OrderUserDto user) {
        this.mUser = user;
    }


    /**
     * The key's toString() becomes the JSON key, so a repeated key replaces the earlier value.
     */
    public void setAdditional(OrderDto.OrderAdditional key, Object value) {
        mOrderAdditional.put(key.toString(), value);
    }

    /**
     * This field has no getter and is only set for serialization.
     */
    public void setEventType(String eventType) {
        mEventType = eventType;
    }

}
