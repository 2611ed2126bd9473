/*
 * Describes one navigation drawer entry parsed from JSON. Its getters work out what to show and
 * what to do. A phone number overrides the target and argument so that the button places a call.
 * The title comes from the field for the current app language, with the plain title as fallback.
 * An external URL takes precedence over the plain argument.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.LocaleHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrawerButton {

    @SerializedName("target")
    private String mTarget;

    @SerializedName("icon")
    private String mIconUrl;

    /**
     * Left at 0 when the JSON has no icon_id.
     */
    @SerializedName("icon_id")
    private int mIconId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("argument")
    private String mArgument;

    @SerializedName("outer_url")
    private String mExternalUrl;

    @SerializedName("phone_call")
    private String mPhoneNumber;

    @SerializedName("address_id")
    private Long mAddressId;

    /**
     * Public localized titles that getTitle reads; absent keys leave them null.
     */
    @SerializedName("title_ru")
    @Expose
    public String TitleRU;

    @SerializedName("title_en")
    @Expose
    public String TitleEN;

    @SerializedName("title_uk")
    @Expose
    public String TitleUK;

    public DrawerButton() {

    }

    /**
     * Any non-empty phone number wins over the stored target, so a button with phone "123" reports
     * "call".
     */
    public String getTarget() {
        if(!TextUtils.isEmpty(mPhoneNumber))
            return "call";

        return mTarget;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * For app language "en" the title_en value is used. If that value is empty, or the language is
     * not ru, en or uk, the plain title is returned instead.
     */
    public String getTitle() {
        String title = null;
        final String locale = LocaleHelper.getLanguage(Core.getInstance());

        switch (locale) {
            case "ru":
                title = TitleRU;
                break;
            case "en":
                title = TitleEN;
                break;
            case "uk":
                title = TitleUK;
                break;
            default:
                title = null;
                break;
        }

        if(TextUtils.isEmpty(title))
            title = mTitle;

        return title;
    }

    public String getArgument() {
        // With a phone number the argument becomes a tel: URI; otherwise the external URL, or the
        // argument when there is none.
        if(!TextUtils.isEmpty(mPhoneNumber))
            return "tel:" + mPhoneNumber;

        return TextUtils.isEmpty(mExternalUrl) ? mArgument : mExternalUrl;
    }

    public void setTarget(final String target) {
        mTarget = target;
    }

    public void setIconUrl(final String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setIconId(final int id) {
        mIconId = id;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public String getExternalUrl() {
        return mExternalUrl;
    }

    public void setExternalUrl(final String externalUrl) {
        this.mExternalUrl = externalUrl;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setArgument(final String mArgument) {
        this.mArgument = mArgument;
    }

    public Long getAddressId() {
        return mAddressId;
    }

    public void setAddressId(final Long addressId) {
        mAddressId = addressId;
    }
}
