/*
 * Builds the form-encoded body for booking an appointment. Callers set the contact data, date,
 * address, payment form and terms flag, then call toString. toString uses reflection to write each
 * non-null @PostData field, then appends one order_cart entry per item in the shared Cart
 * singleton. In this body the cart entries come after the user data.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.PurchasableHelper;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CreateAppointmentDto {

    @PostData("cid")
    private String mCid;

    @PostData("user_data[phone]")
    private String mPhone;

    @PostData("user_data[name]")
    private String mName;

    @PostData("user_data[email]")
    private String mEmail;

    @PostData("user_data[appointment_date]")
    private String mAppointmentDate;

    @PostData("user_data[appointment_address]")
    private Long mAppointmentAddressId;

    @PostData("user_data[comments]")
    private String mComments;

    /**
     * Starts as an empty string, so user_data[payform]= is always sent, even if setPayform is
     * never called.
     */
    @PostData("user_data[payform]")
    private String mPayform = "";

    @PostData("user_data[undefined]")
    private String mUndefined;


    public CreateAppointmentDto() {

    }

    @Override
    public String toString() {
        List<String> postParams = new ArrayList<>();
        final Field[] fields = CreateAppointmentDto.class.getDeclaredFields();
        for(final Field field : fields) {
            if(field.getAnnotation(PostData.class) != null) {
                try {
                    field.setAccessible(true);
                    String postName = field.getAnnotation(PostData.class).value();
                    // Values are URL-encoded as UTF-8. A null field throws inside the try and is
                    // skipped, so it is left out of the body.
                    postParams.add(postName + "=" + URLEncoder.encode(field.get(this).toString(),"UTF-8"));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With an empty cart, no order_cart pairs are added.
        for(PurchasableHelper item : Cart.getInstance().getOrderList())
            postParams.add(String.format("order_cart[%d]=%d",
                    item.getId(),
                    Cart.getInstance().getCount(item)));

        return TextUtils.join("&", postParams);
    }

    public void setAppsId(final int cid) {
        mCid = Integer.toString(cid);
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

    public void setPayform(final String payform) {
        mPayform = payform;
    }

    public void setComments(final String comments) {
        mComments = comments;
    }

    /**
     * Encoded as "1" or "0" under user_data[undefined].
     */
    public void setTermsAccepted(final boolean accepted) {
        mUndefined = accepted ? "1" : "0";
    }

    public void setAppointmentDate(final Calendar calendar) {
        // Formats the day without padding, the full month name and a four-digit year. The month
        // name is in the device's default language, so the text sent depends on the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        mAppointmentDate = dateFormat.format(calendar.getTimeInMillis());
    }

    public void setAppointmentAddressId(Long addressId) {
        mAppointmentAddressId = addressId;
    }
}
