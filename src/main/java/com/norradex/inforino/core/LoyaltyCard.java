/*
 * Gson model of a loyalty card, holding its id and list of actions, mapped from card_id and
 * actions. When the JSON omits a field, the field keeps its initializer: 0 for the id and an empty
 * list for the actions.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyCard
{
    @Expose
    @SerializedName("card_id")
    private Long mCardId = 0L;

    @Expose
    @SerializedName("actions")
    private List<LoyaltyCardAction> mActions = new ArrayList<>();

    public Long getCardId()
    {
        return mCardId;
    }

    public void setCardId(Long cardId)
    {
        mCardId = cardId;
    }

    public List<LoyaltyCardAction> getActions()
    {
        return mActions;
    }

    public void setActions(List<LoyaltyCardAction> actions)
    {
        mActions = actions;
    }
}
