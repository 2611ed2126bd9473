/*
 * Describes one round button that Gson builds from JSON and that Android passes between components
 * as a Parcelable. getTitle picks a title by the current app language and falls back to the
 * generic title, the colour getters turn stored hex strings into Android colour ints, and
 * Comparator orders buttons by number. writeToParcel and the Parcel constructor handle the same
 * eight base fields in the same order; the three localized titles are not written to the parcel.
 */
package com.norradex.inforino.core.api.dto;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.LocaleHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoundButton implements Parcelable {

    @SerializedName("button_num")
    public int mButtonId;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("icon_id")
    public int mIconId;
    @SerializedName("icon")
    public String mIconUrl;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("bg_color")
    public String mBackgroundColor;
    @SerializedName("text_color")
    public String mTextColor;
    @SerializedName("argument")
    public String mArgument;

    @SerializedName("title_ru")
    @Expose
    public String TitleRU;
    @SerializedName("title_uk")
    @Expose
    public String TitleUK;
    @SerializedName("title_en")
    @Expose
    public String TitleEN;

    public String getTarget() {
        return mTarget;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getTitle() {
        String result = null;
        // Only "ru", "uk" and "en" have their own fields; for any other language, or when the
        // matching title is null or empty, the generic mTitle is returned, and it may itself be
        // null.
        String locale = LocaleHelper.getLanguage(Core.getInstance());
        switch (locale){
            case "ru":
                result = TitleRU;
                break;
            case "uk":
                result = TitleUK;
                break;
            case "en":
                result = TitleEN;
                break;
        }

        if(TextUtils.isEmpty(result) )
            result = mTitle;
        return result;
    }

    public int getBackgroundColor() {
        // The stored colour is six hex digits without '#'; prefixing CC sets alpha to 0xCC (about
        // 80% opaque), e.g. "FF0000" becomes #CCFF0000. Color.parseColor throws
        // IllegalArgumentException on malformed input.
        return Color.parseColor("#CC" + mBackgroundColor);
    }

    public int getTextColor() {
        // The text colour gets no alpha prefix, so "000000" gives opaque black, while eight digits
        // would carry their own alpha.
        return Color.parseColor("#" + mTextColor);
    }

    public String getArgument() {
        return mArgument;
    }

    public static class Comparator implements java.util.Comparator<RoundButton> {
        @Override
        public int compare(RoundButton lhs, RoundButton rhs) {
            // Ascending by button number: ids 3 and 1 give 2, so button 1 sorts first.
            return lhs.mButtonId - rhs.mButtonId;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mButtonId);
        dest.writeString(this.mTarget);
        dest.writeInt(this.mIconId);
        dest.writeString(this.mIconUrl);
        dest.writeString(this.mTitle);
        dest.writeString(this.mBackgroundColor);
        dest.writeString(this.mTextColor);
        dest.writeString(this.mArgument);
    }

    public RoundButton() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * would shift every later field.
     */
    private RoundButton(Parcel in) {
        this.mButtonId = in.readInt();
        this.mTarget = in.readString();
        this.mIconId = in.readInt();
        this.mIconUrl = in.readString();
        this.mTitle = in.readString();
        this.mBackgroundColor = in.readString();
        this.mTextColor = in.readString();
        this.mArgument = in.readString();
    }

    public static final Creator<RoundButton> CREATOR = new Creator<RoundButton>() {
        public RoundButton createFromParcel(Parcel source) {
            return new RoundButton(source);
        }

        public RoundButton[] newArray(int size) {
            return new RoundButton[size];
        }
    };
}
