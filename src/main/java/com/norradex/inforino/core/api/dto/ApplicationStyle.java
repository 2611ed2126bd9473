/*
 * Holds the application's settings and styling as Gson reads them from JSON, with each field bound
 * to a key by @SerializedName. It turns raw values into ready-to-use forms: colors parsed to ints,
 * a Theme enum, an AppType, and a discount chosen by order history. Image backgrounds are loaded
 * through Core on the first request and cached in transient fields, which Gson neither reads nor
 * writes. A few setters (setApplicationType, orderProcessed, setHasReferrer) change parsed state
 * afterwards, and the getters that read those fields see the change at once.
 */
package com.norradex.inforino.core.api.dto;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.Core;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import trikita.log.Log;

public class ApplicationStyle {
    private static final String TAG = "Application";
    /**
     * The public Boolean fields below are object types, so a key missing from the JSON leaves them
     * null rather than false, and callers that unbox them must check for null first.
     */
    @Expose
    @SerializedName("auth_required")
    public Boolean AuthRequired;
    @Expose
    @SerializedName("show_route")
    public Boolean ShowRoute;
    @Expose
    @SerializedName("address_by_location")
    public Boolean AddressByLocation;
    @Expose
    @SerializedName("enable_ships")
    public Boolean ShipsEnabled;
    @Expose
    @SerializedName("ignore_order_discount")
    public Boolean IgnoreOrderDiscount;
    @Expose
    @SerializedName("afisha_button_name")
    public String AfishaButtonName;
    @Expose
    @SerializedName("afisha_button_action")
    public String AfishaButtonAction;
    /**
     * Unlike the Boolean fields above, these primitives default to false when their key is absent.
     */
    @Expose
    @SerializedName("home_call_button_by_address")
    public boolean HomeCallButtonByAddress;
    @Expose
    @SerializedName("alternative_afisha_periods")
    public boolean AlternativeAfishaPeriods;
    @Expose
    @SerializedName("extended_cart")
    public boolean ExtendedCartEnabled;

