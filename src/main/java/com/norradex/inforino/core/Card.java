/*
 * Models one JSON form-configuration response whose fields Gson binds by their @SerializedName
 * keys: a top-level status, time and a Data block. Data holds form texts, a photo limit,
 * recipients, email targets and two maps of field descriptors, CardItem under "params" and
 * MoreUserInfo under "personal". UserInfo turns paired show/required flags into an ordered list of
 * CardItem labels. Parsed Card bodies are kept in three static slots: setInstance stores the body
 * of a Retrofit Response under a slot id, and getInstance later reads the same slot back.
 */
package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.ClientFields;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class Card {
    private final static String TAG = Card.class.getCanonicalName();

    /**
     * Slot for id 1; mInstance2 holds id 2 and mInstance3 takes every other id, so all three stay
     * null until setInstance fills them.
     */
    private static Card mInstance = null;
    private static Card mInstance2 = null;
    private static Card mInstance3 = null;

    /**
     * Form settings carried under the response's "data" key; CardItem, MoreUserInfo and
     * ClientFields describe which inputs the form asks for.
     */
    public class Data {

        @SerializedName("title")
        private String title;
        @SerializedName("header_title")
        private String headerTitle;
        @SerializedName("use_camera")
        private Boolean useCamera;
        @SerializedName("max_photos")
        private Integer maxPhotos;
        @SerializedName("show_title")
        private Boolean showTitle;
        @SerializedName("submit_title")
        private String submitButtonTitle;
        @SerializedName("submit_color")
        private String submitButtonColor;
        @SerializedName("terms")
        private String terms;
        @SerializedName("privacy")
        private String privacy;
        @SerializedName("message_sending")
        private String mMessageSending;
        @SerializedName("message_success")
        private String mMessageSuccess;
        @SerializedName("message_failed")
        private String mMessageFailed;

        /**
         * Starts as an empty list, not null, when a Data is built by its constructor; entries bind
         * from "recipients".
         */
        @SerializedName("recipients")
        public List<Recipient> Recipients = new ArrayList<>();

        @SerializedName("recipients_title")
        public String RecipientsTitle;


        /**
         * Bound from the JSON key "terms_show", so the field name does not match the key.
         */
        @SerializedName("terms_show")
        private Boolean termsShowMultiple;
        /*
         * This field will be used for storing email for
         * first and copy email
         */
        @SerializedName("email")
        private String email;
        @SerializedName("email_copy")
        private String emailCopy;
        @SerializedName("lead_title")
        private String leadTitle;
        @SerializedName("show_lead")
        private Boolean showLeadTitle;
        @SerializedName("params")
        private Map<String, CardItem> cardItems = new HashMap<>();
        @SerializedName("personal")
        private Map<String, MoreUserInfo> moreUserInfo = new HashMap<>();
        @SerializedName("fields")
        private ClientFields userInfo;
        private Map<String, Object> additionalProperties = new HashMap<>();

        /**
         * showTitle must be non-null, because unboxing a null Boolean throws NullPointerException.
         * When showTitle is true, the map is not checked. For example, showTitle false with two
         * params entries gives true, and showTitle false with an empty map gives false.
         */
        public boolean hasCardItemModule() {
            return showTitle || cardItems.size() != 0;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public Boolean getUseCamera() {
            return useCamera;
        }

        public void setUseCamera(Boolean useCamera) {
            this.useCamera = useCamera;
        }

        /**
         * A null maxPhotos from the response becomes 4; any value that was set, including 0 or a
         * negative number, is returned unchanged.
         */
        public Integer getMaxPhotos() {
            // Default number for photo select module
            return maxPhotos == null ? Integer.valueOf(4) : maxPhotos;
        }

        public void setMaxPhotos(Integer maxPhotos) {
            this.maxPhotos = maxPhotos;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Boolean getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(Boolean showTitle) {
            this.showTitle = showTitle;
        }

        public String getTerms() {
            return terms;
        }

        public void setTerms(String terms) {
            this.terms = terms;
        }

        public Boolean getTermsShowMultiple() {
            return termsShowMultiple;
        }

        public void setTermsShowMultiple(Boolean termsShowMultiple) {
            this.termsShowMultiple = termsShowMultiple;
        }

        public String getPrivacy() {
            return privacy;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Always returns a new list of exactly two entries: email first, then emailCopy. A missing
         * value stays in its place as null, so email "a" with no copy gives ["a", null].
         */
        public List<String> getEmailList() {
            List<String> emailList = new ArrayList<>();
            emailList.add(email);
            emailList.add(emailCopy);

            return emailList;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmailCopy() {
            return emailCopy;
        }

        public void setEmailCopy(String emailCopy) {
            this.emailCopy = emailCopy;
        }

        /**
         * Returns the live map bound from "params", so changes made through the result show up in
         * this Data.
         */
        public Map<String, CardItem> getCardItems() {
            return cardItems;
        }

        public void setCardItems(Map<String, CardItem> cardItems) {
            this.cardItems = cardItems;
        }

        public ClientFields getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(ClientFields userInfo) {
            this.userInfo = userInfo;
        }

        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        public String getLeadTitle() {
            return leadTitle;
        }

        public void setLeadTitle(String leadTitle) {
            this.leadTitle = leadTitle;
        }

        public Boolean getShowLeadTitle() {
            return showLeadTitle;
        }

        public void setShowLeadTitle(Boolean showLeadTitle) {
            this.showLeadTitle = showLeadTitle;
        }

        public String getSubmitButtonTitle() {
            return submitButtonTitle;
        }

        public void setSubmitButtonTitle(String submitButtonTitle) {
            this.submitButtonTitle = submitButtonTitle;
        }

        public String getSubmitButtonColor() {
            return submitButtonColor;
        }

        public void setSubmitButtonColor(String submitButtonColor) {
            this.submitButtonColor = submitButtonColor;
        }

        /**
         * Live map bound from the JSON key "personal"; changes made through the result alter this
         * Data.
         */
        public Map<String, MoreUserInfo> getMoreUserInfo() {
            return moreUserInfo;
        }

        public void setMoreUserInfo(Map<String, MoreUserInfo> moreUserInfo) {
            this.moreUserInfo = moreUserInfo;
        }

        public String getMessageSending() {
            return mMessageSending;
        }

        public String getMessageSuccess() {
            return mMessageSuccess;
        }

        public String getMessageFailed() {
            return mMessageFailed;
        }
    }

    /**
     * Pairs of flags for seven personal fields: *_show decides whether a field appears, and *_req
     * whether it must be filled.
     */
    public class UserInfo {

        @SerializedName("name_last_show")
        private Boolean nameLastShow;
        @SerializedName("name_last_req")
        private Boolean nameLastReq;
        @SerializedName("name_first_show")
        private Boolean nameFirstShow;
        @SerializedName("name_first_req")
        private Boolean nameFirstReq;
        @SerializedName("name_father_show")
        private Boolean nameFatherShow;
        @SerializedName("name_father_req")
        private Boolean nameFatherReq;
        @SerializedName("phone_show")
        private Boolean phoneShow;
        @SerializedName("phone_req")
        private Boolean phoneReq;
        @SerializedName("email_show")
        private Boolean emailShow;
        @SerializedName("email_req")
        private Boolean emailReq;
        @SerializedName("bday_show")
        private Boolean bdayShow;
        @SerializedName("bday_req")
        private Boolean bdayReq;
        @SerializedName("gender_show")
        private Boolean genderShow;
        @SerializedName("gender_req")
        private Boolean genderReq;

        private Map<String, Object> additionalProperties = new HashMap<>();

        /**
         * Builds the list in a fixed order: first name, last name, patronymic, phone, e-mail,
         * birthday, gender. This differs from the order the fields are declared in. The labels are
         * the same strings that CardUpload matches after lowercasing its params, so changing one
         * label breaks that match. For example, nameFirstShow true with nameFirstReq false plus
         * phoneShow true with phoneReq true gives [("Имя", false), ("Телефон", true)].
         */
        public List<CardItem> getCardItems() {
            List<CardItem> cardItemList = new ArrayList<>();
            // All seven *_show flags must be non-null, or unboxing throws NullPointerException. A
            // *_req flag is read only when its *_show flag is true, so it may be null while the
            // field is hidden.
            if (nameFirstShow) {
                if (nameFirstReq) {
                    // CardItem is a non-static inner class, so the new item is created against the
                    // same enclosing Card as this UserInfo.
                    cardItemList.add(new CardItem("Имя", true));
                } else {
                    cardItemList.add(new CardItem("Имя", false));
                }
            }
            if (nameLastShow) {
                if (nameLastReq) {
                    cardItemList.add(new CardItem("Фамилия", true));
                } else {
                    cardItemList.add(new CardItem("Фамилия", false));
                }
            }
            if (nameFatherShow) {
                if (nameFatherReq) {
                    cardItemList.add(new CardItem("Отчество", true));
                } else {
                    cardItemList.add(new CardItem("Отчество", false));
                }
            }
            if (phoneShow) {
                if (phoneReq) {
                    cardItemList.add(new CardItem("Телефон", true));
                } else {
                    cardItemList.add(new CardItem("Телефон", false));
                }
            }
            if (emailShow) {
                if (emailReq) {
                    cardItemList.add(new CardItem("E-mail", true));
                } else {
                    cardItemList.add(new CardItem("E-mail", false));
                }
            }
            if (bdayShow) {
                if (bdayReq) {
                    cardItemList.add(new CardItem("День рождения", true));
                } else {
                    cardItemList.add(new CardItem("День рождения", false));
                }
            }
            if (genderShow) {
                if (genderReq) {
                    cardItemList.add(new CardItem("Пол", true));
                } else {
                    cardItemList.add(new CardItem("Пол", false));
                }
            }
            return cardItemList;
        }

        public Boolean getNameLastShow() {
            return nameLastShow;
        }

        public void setNameLastShow(Boolean nameLastShow) {
            this.nameLastShow = nameLastShow;
        }

        public Boolean getNameLastReq() {
            return nameLastReq;
        }

        public void setNameLastReq(Boolean nameLastReq) {
            this.nameLastReq = nameLastReq;
        }

        public Boolean getNameFirstShow() {
            return nameFirstShow;
        }

        public void setNameFirstShow(Boolean nameFirstShow) {
            this.nameFirstShow = nameFirstShow;
        }

        public Boolean getNameFirstReq() {
            return nameFirstReq;
        }

        public void setNameFirstReq(Boolean nameFirstReq) {
            this.nameFirstReq = nameFirstReq;
        }

        public Boolean getNameFatherShow() {
            return nameFatherShow;
        }

        public void setNameFatherShow(Boolean nameFatherShow) {
            this.nameFatherShow = nameFatherShow;
        }

        public Boolean getNameFatherReq() {
            return nameFatherReq;
        }

        public void setNameFatherReq(Boolean nameFatherReq) {
            this.nameFatherReq = nameFatherReq;
        }

        public Boolean getPhoneShow() {
            return phoneShow;
        }

        public void setPhoneShow(Boolean phoneShow) {
            this.phoneShow = phoneShow;
        }

        public Boolean getPhoneReq() {
            return phoneReq;
        }

        public void setPhoneReq(Boolean phoneReq) {
            this.phoneReq = phoneReq;
        }

        public Boolean getEmailShow() {
            return emailShow;
        }

        public void setEmailShow(Boolean emailShow) {
            this.emailShow = emailShow;
        }

        public Boolean getEmailReq() {
            return emailReq;
        }

        public void setEmailReq(Boolean emailReq) {
            this.emailReq = emailReq;
        }

        public Boolean getBdayShow() {
            return bdayShow;
        }

        public void setBdayShow(Boolean bdayShow) {
            this.bdayShow = bdayShow;
        }

        public Boolean getBdayReq() {
            return bdayReq;
        }

        public void setBdayReq(Boolean bdayReq) {
            this.bdayReq = bdayReq;
        }

        public Boolean getGenderShow() {
            return genderShow;
        }

        public void setGenderShow(Boolean genderShow) {
            this.genderShow = genderShow;
        }

        public Boolean getGenderReq() {
            return genderReq;
        }

        public void setGenderReq(Boolean genderReq) {
            this.genderReq = genderReq;
        }

        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

    /**
     * One form input: a title and whether it must be filled. Items come either from the "params"
     * map or from UserInfo.getCardItems.
     */
    public class CardItem {

        @SerializedName("title")
        private String title;
        @SerializedName("required")
        private Boolean required;

        private Map<String, Object> additionalProperties = new HashMap<>();

        /**
         * Leaves title and required null.
         */
        public CardItem() {
        }

        /**
         * The primitive flag is boxed into required, so items built here never hold a null
         * required.
         */
        public CardItem(String title, boolean required) {
            this.title = title;
            this.required = required;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Boolean getRequired() {
            return required;
        }

        public void setRequired(Boolean required) {
            this.required = required;
        }

        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

    /**
     * Descriptor of one extra personal field bound from the "personal" map; unlike CardItem, it
     * also carries its own show flag.
     */
    public class MoreUserInfo {

        @SerializedName("title")
        private String title;
        @SerializedName("show")
        private Boolean show;
        @SerializedName("required")
        private Boolean required;

        private Map<String, Object> additionalProperties = new HashMap<>();

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Boolean getShow() {
            return show;
        }

        public void setShow(Boolean show) {
            this.show = show;
        }

        public Boolean getRequired() {
            return required;
        }

        public void setRequired(Boolean required) {
            this.required = required;
        }

        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

    /**
     * Static nested class, so a Recipient can be created without an enclosing Card, unlike the
     * other nested types.
     */
    public static class Recipient {
        @SerializedName("id")
        public Long Id;

        @SerializedName("name")
        public String Name;

        /**
         * The primitive id is boxed into Id, so recipients built here always have a non-null Id.
         */
        public Recipient(long id, String name) {
            Id = id;
            Name = name;
        }

        /**
         * String conversion yields only the recipient's name, and "null" wherever Name is null.
         */
        @Override
        public String toString() {
            return Name;
        }
    }

    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private Data data;
    @SerializedName("time")
    private Double time;
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Private, so code outside Card cannot call new Card(); instances come from deserialization or
     * from Card itself.
     */
    private Card() {

    }

    /**
     * Package-private. It stores the body of the response, replacing what the slot held before: id
     * 1 goes to mInstance, id 2 to mInstance2, and any other id, such as 0, 3 or -1, to
     * mInstance3. Retrofit's body() is null for a non-successful response, so such a response
     * clears the slot.
     */
    static void setInstance(int id, Response<Card> card) {
        if (id == 1) {
            mInstance = card.body();
        } else if (id == 2) {
            mInstance2 = card.body();
        } else {
            mInstance3 = card.body();
        }
    }

    /**
     * Uses the same id mapping as setInstance, so getInstance(7) and getInstance(3) both return
     * mInstance3. The result is null until that slot has been set with a non-null body.
     */
    public static Card getInstance(int id) {
        Card card;
        if (id == 1) {
            card = mInstance;
        } else if (id == 2) {
            card = mInstance2;
        } else {
            card = mInstance3;
        }
        return card;
    }

    /**
     * Returns the constant "data" whatever the contents, so logging a Card shows none of its
     * fields.
     */
    @Override
    public String toString() {
        return "data";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null when the response carried no "data" key.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Boxed Double bound from "time"; it stays null when the key is absent.
     */
    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

}
