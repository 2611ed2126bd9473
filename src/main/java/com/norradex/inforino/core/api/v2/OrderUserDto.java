package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The customer's contact data sent with orders, enrolments, card registrations and card forms.
 * Unset fields stay null and are left out of the JSON.
 */
public class OrderUserDto {

    /**
     * Built by the caller through setters and then serialized by Gson; nothing here reads the
     * fields back. Each setter simply stores its argument. Passing null therefore takes a field
     * out of the JSON again, while an empty string is sent as an empty value.
     */
    @Expose
    @SerializedName("first_name")
    private String mFirstName;

    @Expose
    @SerializedName("last_name")
    private String mLastName;

    @Expose
    @SerializedName("middle_name")
    private String mMiddleName;

    @Expose
    @SerializedName("phone")
    private String mPhone;

    @Expose
    @SerializedName("email")
    private String mEmail;

    @Expose
    @SerializedName("birthday")
    private String mBirthday;

    @Expose
    @SerializedName("gender")
    private String mGender;

    /**
     * The client fields the company added ("addit_param_1" ... "addit_param_10"); sent as an empty
     * object when none is set.
     */
    @Expose
    @SerializedName("additional")
    private Map<String, String> mAdditional = new HashMap<>();

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * Stored exactly as given; this class does not check the birthday text's format.
     */
    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    /**
     * Setting a key again replaces its value.
     */
    public void setAdditional(String key, String value) {
        // Keys are stored as given, so "addit_param_1" and "Addit_param_1" become two entries. The
        // HashMap gives no fixed key order in the object that is sent.
        mAdditional.put(key, value);
    }
}
