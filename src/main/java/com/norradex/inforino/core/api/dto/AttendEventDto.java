/*
 * Collects the fields of an event attendance request and serializes them as a URL-encoded form
 * body, one key=value pair per field tagged with @PostData.
 */
package com.norradex.inforino.core.api.dto;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AttendEventDto {

    @PostData("cid")
    private String mCid;
    @PostData("user_data[phone]")
    private String mPhone;
    @PostData("user_data[name]")
    private String mName;
    @PostData("user_data[email]")
    private String mEmail;
    @PostData("user_data[undefined]")
    private String mUndefined;
    @PostData("event_id")
    private Long mEventId;
    @PostData("cancel")
    private int mCancel;

    @Override
    public String toString() {
        List<String> entries = new ArrayList<String>();
        for (Field field : getClass().getDeclaredFields()) {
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

    public void setTermsAccepted(boolean accepted) {
        // Terms acceptance is sent under the user_data[undefined] key as "1" or "0".
        mUndefined = accepted ? "1" : "0";
    }

    public void setEventId(Long eventId) {
        mEventId = eventId;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel ? 1 : 0;
    }
}