    @SerializedName("color1")
    private String mColor1;
    @SerializedName("color2")
    private String mColor2;
    @SerializedName("colorscheme")
    private String mColorScheme;
    @SerializedName("bg_fade")
    private int mBackgrounFade;
    @SerializedName("header_bg")
    private String mHeaderBackground;
    /**
     * Cache for the drawable built from mHeaderBackground by getHeaderBackgroundDrawable; as a
     * transient field it is skipped by Gson and starts null in every parsed instance.
     */
    private transient Drawable mHeaderBackgroundDrawable;
    @SerializedName("header_bgcolor")
    private String mHeaderBackgroundColor;
    @SerializedName("header_bg_fix")
    private int mHeaderBackgroundFix;
    @SerializedName("body_bg_color")
    private String mBgColor;
    @SerializedName("body_bg")
    private String mBodyBackground;
    /**
     * Cache for the drawable built from mBodyBackground by getBodyBackgroundDrawable, transient
     * for the same reason as the header cache.
     */
    private transient Drawable mBodyBackgroundDrawable;
    @SerializedName("body_bg_fix")
    private int mBodyBackgroundFix;
    @SerializedName("show_cents")
    private boolean mShowCents;
    @SerializedName("delivery_text")
    private String mDeliveryText;
    @SerializedName("delivery_avail")
    private boolean mDeliveryIsAvailable;
    @SerializedName("post_delivery")
    private boolean mDeliveryPostAvail;
    /**
     * Older type code, used by getApplicationType only while mAppTypeNew is 0.
     */
    @SerializedName("apptype")
    private int mAppType;
    /**
     * Newer type code; any non-zero value takes precedence over mAppType, and setApplicationType
     * writes here.
     */
    @SerializedName("apptype_new")
    private int mAppTypeNew;
    @SerializedName("team_likes")
    private int mTeamLikes;
    @SerializedName("order_button_name")
    private String mOrderButtonName;
    @SerializedName("order_fullform")
    private boolean mOrderFullForm;
    @SerializedName("order_cardpay")
    private boolean mOrderCardPay;
    @SerializedName("separate_addr_mode")
    private boolean mSeparateAddressMode;
    @SerializedName("user_id")
    private long mUserId;
    @SerializedName("user_discount")
    private float mUserDiscount;
    @SerializedName("first_launch")
    private boolean mFirstLaunch;
    /**
     * Chooses between mDiscount2 and mDiscount1 in getUserDiscount; orderProcessed sets it to true
     * at runtime.
     */
    @SerializedName("has_orders")
    private boolean mHasOrders;
    @SerializedName("currency")
    private String mCurrency;
    @SerializedName("allow_event_reservation")
    private boolean mEventEnrollment;
    @SerializedName("separate_by_city")
    private boolean mSeparateCityMode;
    @SerializedName("cities")
    private List<City> mCities;
    @SerializedName("pickup_avail")
    private boolean mPickupAvailable;
    @SerializedName("order_persons")
    private boolean mShowPresonsNumber;
    @SerializedName("privacy_terms")
    private String mPrivacyTerms;
    /**
     * Discount used while the user has no orders, as chosen by getUserDiscount.
     */
    @SerializedName("discount1")
    private float mDiscount1;
    /**
     * Discount used once mHasOrders is true.
     */
    @SerializedName("discount2")
    private float mDiscount2;
    @SerializedName("need_unload")
    private boolean mUnloadAvailable;
    @SerializedName("unload_terms")
    private String mUnloadTerms;
    @SerializedName("search_available")
    private boolean mSearchAvailable;
    @SerializedName("tc_delivery")
    private boolean mTCDeliveryAvailable;
    @SerializedName("tc_delivery_terms")
    private String mTCDeliveryTerms;
    @SerializedName("separate_providers")
    private boolean mSeparateProviders;
    @SerializedName("always_show_address_select")
    private boolean mAlwaysShowAddressSelect;
    @SerializedName("photos_for_menu_cats")
    private boolean mUsePhotosForMenuCats;
    @SerializedName("new_events_enabled")
    private boolean mNewEventsEnabled;
    /**
     * Can also be changed after parsing through setHasReferrer.
     */
    @SerializedName("referrer")
    private boolean mHasReferrer;
    @SerializedName("mainpage_photo_src")
    private String mCarouselSource;
    @SerializedName("discount_cards_enabled")
    private boolean mDiscountCardsEnabled;
    @SerializedName("discount_cards_register")
    private boolean mDiscountCardsRegister;
    @SerializedName("discount_cards_core_register")
    private boolean mDiscountCardsRegisterChecks;
    @SerializedName("discount_cards_attach")
    private boolean mDiscountCardsAttach;
    @SerializedName("discount_cards_secure")
    private boolean mDiscountCardsSecure;
    @SerializedName("loyalty_cards_enabled")
    private boolean mLoyaltyCardsEnabled;
    @SerializedName("loyalty_cards_register")
    private boolean mLoyaltyCardsRegister;
    @SerializedName("loyalty_cards_share")
    private boolean mLoyaltyCardsShare;
    @SerializedName("product_cards_enabled")
    private boolean mProductCardsEnabled;
    /**
     * Read by isProductCardsEnabled for type 2; the third flag below covers every type other than
     * 1 and 2.
     */
    @SerializedName("product_cards_enabled_2")
    private boolean mProductCardsEnabled2;
    @SerializedName("product_cards_enabled_3")
    private boolean mProductCardsEnabled3;
    @SerializedName("referral_code")
    private String mReferralCode;
    @SerializedName("android_version_code")
    private int mVersionCode;
    @SerializedName("android_store_link")
    private String mStoreLink;
    @SerializedName("special_discount_enabled")
    private boolean mSpecialDiscountEnabled;
    @SerializedName("bonus_cards_enabled")
    private boolean mBonusCardsEnabled;
    @SerializedName("country_code")
    private String mCountryCode;
    @SerializedName("country_locale")
    private String mCountryLocale;
    @SerializedName("locale_override")
    private String mLocale;
    @SerializedName("start_with_to_cart_button")
    private boolean mUseToCartButton;
    @SerializedName("loading_text")
    private String mLoadingText;
    @SerializedName("menu_price_columns")
    private boolean mMenuPriceColumns;
    @SerializedName("price_list_type")
    private int mPriceListType;
    @SerializedName("post_weight_enabled")
    private boolean mPostWeightEnabled;
    @SerializedName("post_weight_maximum")
    private float mPostWeightMaximum;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("logo_minitop")
    private String mLogoSmall;
    @SerializedName("has_payment_options")
    private boolean mHasPaymentOptions;

