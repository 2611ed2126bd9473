/*
 * Holds one catalog product as read from the API's upper-case JSON fields and shown in price
 * lists. It adapts that data to PriceListEntry through the title, brief, images and id getters.
 * Item is also Parcelable, but only id, url, title, price text, image and weight are written to
 * and read back from the parcel. Every other field is left at its default after unparcelling.
 */
package com.norradex.inforino.core.pravzhizn;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Item extends PriceListEntry implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Gson fills these fields by the JSON keys given in SerializedName; the Java names play no
     * part in the mapping.
     */
    @SerializedName("ID")
    public Long id;
    @SerializedName("DETAIL_PAGE_URL")
    public String url;
    @SerializedName("NAME")
    public String title;
    /**
     * Kept as the server's text. getPrice parses it, and getPriceString returns it unchanged.
     */
    @SerializedName("PRICE")
    private String mPrice;
    @SerializedName("DETAIL_PICTURE")
    public String image;
    @SerializedName("OLD_PRICE")
    public Float oldPrice;
    @SerializedName("DETAIL_TEXT")
    public String descr;
    @SerializedName("WEIGHT")
    public Float weight;
    @SerializedName("XML_ID")
    public String article;

    /**
     * Gson skips transient fields by default, so this map stays null after JSON parsing unless it
     * is set elsewhere.
     */
    @SerializedName("PROPERTIES")
    @Nullable
    public transient Map<String, Property> properties;

    @SerializedName("PACKAGE")
    private String mPackageAmount;

    @SerializedName("PACKAGE_DETAILS")
    private String mPackageDescription;

    @SerializedName("NEW")
    private boolean mIsNew;

    @SerializedName("COUNTRY")
    private String mCountry;

    @SerializedName("OVERLAY")
    private String mOverlay;

    @SerializedName("PHOTOS")
    private List<String> mAdditionalPhotos;

    @SerializedName("INCREMENT")
    private Long mIncrementAmount;

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Returns "" instead of null when the description is null or empty.
     */
    @Override
    public String getBrief() {
        return TextUtils.isEmpty(descr) ? "" : descr;
    }

    /**
     * Extra photos are only added when the main image is set. So an item with no main image
     * returns an empty list, even if PHOTOS held URLs.
     */
    @Override
    public List getImages() {
        List<PhotoEntry> photos = new ArrayList<>();
        if (!TextUtils.isEmpty(image)) {
            PhotoEntry photo = new Photo(image);
            photos.add(photo);
            if (mAdditionalPhotos != null && mAdditionalPhotos.size() > 0) {
                for (String additionalPhoto : mAdditionalPhotos) {
                    photos.add(new Photo(additionalPhoto));
                }
            }
        }
        return photos;
    }

    @Override
    public String getSearchable() {
        return null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getArticle() {
        return article;
    }

    /**
     * Never returns null. For example, "12.5" gives 12.5, while null, "" or "abc" all give 0.
     */
    public Float getPrice() {
        float price = 0;
        if (!TextUtils.isEmpty(mPrice)) {
            try {
                price = Float.parseFloat(mPrice);
            } catch (NumberFormatException ignore) {
            }
        }

        return price;
    }

    public String getPriceString() {
        return mPrice;
    }

    public Float getOldPrice() {
        return oldPrice;
    }

    public Float getWeight() {
        return weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly. writeValue is used for id and
     * weight so that null survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.mPrice);
        dest.writeString(this.image);
        // writeValue keeps a null weight as null.
        dest.writeValue(this.weight);
    }

    public Item() {
    }

    protected Item(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.url = in.readString();
        this.title = in.readString();
        this.mPrice = in.readString();
        this.image = in.readString();
        this.weight = (Float) in.readValue(Float.class.getClassLoader());
    }

    /**
     * Replaces any photos read from JSON with the given list.
     */
    public void addPhotos(List<String> additionalPhotos) {
        mAdditionalPhotos = additionalPhotos;
    }

    @SuppressWarnings("unused")
    public String getCountry() {
        return mCountry;
    }

    /**
     * Falls back to 1 when the value is missing, zero or negative, so callers always get a
     * positive step. For example, 3 gives 3, and 0 or null gives 1.
     */
    @SuppressWarnings("unused")
    public Long getIncrementAmount() {
        return mIncrementAmount != null && mIncrementAmount > 0 ? mIncrementAmount : 1;
    }

    public String getPackageAmount() {
        return mPackageAmount;
    }

    public String getPackageDescription() {
        return mPackageDescription;
    }

    public boolean getIsNew() {
        return mIsNew;
    }

    public String getOverlay() {
        return mOverlay;
    }

}
