package com.norradex.inforino.core;

import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardUpload {
    /**
     * Defaults to 1 unless setCardTypeId replaces it.
     */
    @Expose
    @SerializedName("card_type_id")
    private Integer mCardTypeId = 1;

    @Expose
    @SerializedName("address_id")
    private Long mAddressId;

    @Expose
    @SerializedName("card_id")
    private Long mCardId;

    @Expose
    @SerializedName("photo_count")
    private Integer mPhotoCount;

    @SerializedName("recipient_id")
    public Long RecipientId;

    @Expose
    @SerializedName("params")
    private Map<String, String> mCardItem = new HashMap<>();

    @Expose
    @SerializedName("personal")
    private Map<String, String> mUserAdditionalInfo = new HashMap<>();

    @Expose
    @SerializedName("user")
    private OrderUserDto mUserInfo;

    public CardUpload() {

    }

    /**
     * titles become params_1, params_2 and so on, numbered from 1 in list order. The first
     * minRequired entries are matched by their label in params onto the user DTO.
     * The entries from index minRequired onward become personal_N. For example, with 5 values and
     * minRequired 3, indexes 0, 1 and 2 go to the user and indexes 3 and 4 become personal_1 and
     * personal_2.
     */
    public CardUpload(List<String> titles, List<String> params, List<String> values, int minRequired) {
        int i = 1;
        for (String title : titles) {
            mCardItem.put("params_" + String.valueOf(i), title);
            i++;
        }

        mUserInfo = new OrderUserDto();
        // params must hold at least minRequired entries, or values.size() entries if that is
        // fewer. If minRequired is greater than values.size(), only values.size() entries are read.
        for (int f = 0; f < minRequired && f < values.size(); ++f) {
            // toLowerCase uses the default locale. The labels below are the lower-case forms of
            // the titles produced by UserInfo.getCardItems. A label that matches none of them is
            // skipped without error.
            switch (params.get(f).toLowerCase()) {
                case "имя":
                    mUserInfo.setFirstName(values.get(f));
                    break;
                case "фамилия":
                    mUserInfo.setLastName(values.get(f));
                    break;
                case "отчество":
                    mUserInfo.setMiddleName(values.get(f));
                    break;
                case "телефон":
                    mUserInfo.setPhone(values.get(f));
                    break;
                case "e-mail":
                    mUserInfo.setEmail(values.get(f));
                    break;
                case "день рождения":
                    mUserInfo.setBirthday(values.get(f));
                    break;
                case "пол":
                    mUserInfo.setGender(values.get(f));
                    break;
            }
        }
        // Keys restart at 1 however large minRequired is. If minRequired is negative, values.get
        // is called with a negative index and throws.
        for (int f = minRequired; f < values.size(); ++f) {
            mUserAdditionalInfo.put("personal_" + String.valueOf(f - minRequired + 1), values.get(f));
        }
    }


    public void setCardTypeId(Integer cardTypeId) {
        this.mCardTypeId = cardTypeId;
    }

    public void setAddressId(Long addressId) {
        this.mAddressId = addressId;
    }

    public void setCardId(Long cardId) {
        this.mCardId = cardId;
    }

    public void setPhotoCount(Integer photoCount) {
        this.mPhotoCount = photoCount;
    }

    public void setmCardItem(Map<String, String> mCardItem) {
        this.mCardItem = mCardItem;
    }

    public void setmUserAdditionalInfo(Map<String, String> mUserAdditionalInfo) {
        this.mUserAdditionalInfo = mUserAdditionalInfo;
    }

    public void setmUserInfo(OrderUserDto mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public Map<String, String> getmCardItem() {
        return mCardItem;
    }

    public Map<String, String> getmUserAdditionalInfo() {
        return mUserAdditionalInfo;
    }

    public OrderUserDto getmUserInfo() {
        return mUserInfo;
    }
}
