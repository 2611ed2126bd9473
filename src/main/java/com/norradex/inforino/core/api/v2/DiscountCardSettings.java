/*
 * Discount card settings mapped from JSON by Gson: a type id, a discount, terms text, a
 * privacy-terms switch and text, and a nested ClientFields that decides which client fields are
 * shown and required. Every field has a getter and setter, so the object can also be built in code
 * and serialized back.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountCardSettings {

    @Expose
    @SerializedName("type_id")
    private Integer mTypeId;

    @Expose
    @SerializedName("discount")
    private Float mDiscount;

    @Expose
    @SerializedName("terms")
    private String mTerms;

    /**
     * A boxed Boolean that is null when the key is absent, so unboxing it directly in a condition
     * would throw.
     */
    @Expose
    @SerializedName("privacy_terms_enabled")
    private Boolean mPrivacyTermsEnabled;

    @Expose
    @SerializedName("privacy_terms")
    private String mPrivacyTerms;

    /**
     * Parsed with the ClientFields rules, so its initializer defaults apply when its keys are
     * missing, while this reference stays null if "client_fields" itself is absent.
     */
    @Expose
    @SerializedName("client_fields")
    private ClientFields mClientFields;


    public Integer getTypeId() {
        return mTypeId;
    }

    public void setTypeId(Integer typeId) {
        this.mTypeId = typeId;
    }


    public Float getDiscount() {
        return mDiscount;
    }

    public void setDiscount(Float discount) {
        this.mDiscount = discount;
    }

    public String getTerms() {
        return mTerms;
    }

    public void setTerms(String terms) {
        this.mTerms = terms;
    }

    public Boolean getPrivacyTermsEnabled() {
        return mPrivacyTermsEnabled;
    }

    public void setPrivacyTermsEnabled(Boolean privacyTermsEnabled) {
        this.mPrivacyTermsEnabled = privacyTermsEnabled;
    }

    public String getPrivacyTerms() {
        return mPrivacyTerms;
    }

    public void setPrivacyTerms(String privacyTerms) {
        this.mPrivacyTerms = privacyTerms;
    }

    public ClientFields getClientFields() {
        return mClientFields;
    }

    public void setClientFields(ClientFields clientFields) {
        this.mClientFields = clientFields;
    }

}
