/*
 * Gathers the buyer, address and order details of a checkout and renders them as one URL-encoded
 * form body, together with the current contents of the shared Cart. Setters fill the tagged
 * fields. toString reads the cart first and then every @PostData field by reflection, so the
 * result depends on the cart's state at the moment it is called.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.PurchasableHelper;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CheckoutDto {

    @PostData("cid")
    private String mCid;
    @PostData("user_data[phone]")
    private String mPhone;
    @PostData("user_data[name]")
    private String mName;
    @PostData("user_data[email]")
    private String mEmail;
    @PostData("user_data[town]")
    private String mCity;
    @PostData("user_data[metro]")
    private String mSubway;
    @PostData("user_data[street]")
    private String mStreet;
    @PostData("user_data[building]")
    private String mHouse;
    @PostData("user_data[korpus]")
    private String mHousing;
    @PostData("user_data[stroenie]")
    private String mBuilding;
    @PostData("user_data[podezd]")
    private String mPorch;
    @PostData("user_data[domofon]")
    private String mIntercom;
    @PostData("user_data[officenum]")
    private String mApartment;
    @PostData("user_data[stage]")
    private String mFloor;
    @PostData("user_data[add_addr]")
    private String mSaveAddress;
    /**
     * Defaults to an empty string, so user_data[payform] is always sent even when setPayform is
     * never called.
     */
    @PostData("user_data[payform]")
    private String mPayform = "";
    @PostData("user_data[comments]")
    private String mComments;
    @PostData("user_data[undefined]")
    private String mUndefined;
    @PostData("user_data[persons_num]")
    private String mPersons;
    @PostData("user_data[need_unload]")
    private String mUnloadNeeded;
    /**
     * Defaults to 0, so company_address is sent as 0 unless another id, or null, is set.
     */
    @PostData("company_address")
    private Long mAddressId = 0L;
    /**
     * Starts at 1 but is overwritten by toString with the type of the last cart item.
     */
    @PostData("type")
    private Integer mType = 1;

    @Override
    public String toString() {
        List<String> entries = new ArrayList<String>();

        // Adds one order_cart[id]=count pair per cart item; for example, item 12 held 3 times
        // gives order_cart[12]=3. Each pass also stores that item's type in mType, so the type
        // field sent below is the last item's, and with an empty cart mType keeps its earlier
        // value. Calling toString therefore changes this object.
        for (PurchasableHelper helper : Cart.getInstance().getOrderList()) {
            mType = helper.getType();
            entries.add(String.format("order_cart[%d]=%d", helper.getId(), Cart.getInstance().getCount(helper)));
        }

        // Uses the same reflective encoding as AttendEventDto, but over CheckoutDto's own declared
        // fields: each non-null tagged value is UTF-8 URL-encoded, and a null field throws inside
        // the try and is skipped.
        for (Field field : CheckoutDto.class.getDeclaredFields()) {
            PostData postData = field.getAnnotation(PostData.class);
            if (postData != null) {
                try {
                    field.setAccessible(true);
                    String value = URLEncoder.encode(field.get(this).toString(), "UTF-8");
                    String key = field.getAnnotation(PostData.class).value();
                    entries.add(key + "=" + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.join("&", entries);
    }

    public void setAppsId(int id) {
        mCid = Integer.toString(id);
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setSubway(String subway) {
        mSubway = subway;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public void setHouse(String house) {
        mHouse = house;
    }

    public void setHousing(String housing) {
        mHousing = housing;
    }

    public void setBuilding(String building) {
        mBuilding = building;
    }

    public void setPorch(String porch) {
        mPorch = porch;
    }

    public void setIntercom(String intercom) {
        mIntercom = intercom;
    }

    public void setApartment(String apartment) {
        mApartment = apartment;
    }

    public void setFloor(String floor) {
        mFloor = floor;
    }

    /**
     * Boolean flags are sent as "1" or "0"; terms acceptance and unloading use the same encoding.
     */
    public void setSaveAddress(boolean save) {
        mSaveAddress = save ? "1" : "0";
    }

    public void setPayform(String method) {
        mPayform = method;
    }

    public void setComments(String comments) {
        mComments = comments;
    }

    public void setTermsAccepted(boolean accepted) {
        mUndefined = accepted ? "1" : "0";
    }

    public void setPersons(String persons) {
        mPersons = persons;
    }

    public void setAddressId(Long id) {
        mAddressId = id;
    }

    public void setUnloadNeeded(boolean unloadNeeded) {
        mUnloadNeeded = unloadNeeded ? "1" : "0";
    }
}
