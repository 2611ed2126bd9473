/*
 * Holds per-field show and required flags, plus optional extra parameters, that Gson fills from
 * JSON keys, and lets Android pass them between components as a Parcelable. Name, phone, email,
 * birthday and gender flags are private and read through getters, while the address, agreement and
 * comment flags are public fields read directly. writeToParcel and the Parcel constructor must
 * handle fields in exactly the same order, because a Parcel stores values by position, not by
 * name. CREATOR is the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.norradex.inforino.core.api.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientFields implements Parcelable {
    @SerializedName("name_last_show")
    private boolean mNameLastShow;
    @SerializedName("name_last_req")
    private boolean mNameLastReq;
    @SerializedName("name_first_show")
    private boolean mNameFirstShow = true;
    @SerializedName("name_first_req")
    private boolean mNameFirstReq = true;
    @SerializedName("name_father_show")
    private boolean mNameFatherShow;
    @SerializedName("name_father_req")
    private boolean mNameFatherReq;
    @SerializedName("phone_show")
    private boolean mPhoneShow = true;
    @SerializedName("phone_req")
    private boolean mPhoneReq = true;
    @SerializedName("email_show")
    private boolean mEmailShow = true;
    @SerializedName("email_req")
    private boolean mEmailReq;
    @SerializedName("bday_show")
    private boolean mBdayShow;
    @SerializedName("bday_req")
    private boolean mBdayReq;
    @SerializedName("gender_show")
    private boolean mGenderShow;
    @SerializedName("gender_req")
    private boolean mGenderReq;

    /**
     * Address flags come in show/require pairs and are public, so callers read them without
     * getters; each pair is written and read in the same order in the Parcel code below.
     */
    @SerializedName("city_show")
    public boolean CityShow;
    @SerializedName("city_req")
    public boolean CityRequire;
    @SerializedName("subway_show")
    public boolean SubwayShow;
    @SerializedName("subway_req")
    public boolean SubwayRequire;
    @SerializedName("street_show")
    public boolean StreetShow;
    @SerializedName("street_req")
    public boolean StreetRequire;
    @SerializedName("house_show")
    public boolean HouseShow;
    @SerializedName("house_req")
    public boolean HouseRequire;
    @SerializedName("housing_show")
    public boolean HousingShow;
    @SerializedName("housing_req")
    public boolean HousingRequire;
    @SerializedName("building_show")
    public boolean BuildingShow;
    @SerializedName("building_req")
    public boolean BuildingRequire;
    @SerializedName("porch_show")
    public boolean PorchShow;
    @SerializedName("porch_req")
    public boolean PorchRequire;
    @SerializedName("intercom_show")
    public boolean IntercomShow;
    @SerializedName("intercom_req")
    public boolean IntercomRequire;
    @SerializedName("apartment_show")
    public boolean ApartmentShow;
    @SerializedName("apartment_req")
    public boolean ApartmentRequire;
    @SerializedName("floor_show")
    public boolean FloorShow;
    @SerializedName("floor_req")
    public boolean FloorRequire;
    @SerializedName("save_address_enabled")
    public boolean SaveAddressEnabled;

    @SerializedName("comments_enabled")
    public boolean CommentsEnabled;
    @SerializedName("privacy_agreement_enabled")
    public boolean PrivacyEnabled;
    @SerializedName("terms_agreement_enabled")
    public boolean TermsEnabled;

    /**
     * Extra parameters: the title flag and text, plus a map from key to AdditionalParam; the map
     * is null when the JSON has no "addit" key.
     */
    @SerializedName("addit_show_title")
    public boolean mAdditShowTitle;
    @SerializedName("addit_title")
    public String mAdditTitle;
    @SerializedName("addit")
    public Map<String,AdditionalParam> mAddit;

    public boolean isNameLastEnabled() {
        return mNameLastShow;
    }

    public boolean isNameLastRequired() {
        return mNameLastReq;
    }

    public boolean isNameFirstEnabled() {
        return mNameFirstShow;
    }

    public boolean isNameFirstRequired() {
        return mNameFirstReq;
    }

    public boolean isNameFatherEnabled() {
        return mNameFatherShow;
    }

    public boolean isNameFatherRequired() {
        return mNameFatherReq;
    }

    public boolean isPhoneEnabled() {
        return mPhoneShow;
    }

    public boolean isPhoneRequired() {
        return mPhoneReq;
    }

    public boolean isEmailEnabled() {
        return mEmailShow;
    }

    public boolean isEmailRequired() {
        return mEmailReq;
    }

    public boolean isBDayEnabled() {
        return mBdayShow;
    }

    public boolean isBDayRequired() {
        return mBdayReq;
    }

    public boolean isGenderEnabled() {
        return mGenderShow;
    }

    public boolean isGenderRequired() {
        return mGenderReq;
    }

    public boolean shouldShowAdditionalTitle() {
        return mAdditShowTitle;
    }

    public String getAdditionalTitle() {
        return mAdditTitle;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ClientFields; the Parcel
     * constructor creates them with the ClientFields being built.
     */
    public class AdditionalParam {
        @SerializedName("title")
        private String mTitle;
        /**
         * A boxed Boolean, so it is null when the JSON omits "required"; unboxing it without a
         * check would throw.
         */
        @SerializedName("required")
        private Boolean mRequired;

        public String getTitle() {
            return mTitle;
        }

        public Boolean getRequired() {
            return mRequired;
        }
    }

    public Map<String, AdditionalParam> getAdditionalParams() {
        return mAddit;
    }

    /**
     * Gson uses this constructor, so the field initializers above act as defaults for any missing
     * key.
     */
    public ClientFields() {
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The booleans are written one byte each, 38 in all, followed by mAdditShowTitle, mAdditTitle
     * and mAddit, so all three survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(mNameLastShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mNameLastReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mNameFirstShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mNameFirstReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mNameFatherShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mNameFatherReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mPhoneShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mPhoneReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mEmailShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mEmailReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mBdayShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mBdayReq ? (byte) 1 : (byte) 0);
        dest.writeByte(mGenderShow ? (byte) 1 : (byte) 0);
        dest.writeByte(mGenderReq ? (byte) 1 : (byte) 0);

        dest.writeByte(CityShow ? (byte) 1 : (byte) 0);
        dest.writeByte(CityRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(SubwayShow ? (byte) 1 : (byte) 0);
        dest.writeByte(SubwayRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(StreetShow ? (byte) 1 : (byte) 0);
        dest.writeByte(StreetRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(HouseShow ? (byte) 1 : (byte) 0);
        dest.writeByte(HouseRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(HousingShow ? (byte) 1 : (byte) 0);
        dest.writeByte(HousingRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(BuildingShow ? (byte) 1 : (byte) 0);
        dest.writeByte(BuildingRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(PorchShow ? (byte) 1 : (byte) 0);
        dest.writeByte(PorchRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(IntercomShow ? (byte) 1 : (byte) 0);
        dest.writeByte(IntercomRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(ApartmentShow ? (byte) 1 : (byte) 0);
        dest.writeByte(ApartmentRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(FloorShow ? (byte) 1 : (byte) 0);
        dest.writeByte(FloorRequire ? (byte) 1 : (byte) 0);
        dest.writeByte(SaveAddressEnabled ? (byte) 1 : (byte) 0);

        dest.writeByte(CommentsEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(PrivacyEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(TermsEnabled ? (byte) 1 : (byte) 0);

        // The extras go after all the flags, so the constructor must read every flag byte before
        // it reaches them.
        dest.writeByte(mAdditShowTitle ? (byte) 1 : (byte) 0);
        dest.writeString(mAdditTitle);
        // A count of -1 marks a null map, so it comes back as null rather than empty; an empty map
        // writes 0 and comes back as an empty LinkedHashMap.
        if (mAddit == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(mAddit.size());
            for (Map.Entry<String, AdditionalParam> e : mAddit.entrySet()) {
                dest.writeString(e.getKey());
                AdditionalParam p = e.getValue();
                // A marker byte comes before each value, so a null AdditionalParam round-trips as
                // null; with no marker, a null would shift every later read.
                dest.writeByte(p != null ? (byte) 1 : (byte) 0);
                if (p != null) {
                    dest.writeString(p.mTitle);
                    // writeValue records its own type tag, so a null mRequired is kept as null.
                    dest.writeValue(p.mRequired);
                }
            }
        }
    }

    /**
     * Reads in the same order writeToParcel writes; for example, the first byte becomes
     * mNameLastShow and the one after mTermsEnabled's byte becomes mAdditShowTitle.
     */
    protected ClientFields(Parcel in) {
        mNameLastShow = in.readByte() != 0;
        mNameLastReq = in.readByte() != 0;
        mNameFirstShow = in.readByte() != 0;
        mNameFirstReq = in.readByte() != 0;
        mNameFatherShow = in.readByte() != 0;
        mNameFatherReq = in.readByte() != 0;
        mPhoneShow = in.readByte() != 0;
        mPhoneReq = in.readByte() != 0;
        mEmailShow = in.readByte() != 0;
        mEmailReq = in.readByte() != 0;
        mBdayShow = in.readByte() != 0;
        mBdayReq = in.readByte() != 0;
        mGenderShow = in.readByte() != 0;
        mGenderReq = in.readByte() != 0;

        CityShow = in.readByte() != 0;
        CityRequire = in.readByte() != 0;
        SubwayShow = in.readByte() != 0;
        SubwayRequire = in.readByte() != 0;
        StreetShow = in.readByte() != 0;
        StreetRequire = in.readByte() != 0;
        HouseShow = in.readByte() != 0;
        HouseRequire = in.readByte() != 0;
        HousingShow = in.readByte() != 0;
        HousingRequire = in.readByte() != 0;
        BuildingShow = in.readByte() != 0;
        BuildingRequire = in.readByte() != 0;
        PorchShow = in.readByte() != 0;
        PorchRequire = in.readByte() != 0;
        IntercomShow = in.readByte() != 0;
        IntercomRequire = in.readByte() != 0;
        ApartmentShow = in.readByte() != 0;
        ApartmentRequire = in.readByte() != 0;
        FloorShow = in.readByte() != 0;
        FloorRequire = in.readByte() != 0;
        SaveAddressEnabled = in.readByte() != 0;


        CommentsEnabled = in.readByte() != 0;
        PrivacyEnabled = in.readByte() != 0;
        TermsEnabled = in.readByte() != 0;

        mAdditShowTitle = in.readByte() != 0;
        mAdditTitle = in.readString();
        // A negative size leaves mAddit null, mirroring the -1 written for a null map.
        int size = in.readInt();
        if (size >= 0) {
            // LinkedHashMap keeps entries in the order they were written, which is the iteration
            // order of the source map; a repeated key would overwrite the earlier entry.
            mAddit = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                AdditionalParam p = null;
                if (in.readByte() != 0) {
                    p = new AdditionalParam();
                    p.mTitle = in.readString();
                    // readValue returns null when writeValue stored a null, so the cast is to the
                    // boxed Boolean.
                    p.mRequired = (Boolean) in.readValue(Boolean.class.getClassLoader());
                }
                mAddit.put(key, p);
            }
        }
    }

    /**
     * Android finds this public static field by name to rebuild ClientFields from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ClientFields> CREATOR = new Parcelable.Creator<ClientFields>() {
        @Override
        public ClientFields createFromParcel(Parcel source) {
            return new ClientFields(source);
        }

        @Override
        public ClientFields[] newArray(int size) {
            return new ClientFields[size];
        }
    };

}
