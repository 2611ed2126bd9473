/*
 * Represents a push notification with an id, a message and an optional landing action. tryParse
 * builds one from either a key/value map or a Bundle and rejects data without a usable id or
 * message. The Parcelable methods let the object pass between Android components. writeToParcel
 * and the Parcel constructor must write and read the five fields in the same order.
 */
package com.norradex.inforino.core.api.dto;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norradex.inforino.core.R;

import java.util.Map;

public class Notification implements Parcelable {

    private String mMessage;
    private String mAction;
    private String mArgument;
    private String mButtonTitle;
    private Long mNotificationId;

    /**
     * A missing or non-numeric id makes Long.parseLong throw NumberFormatException, a subclass of
     * IllegalArgumentException. An id of "0" is rejected explicitly.
     */
    public static Notification tryParse(final Context context, final Map<String,String> data) throws IllegalArgumentException {
        final Notification result = new Notification();

        result.mNotificationId = Long.parseLong(data.get("id"));
        if(result.mNotificationId == 0)
            throw new IllegalArgumentException("Does not contains 'notification_id'");

        result.mAction = data.get("act");

        // Argument and button title are set only when act is non-empty, so without an action both
        // stay null.
        if(!TextUtils.isEmpty(result.mAction)) {
            result.mArgument = data.get("arg");
            result.mButtonTitle = context.getString(R.string.notification_landing_default);
        }

        // A missing msg key is rejected, but an empty msg is accepted.
        result.mMessage = data.get("msg");
        if(result.mMessage == null)
            throw new IllegalArgumentException("Does not contains 'message'");

        return result;
    }

    public static Notification tryParse(final Context context, final Bundle data) throws IllegalArgumentException {
        final Notification result = new Notification();

        // With a null default, a missing id again reaches Long.parseLong as null and throws.
        result.mNotificationId = Long.parseLong(data.getString("id", null));
        if(result.mNotificationId == 0)
            throw new IllegalArgumentException("Does not contains 'notification_id'");


        // With "" as the default, a missing act, arg or msg reads as an empty string, so a
        // notification without msg gets an empty message.
        result.mAction = data.getString("act", "");
        if(!TextUtils.isEmpty(result.mAction)) {
            result.mArgument = data.getString("arg", "");
            result.mButtonTitle = context.getString(R.string.notification_landing_default);
        }

        result.mMessage = data.getString("msg", "");
        if(result.mMessage == null) {
            throw new IllegalArgumentException("Does not contains 'message'");
        }

        return result;
    }

    public Notification() {

    }

    protected Notification(Parcel in) {
        mMessage = in.readString();
        mAction = in.readString();
        mArgument = in.readString();
        mButtonTitle = in.readString();
        // readValue matches writeValue and restores a null id as null.
        mNotificationId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public void save() {

    }

    public Long getNotificationId() {
        return mNotificationId;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * True only for a non-empty action, which matches the case where tryParse filled in the
     * argument and button title.
     */
    public boolean hasLandingAction() {
        return !TextUtils.isEmpty(mAction);
    }

    public String getAction() {
        return mAction;
    }

    public String getArgument() {
        return mArgument;
    }

    public String getButtonTitle() {
        return mButtonTitle;
    }

    @Override
    public String toString() {
        // Leaves out the button title and the id.
        return String.format("Notification { Message: %s, Action: %s, Argument: %s }", mMessage, mAction, mArgument);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessage);
        dest.writeString(mAction);
        dest.writeString(mArgument);
        dest.writeString(mButtonTitle);
        dest.writeValue(mNotificationId);
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
