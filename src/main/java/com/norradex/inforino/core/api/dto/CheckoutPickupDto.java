/*
 * Builds the form-encoded request body for a pickup, preorder or "tc" checkout. Callers fill the
 * fields through setters and then call toString. toString first emits one order_cart entry per
 * item in the shared Cart singleton. It then uses reflection to add one name=value pair for each
 * @PostData field that is not null. The cart is read when toString runs, so the body reflects the
 * cart at that moment, not at the time the fields were set.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.PurchasableHelper;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CheckoutPickupDto {

    public static enum Type {
        Pickup,
        Preorder,
        TC
    }

    @PostData("cid")
    private String mCid;

    @PostData("user_data[phone]")
    private String mPhone;

    @PostData("user_data[name]")
    private String mName;

    @PostData("user_data[email]")
    private String mEmail;

    @PostData("company_address")
    private Long mAddressId = 0L;

    /**
     * Defaults to 1, but toString overwrites it with the type of each cart item in turn, so the
     * last item's type is sent. With an empty cart, the default or the last value set stays.
     */
    @PostData("type")
    private Integer mItemType = 1;

    @PostData("user_data[comments]")
    private String mComments;

    @PostData("order_type")
    private String mType;

    @PostData("user_data[undefined]")
    private String mUndefined;

    @PostData("user_data[date]")
    private String mDate;

    @PostData("user_data[persons_num]")
    private String mPersons;

    @PostData("user_data[car_plate]")
    private String mCarPlate;

    @PostData("user_data[target]")
    private String mTarget;

    @PostData("user_data[tc]")
    private String mTC;

    /**
     * Pickup and any unlisted value map to "pickup", and a null type throws NullPointerException
     * in the switch. Until this is called, order_type is left out of the body.
     */
    public void setType(final Type type) {
        switch (type) {
            case Preorder:
                mType = "preorder";
                break;
            case TC:
                mType = "tc";
                break;
            default:
                mType = "pickup";
                break;
        }
    }

    public void setArrivalTime(final String date) {
        mDate = date;
    }

    public void setAutoNumber(final String carPlate) {
        mCarPlate = carPlate;
    }

    public CheckoutPickupDto() {

    }

    @Override
    public String toString() {
        List<String> postParams = new ArrayList<>();

        for (PurchasableHelper item : Cart.getInstance().getOrderList()) {
            // Runs before the reflection loop so that the "type" parameter carries the cart's item
            // type.
            mItemType = item.getType();
            // An item with id 7 held twice in the cart yields "order_cart[7]=2".
            postParams.add(String.format("order_cart[%d]=%d",
                    item.getId(),
                    Cart.getInstance().getCount(item)));
        }

        final Field[] fields = CheckoutPickupDto.class.getDeclaredFields();
        for (final Field field : fields) {
            if (field.getAnnotation(PostData.class) != null) {
                try {
                    field.setAccessible(true);
                    String postName = field.getAnnotation(PostData.class).value();
                    // Only the value is URL-encoded, so "A B" becomes "A+B"; the name is added as
                    // written. A null field throws inside the try and is skipped, so unset fields
                    // are omitted from the body.
                    postParams.add(postName + "=" + URLEncoder.encode(field.get(this).toString(), "UTF-8"));
                } catch (Exception e) {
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

    public void setEmail(final String email) {
        mEmail = email;
    }

    public void setComments(final String comments) {
        mComments = comments;
    }

    /**
     * Sent under user_data[undefined], as "1" when accepted and "0" otherwise.
     */
    public void setTermsAccepted(final boolean accepted) {
        mUndefined = accepted ? "1" : "0";
    }

    public void setPersons(String persons) {
        mPersons = persons;
    }

    public void setAddressId(Long addressId) {
        mAddressId = addressId;
    }

    public void setTC(final String tc) { mTC = tc;}

    public void setTarget(final String target) {
        mTarget = target;
    }
}
