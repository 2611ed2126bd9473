/*
 * Builds the form-encoded body for a freeze request, with the user fields nested under
 * payload[...] keys. Callers fill the fields with setters and then call toString. toString uses
 * reflection to write each non-null @PostData field as name=value and joins the pairs with "&".
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FreezeDto {

    /**
     * Stored as an int, not a string, so cid is always sent, as 0 if it was never set.
     */
    @PostData("cid")
    private int mAppsId;

    @PostData("payload[kUserInfoClientPhone]")
    private String mPhone;

    @PostData("payload[kUserInfoClientName]")
    private String mName;

    @PostData("payload[kUserInfoClientEmail]")
    private String mEmail;

    @PostData("payload[kUserInfoAddressId]")
    private long mAddressId;

    @PostData("payload[kUserInfoComment]")
    private String mComments;

    /**
     * Serialized through Boolean.toString, so the body carries "true" or "false" instead of the
     * "1"/"0" used by the other forms.
     */
    @PostData("payload[kUserInfoTermsAccepted]")
    private boolean mTermsAccepted;

    @PostData("payload[kUserInfoCardNumber]")
    private String mCardNumber;

    @PostData("payload[kUserInfoStartDate]")
    private String mStartDate;

    /**
     * Boxed, so payload[kUserInfoLengthDays] is left out when no day count is set.
     */
    @PostData("payload[kUserInfoLengthDays]")
    private Integer mLength;

    public FreezeDto() {

    }

    public void setAppsId(final int cid) {
        mAppsId = cid;
    }

    public void setPhone(final String phone) {
        mPhone = phone;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    /**
     * Fills payload[kUserInfoAddressId]. Because the field is primitive, it is sent as 0 when
     * never set.
     */
    public void setAppointmentAddressId(long appointmentAddressId) {
        mAddressId = appointmentAddressId;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setDaysCount(Integer daysCount) {
        mLength = daysCount;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        mTermsAccepted = termsAccepted;
    }

    public void setComments(String comments) {
        mComments = comments;
    }

    @Override
    public String toString() {
        List<String> postParams = new ArrayList<>();
        final Field[] fields = FreezeDto.class.getDeclaredFields();
        for(final Field field : fields) {
            if(field.getAnnotation(PostData.class) != null) {
                try {
                    field.setAccessible(true);
                    String postName = field.getAnnotation(PostData.class).value();
                    // Field.get boxes primitive fields, so their toString yields the plain number
                    // or boolean text.
                    postParams.add(postName + "=" + URLEncoder.encode(field.get(this).toString(),"UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.join("&", postParams);
    }
}
