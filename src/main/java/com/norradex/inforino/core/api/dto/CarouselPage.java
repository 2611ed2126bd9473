/*
 * Describes one carousel page (image URL, target and argument), which Gson fills from img, url and
 * id and which Android components pass to each other as a Parcelable.
 */
package com.norradex.inforino.core.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarouselPage implements Parcelable {

    private static final String TAG = "CarouselPage";

    @SerializedName("img")
    private String mImageUrl;
    @SerializedName("url")
    private String mTarget;
    @SerializedName("id")
    private String mArgument;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getTarget() {
        return mTarget;
    }

    public String getArgument() {
        return mArgument;
    }

    public CarouselPage(String url, String target, String argument) {
        mImageUrl = url;
        mTarget = target;
        mArgument = argument;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImageUrl);
        dest.writeString(mTarget);
        dest.writeString(mArgument);
    }

    /**
     * No-arg constructor used when the object is built without values, as Gson does when one is
     * present.
     */
    public CarouselPage() {

    }

    private CarouselPage(Parcel in) {
        mImageUrl = in.readString();
        mTarget = in.readString();
        mArgument = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single pages and arrays of pages from a
     * Parcel.
     */
    public static final Parcelable.Creator<CarouselPage> CREATOR = new Parcelable.Creator<CarouselPage>() {
        @Override
        public CarouselPage createFromParcel(Parcel source) {
            return new CarouselPage(source);
        }

        @Override
        public CarouselPage[] newArray(int size) {
            return new CarouselPage[size];
        }
    };
}