    public boolean isBonusCardsEnabled() {
        return mBonusCardsEnabled;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryLocale() {
        return mCountryLocale;
    }

    /**
     * A null or empty locale_override maps to the string "auto", so callers never receive null
     * here.
     */
    public String getLocale() {
        return (TextUtils.isEmpty(mLocale)) ? "auto" : mLocale;
    }

    public boolean isNewEventsEnabled() {
        return mNewEventsEnabled;
    }

    public boolean hasPaymentOptions() {
        return mHasPaymentOptions;
    }

    public boolean priceColumnsEnabled() {
        return mMenuPriceColumns;
    }

    /**
     * Type 1 reads the first flag and type 2 the second; any other value, such as 0 or 7, falls
     * through to the third flag.
     */
    public boolean isProductCardsEnabled(int type) {
        if (type == 1)
            return mProductCardsEnabled;
        if (type == 2)
            return mProductCardsEnabled2;
        return mProductCardsEnabled3;
    }

    /**
     * Only two themes exist; getColorScheme maps the raw colorscheme string onto them.
     */
    public enum Theme {Dark, Light}

    /**
     * Private, so code outside this class cannot call new; Gson can still invoke it reflectively
     * when building instances from JSON.
     */
    private ApplicationStyle() {

    }

    public boolean isPostWeightEnabled() {
        return mPostWeightEnabled;
    }

    public float getPostWeightMaximum() {
        return mPostWeightMaximum;
    }

    public String getLoadingText() {
        return mLoadingText;
    }

    public int getPriceListType() {
        // For the two app ids listed, the price list type is forced to 2 whatever the server sent,
        // while every other app gets price_list_type from the JSON. The id is read from Core on
        // each call.
        return Core.getInstance().getInforinoAppsId() == 74621 || Core.getInstance().getInforinoAppsId() == 74437
                ? 2 : mPriceListType;
    }

    public String getCarouselSource() {
        return mCarouselSource;
    }

    /**
     * Builds the header drawable on the first call with a non-empty header_bg and returns the
     * cached one after that, or null when header_bg is null or empty. The bitmap repeats on both
     * axes, so a small image tiles across the whole area.
     */
    public Drawable getHeaderBackgroundDrawable() {
        if (mHeaderBackgroundDrawable == null && !TextUtils.isEmpty(mHeaderBackground)) {
            Core core = Core.getInstance();
            BitmapDrawable header = new BitmapDrawable(core.getResources(), core.loadImage(mHeaderBackground));
            header.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mHeaderBackgroundDrawable = header;
        }
        return mHeaderBackgroundDrawable;
    }

    public Drawable getBodyBackgroundDrawable() {
        // Logged on every call, including cached calls and calls with no background set.
        Log.d(TAG, String.format("getBodyBackgroundDrawable(%s)", mBodyBackground));
        // Uses the same lazy, cached, tiled construction as the header drawable, keyed on body_bg.
        if (mBodyBackgroundDrawable == null && !TextUtils.isEmpty(mBodyBackground)) {
            Log.d(TAG, "loading body background");
            Core core = Core.getInstance();
            BitmapDrawable body = new BitmapDrawable(core.getResources(), core.loadImage(mBodyBackground));
            body.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mBodyBackgroundDrawable = body;
        }
        return mBodyBackgroundDrawable;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getLogoSmall() {
        return mLogoSmall;
    }

    public Theme getColorScheme() {
        // Only the exact lowercase string "dark" gives Theme.Dark; null, "Dark" or any other value
        // gives Light.
        return "dark".equals(mColorScheme) ? Theme.Dark : Theme.Light;
    }

    public int getBackgrounFade() {
        return mBackgrounFade;
    }

    public String getHeaderBackground() {
        return mHeaderBackground;
    }

    public int getHeaderBackgroundColor() {
        // A missing header color is replaced by "000000" and written back to the field, so later
        // calls see the default. The value must be hex digits without '#', otherwise
        // Color.parseColor throws IllegalArgumentException. For example, "ff0000" becomes
        // "#ff0000", which is opaque red.
        if (TextUtils.isEmpty(mHeaderBackgroundColor))
            mHeaderBackgroundColor = "000000";
        return Color.parseColor("#" + mHeaderBackgroundColor);
    }

    public int getHeaderBackgroundFix() {
        return mHeaderBackgroundFix;
    }

    public int getBodyBackgroundColor() {
        // Uses the same defaulting as the header color: an empty body_bg_color becomes "000000"
        // before parsing.
        if (TextUtils.isEmpty(mBgColor))
            mBgColor = "000000";
        return Color.parseColor("#" + mBgColor);
    }

    public String getBodyBackground() {
        return mBodyBackground;
    }

    public int getBodyBackgroundFix() {
        return mBodyBackgroundFix;
    }

    /**
     * The dark theme gives white text and the light theme black; getInversedTextColor returns the
     * opposite pair for text on a contrasting background.
     */
    public int getTextColor() {
        return getColorScheme() == Theme.Dark ? Color.WHITE : Color.BLACK;
    }

    public int getInversedTextColor() {
        return getColorScheme() == Theme.Dark ? Color.BLACK : Color.WHITE;
    }

    public int getColor1() {
        // An empty color1 defaults to "282828" and is stored back; getColor2 applies the same
        // default to color2.
        if (TextUtils.isEmpty(mColor1))
            mColor1 = "282828";
        return Color.parseColor("#" + mColor1);
    }

    public int getColor2() {
        if (TextUtils.isEmpty(mColor2))
            mColor2 = "282828";
        return Color.parseColor("#" + mColor2);
    }

    public boolean isCentsShown() {
        return mShowCents;
    }

    public String getDeliveryText() {
        return mDeliveryText;
    }

    public boolean getDeliveryIsAvailable() {
        return mDeliveryIsAvailable;
    }

    /**
     * Overrides the type from JSON: a non-zero value wins in getApplicationType, while passing 0
     * hands control back to the older apptype field.
     */
    public void setApplicationType(int type) {
        mAppTypeNew = type;
    }

    public AppType getApplicationType() {
        // Example: apptype 3 with apptype_new 0 gives AppType.fromInt(3), while apptype_new 5
        // gives fromInt(5) whatever apptype holds.
        return mAppTypeNew == 0 ? AppType.fromInt(mAppType) : AppType.fromInt(mAppTypeNew);
    }

    public int getTeamLikes() {
        return mTeamLikes;
    }

    public String getOrderButtonName() {
        return mOrderButtonName;
    }

    public boolean getOrderFullForm() {
        return mOrderFullForm;
    }

    public boolean getOrderCardPay() {
        return mOrderCardPay;
    }

    public boolean isSeparateAddressMode() {
        return mSeparateAddressMode;
    }

    public long getUserId() {
        return mUserId;
    }

    public float getUserDiscount() {
        // Picks discount2 once the user has orders and discount1 before that. Example: discount1
        // 10 and discount2 5 give 10 for a new user and 5 after orderProcessed is called.
        return mHasOrders ? mDiscount2 : mDiscount1;
    }

    public float getFirstDiscount() {
        return mDiscount1;
    }

    public float getBaseDiscount() {
        return mDiscount2;
    }

    public boolean isFirstLaunch() {
        return mFirstLaunch;
    }

    /**
     * Flips only this in-memory flag, so getUserDiscount switches to the base discount
     * immediately; nothing is sent or saved here.
     */
    public void orderProcessed() {
        mHasOrders = true;
    }

    public boolean hasOrders() {
        return mHasOrders;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public boolean isEventEnrollmentEnabled() {
        return mEventEnrollment;
    }

    public boolean isSeparateCityMode() {
        return mSeparateCityMode;
    }

    public List<City> getCities() {
        // Returns the parsed list field directly, which is null when the cities key is absent.
        return mCities;
    }

    public boolean isPickupAvailable() {
        return mPickupAvailable;
    }

    public boolean shouldShowPersonsNumber() {
        return mShowPresonsNumber;
    }

    public String getPrivacyTerms() {
        return mPrivacyTerms;
    }

    public boolean isUnloadAvailable() {
        return mUnloadAvailable;
    }

    public String getUnloadTerms() {
        return mUnloadTerms;
    }

    public boolean isSearchAvailable() {
        return mSearchAvailable;
    }

    public boolean isTCDeliveryAvailable() {
        return mTCDeliveryAvailable;
    }

    public String getTCDeliveryTerms() {
        return mTCDeliveryTerms;
    }

    public boolean hasSeparateProviders() {
        return mSeparateProviders;
    }

    public boolean shouldAlwaysShowAddressSelect() {
        return mAlwaysShowAddressSelect;
    }

    public boolean usePhotosFromMenuCats() {
        return mUsePhotosForMenuCats;
    }

    public boolean isPostDeliveryAvailable() {
        return mDeliveryPostAvail;
    }

    public void setHasReferrer(boolean referrer) {
        mHasReferrer = referrer;
    }

    public boolean isDiscountCardsEnabled() {
        // Cards count as enabled only when the master flag is on and the user can either register
        // or attach one. With both of those off, the feature is reported disabled even if
        // discount_cards_enabled is true.
        return mDiscountCardsEnabled && (mDiscountCardsRegister || mDiscountCardsAttach);
    }

    public boolean canRegisterDiscountCard() {
        return mDiscountCardsRegister;
    }

    public boolean canAttachDiscountCard() {
        return mDiscountCardsAttach;
    }

    public boolean isSecureDiscountCard() {
        return mDiscountCardsSecure;
    }

    public boolean isLoyaltyCardsEnabled() {
        return mLoyaltyCardsEnabled;
    }

    public boolean mustRegisterLoyaltyCard() {
        return mLoyaltyCardsRegister;
    }

    public boolean canShareLoyaltyCard() {
        return mLoyaltyCardsShare;
    }

    public boolean canRegisterChecks() {
        // Reads the discount_cards_core_register flag.
        return mDiscountCardsRegisterChecks;
    }

    public String getReferralCode() {
        return mReferralCode;
    }

    public boolean hasRefferer() {
        return mHasReferrer;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getStoreLink() {
        return mStoreLink;
    }

    public boolean isSpecialDiscountEnabled() {
        return mSpecialDiscountEnabled;
    }

    public boolean shouldUseToCartButton() {
        return mUseToCartButton;
    }
}
