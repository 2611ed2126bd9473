/*
 * Builds the form-encoded body that enrolls a user in an offer. toString uses reflection to write
 * each non-null @PostData field as name=value, URL-encodes the values as UTF-8 and joins the pairs
 * with "&". No cart data is added.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EnrollOfferDto {

    @PostData("cid")
    private String mCid;

    @PostData("user_data[phone]")
    private String mPhone;

    @PostData("user_data[name]")
    private String mName;

    @PostData("user_data[email]")
    private String mEmail;

    /**
     * Defaults to 0, so company_address is sent even when no address is set; setting it to null
     * drops the field.
     */
    @PostData("company_address")
    private Long mAddressId = 0L;

    /**
     * A primitive long, so offer_id is always sent, as 0 when setOfferId was never called.
     */
    @PostData("offer_id")
    private long mOfferId;

    public EnrollOfferDto() {

    }

    @Override
    public String toString() {
        List<String> postParams = new ArrayList<>();
        final Field[] fields = EnrollOfferDto.class.getDeclaredFields();
        for(final Field field : fields) {
            if(field.getAnnotation(PostData.class) != null) {
                try {
                    field.setAccessible(true);
                    String postName = field.getAnnotation(PostData.class).value();
                    postParams.add(postName + "=" + URLEncoder.encode(field.get(this).toString(),"UTF-8"));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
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

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    public void setOfferId(final long offerId) {
        mOfferId = offerId;
    }
}
