package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LoyaltyCardSettings {

    @SerializedName("photo_id")
    @Expose
    private Long mPhotoId;

    @SerializedName("photo_url")
    @Expose
    private String mPhotoUrl;

    @SerializedName("title")
    @Expose
    private String mTitle;

    @SerializedName("gift")
    @Expose
    private String mGift;

    @SerializedName("type_id")
    @Expose
    private Long mTypeId;

    @SerializedName("windows")
    @Expose
    private Integer mWindows;

    @SerializedName("renew_type_id")
    @Expose
    private Long mRenewTypeId;

    @SerializedName("renew_days_min")
    @Expose
    private Integer mRenewDaysMin;

    @SerializedName("minimum")
    @Expose
    private Float mMinimum;

    /**
     * Parsed as java.util.Date, so the server string must match the date format of the Gson
     * instance in use, or parsing fails.
     */
    @SerializedName("date_from")
    @Expose
    private Date mDateFrom;

    @SerializedName("date_to")
    @Expose
    private Date mDateTo;

    /**
     * Times are kept as raw strings; no format is checked here.
     */
    @SerializedName("time_from")
    @Expose
    private String mTimeFrom;

    @SerializedName("time_to")
    @Expose
    private String mTimeTo;

    /**
     * Day of week stays an unparsed string, in whatever form the server sends it.
     */
    @SerializedName("day_of_week")
    @Expose
    private String mDayOfWeek;

    @SerializedName("action")
    @Expose
    private String mAction;

    @SerializedName("argument")
    @Expose
    private String mArgument;

    /**
     * The Java field names say "Socket" while the JSON keys say "loyalty_w_"; the SerializedName
     * value, not the field name, decides the mapping.
     */
    @SerializedName("loyalty_w_closed_id")
    @Expose
    private Long mSocketClosedId;

    @SerializedName("loyalty_w_closed_url")
    @Expose
    private String mSocketClosedUrl;

    /**
     * The field and its accessors are spelled "SelfdId"; renaming them changes no JSON, but every
     * caller must be updated.
     */
    @SerializedName("loyalty_w_self_id")
    @Expose
    private Long mSocketSelfdId;

    @SerializedName("loyalty_w_self_url")
    @Expose
    private String mSocketSelfUrl;

    @SerializedName("loyalty_w_friend_id")
    @Expose
    private Long mSocketFriendId;

    @SerializedName("loyalty_w_friend_url")
    @Expose
    private String mSocketFriendUrl;

    @SerializedName("loyalty_w_company_id")
    @Expose
    private Long mSocketCompanyId;

    @SerializedName("loyalty_w_company_url")
    @Expose
    private String mSocketCompanyUrl;

    /**
     * Boxed Boolean: an absent key gives null, not false, so unboxing it without a check throws.
     */
    @SerializedName("time_atc")
    @Expose
    private Boolean mTimeAtc;

    @SerializedName("terms")
    @Expose
    private String mTerms;

    /**
     * Separate English terms text next to the default terms field.
     */
    @SerializedName("terms_en")
    @Expose
    private String mTermsEn;

    /**
     * Boolean flag kept apart from the privacy terms text; both can be set independently.
     */
    @SerializedName("privacy_terms_enabled")
    @Expose
    private Boolean mPrivacyTermsEnabled;

    @SerializedName("privacy_terms")
    @Expose
    private String mPrivacyTerms;


    /**
     * Nested object mapped by Gson from the client_fields key; null when the key is absent.
     */
    @SerializedName("client_fields")
    @Expose
    private ClientFields mClientFields;

    /**
     * No args constructor for use in serialization
     */
    public LoyaltyCardSettings() {
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        // Getters return the stored reference as it is, with no defaults, so null passes straight
        // through.
        return mTitle;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     *
     * @return
     * The gift
     */
    public String getGift() {
        return mGift;
    }

    /**
     *
     * @param gift
     * The gift
     */
    public void setGift(String gift) {
        this.mGift = gift;
    }

    /**
     *
     * @return
     * The typeId
     */
    public Long getTypeId() {
        return mTypeId;
    }

    /**
     *
     * @param typeId
     * The type_id
     */
    public void setTypeId(Long typeId) {
        this.mTypeId = typeId;
    }

    /**
     *
     * @return
     * The minimum
     */
    public Float getMinimum() {
        return mMinimum;
    }

    /**
     *
     * @param minimum
     * The minimum
     */
    public void setMinimum(Float minimum) {
        this.mMinimum = minimum;
    }

    /**
     *
     * @return
     * The dateFrom
     */
    public Date getDateFrom() {
        return mDateFrom;
    }

    /**
     *
     * @param dateFrom
     * The date_from
     */
    public void setDateFrom(Date dateFrom) {
        this.mDateFrom = dateFrom;
    }

    /**
     *
     * @return
     * The dateTo
     */
    public Date getDateTo() {
        return mDateTo;
    }

    /**
     *
     * @param dateTo
     * The date_to
     */
    public void setDateTo(Date dateTo) {
        this.mDateTo = dateTo;
    }

    /**
     *
     * @return
     * The dayOfWeek
     */
    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    /**
     *
     * @param dayOfWeek
     * The day_of_week
     */
    public void setDayOfWeek(String dayOfWeek) {
        this.mDayOfWeek = dayOfWeek;
    }

    /**
     *
     * @return
     * The timeFrom
     */
    public String getTimeFrom() {
        return mTimeFrom;
    }

    /**
     *
     * @param timeFrom
     * The time_from
     */
    public void setTimeFrom(String timeFrom) {
        this.mTimeFrom = timeFrom;
    }

    /**
     *
     * @return
     * The timeTo
     */
    public String getTimeTo() {
        return mTimeTo;
    }

    /**
     *
     * @param timeTo
     * The time_to
     */
    public void setTimeTo(String timeTo) {
        this.mTimeTo = timeTo;
    }

    /**
     *
     * @return
     * The timeAtc
     */
    public Boolean getTimeAtc() {
        return mTimeAtc;
    }

    /**
     *
     * @param timeAtc
     * The time_atc
     */
    public void setTimeAtc(Boolean timeAtc) {
        this.mTimeAtc = timeAtc;
    }

    /**
     *
     * @return
     * The terms
     */
    public String getTerms() {
        return mTerms;
    }

    /**
     *
     * @param terms
     * The terms
     */
    public void setTerms(String terms) {
        this.mTerms = terms;
    }

    /**
     *
     * @return
     * The termsEn
     */
    public String getTermsEn() {
        return mTermsEn;
    }

    /**
     *
     * @param termsEn
     * The terms_en
     */
    public void setTermsEn(String termsEn) {
        this.mTermsEn = termsEn;
    }

    /**
     *
     * @return
     * The action
     */
    public String getAction() {
        return mAction;
    }

    /**
     *
     * @param action
     * The action
     */
    public void setAction(String action) {
        this.mAction = action;
    }

    /**
     *
     * @return
     * The argument
     */
    public String getArgument() {
        return mArgument;
    }

    /**
     *
     * @param argument
     * The argument
     */
    public void setArgument(String argument) {
        this.mArgument = argument;
    }

    /**
     *
     * @return
     * The windows
     */
    public Integer getWindows() {
        return mWindows;
    }

    /**
     *
     * @param windows
     * The windows
     */
    public void setWindows(Integer windows) {
        this.mWindows = windows;
    }

    /**
     * @return renew type id number
     */
    public Long getRenewTypeId() {
        // Null when the renew_type_id key is absent.
        return mRenewTypeId;
    }

    /**
     * @param renewTypeId new renew type id number
     */
    public void setRenewTypeId(Long renewTypeId) {
        this.mRenewTypeId = renewTypeId;
    }

    /**
     * @return minimal number of renew days
     */
    public Integer getRenewDaysMin() {
        // Boxed Integer; null means the server sent no minimum.
        return mRenewDaysMin;
    }

    /**
     * @param renewDaysMin number of minimal renew days
     */
    public void setRenewDaysMin(Integer renewDaysMin) {
        this.mRenewDaysMin = renewDaysMin;
    }

    /**
     * @return Photo object id
     */
    public Long getPhotoId() {
        return mPhotoId;
    }

    /**
     * @param photoId Photo object id
     */
    public void setPhotoId(Long photoId) {
        this.mPhotoId = photoId;
    }

    /**
     * @return Photo file url
     */
    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    /**
     * @param photoUrl New photo file url
     */
    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    /**
     * @return closed card id
     */
    public Long getSocketClosedId() {
        return mSocketClosedId;
    }

    /**
     * @param socketClosedId new closed card id
     */
    public void setSocketClosedId(Long socketClosedId) {
        this.mSocketClosedId = socketClosedId;
    }

    /**
     * @return closed card url
     */
    public String getSocketClosedUrl() {
        return mSocketClosedUrl;
    }

    /**
     * @param socketClosedUrl new closed card url
     */
    public void setSocketClosedUrl(String socketClosedUrl) {
        this.mSocketClosedUrl = socketClosedUrl;
    }

    /**
     * @return self card id
     */
    public Long getSocketSelfdId() {
        // Returns the id mapped from loyalty_w_self_id.
        return mSocketSelfdId;
    }

    /**
     * @param socketSelfdId new self card id
     */
    public void setSocketSelfdId(Long socketSelfdId) {
        this.mSocketSelfdId = socketSelfdId;
    }

    /**
     * @return fetch card url for self
     */
    public String getSocketSelfUrl() {
        return mSocketSelfUrl;
    }

    /**
     * @param socketSelfUrl new fetch card url for self
     */
    public void setSocketSelfUrl(String socketSelfUrl) {
        this.mSocketSelfUrl = socketSelfUrl;
    }

    /**
     * @return friend card id
     */
    public Long getSocketFriendId() {
        return mSocketFriendId;
    }

    /**
     * @param socketFriendId new friend card id
     */
    public void setSocketFriendId(Long socketFriendId) {
        this.mSocketFriendId = socketFriendId;
    }

    /**
     * @return fetch card url for friend
     */
    public String getSocketFriendUrl() {
        return mSocketFriendUrl;
    }

    /**
     * @param socketFriendUrl new fetch card url for friend
     */
    public void setSocketFriendUrl(String socketFriendUrl) {
        this.mSocketFriendUrl = socketFriendUrl;
    }

    /**
     * @return id of company
     */
    public Long getSocketCompanyId() {
        return mSocketCompanyId;
    }

    /**
     * @param socketCompanyId new id of company
     */
    public void setSocketCompanyId(Long socketCompanyId) {
        this.mSocketCompanyId = socketCompanyId;
    }

    /**
     * @return fetch card url for company
     */
    public String getSocketCompanyUrl() {
        return mSocketCompanyUrl;
    }

    /**
     * @param socketCompanyUrl new fetch card url for company
     */
    public void setSocketCompanyUrl(String socketCompanyUrl) {
        this.mSocketCompanyUrl = socketCompanyUrl;
    }

    /**
     * @return Boolean, whether privacy terms are enabled
     */
    public Boolean getPrivacyTermsEnabled() {
        // May be null as well as true or false.
        return mPrivacyTermsEnabled;
    }

    /**
     * @param privacyTermsEnabled new Boolean, whether privacy terms are enabled
     */
    public void setPrivacyTermsEnabled(Boolean privacyTermsEnabled) {
        this.mPrivacyTermsEnabled = privacyTermsEnabled;
    }

    /**
     * @return privacy terms
     */
    public String getPrivacyTerms() {
        return mPrivacyTerms;
    }

    /**
     * @param privacyTerms new privacy terms
     */
    public void setPrivacyTerms(String privacyTerms) {
        this.mPrivacyTerms = privacyTerms;
    }

    /**
     * @return client fields object
     */
    public ClientFields getClientFields() {
        // Returns the same nested instance, not a copy, so changes made through it alter these
        // settings.
        return mClientFields;
    }

    /**
     * @param clientFields client fields object
     */
    public void setClientFields(ClientFields clientFields) {
        this.mClientFields = clientFields;
    }
}
