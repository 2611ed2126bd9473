/*
 * Singleton that holds the user's discount card state and derives the effective discount from it.
 * The state covers the card number, balance, personal discount and server settings. update and
 * updateSettings each store their inputs and then call updateDiscount. updateDiscount prefers a
 * positive personal discount, then a tiered or flat discount from the settings, and otherwise 0.
 * The tier path also records the next tier's threshold and discount for progress display. Getters
 * that read mSettings need updateSettings to have run first.
 */
package com.norradex.inforino.core;

import android.text.TextUtils;

import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DiscountCardSettings;
import com.norradex.inforino.core.database.DiscountCardTier;

import java.util.List;

public class DiscountCard
{
    /**
     * Created lazily on the first getInstance call.
     */
    private static DiscountCard mInstance;
    public static DiscountCard getInstance()
    {
        if (mInstance == null)
            mInstance = new DiscountCard();
        return mInstance;
    }

    private String mNumber;
    /**
     * Null until update is called, which means no personal discount.
     */
    private Float mDiscount;
    private Float mPersonalDiscount;
    private Float mCurrentBalance;
    private Float mNextTierBalance;
    private Float mNextTierDiscount;
    private DiscountCardSettings mSettings;

    private DiscountCard()
    {
        mDiscount = 0.0f;
        mCurrentBalance = 0.0f;
        mNextTierDiscount = 0.0f;
        mNextTierBalance = 0.0f;
    }

    public boolean isActive()
    {
        return !TextUtils.isEmpty(mNumber);
    }

    public void update(String discountNumber, Float balance, Float discount)
    {
        mNumber = discountNumber;
        // Сохраняем в локальном кеше
        PreferencesHelper.getContactPreferences().edit().putString("discount_card", discountNumber).commit();
        mCurrentBalance = balance;
        mPersonalDiscount = discount;

        updateDiscount();
    }

    public String getNumber()
    {
        return mNumber;
    }

    public float getDiscount()
    {
        return mDiscount;
    }

    public Integer getType()
    {
        return mSettings.getTypeId();
    }

    public String getTerms()
    {
        return mSettings.getTerms();
    }

    public ClientFields getClientFields()
    {
        return mSettings.getClientFields();
    }

    public boolean isPrivacyTermsEnabled()
    {
        return mSettings.getPrivacyTermsEnabled();
    }

    public String getPrivacyTerms()
    {
        return mSettings.getPrivacyTerms();
    }

    public boolean hasPersonalDiscount()
    {
        return mPersonalDiscount != null && mPersonalDiscount > 0;
    }

    public void updateSettings(DiscountCardSettings settings)
    {
        mSettings = settings;
        updateDiscount();
    }

    public void updateDiscount()
    {
        // A positive personal discount overrides any settings-based discount.
        if (mPersonalDiscount != null && mPersonalDiscount > 0)
            mDiscount = mPersonalDiscount;
        else if (mSettings != null)
        {
            if (mSettings.getTypeId() == 2)
            {
                // Скидка по уровням накопленного баланса
                List<DiscountCardTier> tiers = Core.getInstance().getDaoSession().getDiscountCardTierDao().loadAll();
                // определяем текущий процент
                DiscountCardTier currentTier = null;
                DiscountCardTier nextTier = null;
                // The loop stops at the first tier the balance has not reached, so it relies on
                // tiers being listed in ascending From order. With tiers 0 → 3, 5000 → 5 and 10000
                // → 7 and a balance of 6000, the current tier is 5000 (5) and the next is 10000
                // (7).
                for (DiscountCardTier tier : tiers)
                {
                    if (mCurrentBalance >= tier.getFrom())
                    {
                        currentTier = tier;
                    }
                    else
                    {
                        nextTier = tier;
                        break;
                    }
                }

                // A balance below every tier still receives the first tier, and the second tier
                // becomes the next one.
                if (currentTier == null && tiers.size() > 0)
                {
                    currentTier = tiers.get(0);
                    if (tiers.size() > 1)
                        nextTier = tiers.get(1);
                }

                // With no tiers stored, mDiscount and the next-tier values keep whatever they held
                // before.
                if (currentTier != null)
                {
                    mDiscount = currentTier.getDiscount();
                    if (nextTier != null)
                    {
                        mNextTierBalance = nextTier.getFrom();
                        mNextTierDiscount = nextTier.getDiscount();
                    }
                    else
                    {
                        // On the top tier both next values become 0, so getBalanceToNextTier
                        // returns minus the balance, e.g. -12000 for a balance of 12000.
                        mNextTierBalance = 0.0f;
                        mNextTierDiscount = 0.0f;
                    }
                }
            }
            else
                mDiscount = mSettings.getDiscount();
        }
        else
            mDiscount = 0.0f;
    }

    public float getNextDiscount()
    {
        return mNextTierDiscount;
    }

    /**
     * With the tiers above and a balance of 6000, this gives 10000 − 6000 = 4000.
     */
    public float getBalanceToNextTier()
    {
        return mNextTierBalance - mCurrentBalance;
    }

}
