/*
 * Gson model of one loyalty card action, holding an action id and a date read from action_id and
 * date. Each field stays null if the JSON omits it, and the date format depends on the Gson
 * configuration.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LoyaltyCardAction
{
    @Expose
    @SerializedName("action_id")
    private Integer mActionId;
    @Expose
    @SerializedName("date")
    private Date mDate;

    public Integer getActionId()
    {
        return mActionId;
    }

    public void setActionId(Integer actionId)
    {
        mActionId = actionId;
    }

    public Date getDate()
    {
        return mDate;
    }

    public void setDate(Date date)
    {
        mDate = date;
    }
}
