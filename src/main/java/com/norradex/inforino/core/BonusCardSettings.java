/*
 * Gson model of bonus card settings: flags and texts for registering, attaching and sharing cards,
 * client and personal field descriptions, and two optional hex colours. The colour getters turn
 * the hex strings into Android colour ints, and the shouldChange methods report whether the server
 * sent a colour at all.
 */
package com.norradex.inforino.core;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.norradex.inforino.core.api.v2.ClientFields;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BonusCardSettings
{
 @Expose
 @SerializedName("maximum_decrease_percent")
 private Float              mMaximumBonusesPercent;

 @Expose
 @SerializedName("can_register_card")
 public boolean canRegisterCard;

 @Expose
 @SerializedName("can_attach_card")
 public boolean canAttachCard;

 @Expose
 @SerializedName("can_share_card")
 public boolean canShareCard;

 @Expose
 @SerializedName("deattach_enabled")
 public boolean detachEnabled;

 @Expose
 @SerializedName("header_title")
 public String           headerTitle;
 @Expose
 @SerializedName("lead_title")
 public String           leadTitle;

 @Expose
 @SerializedName("register_title")
 public String           registerTitle;

 @Expose
 @SerializedName("attach_title")
 public String           attachTitle;

 @Expose
 @SerializedName("share_title")
 public String           shareTitle;

 @Expose
 @SerializedName("submit_title")
 public String           submitTitle;

 @Expose
 @SerializedName("terms")
 public String           terms;

 @Expose
 @SerializedName("privacy")
 public String           privacy;

 @Expose
 @SerializedName("fields")
 private ClientFields mClientFields;

 /**
  * Starts empty, so getPersonalFields returns an empty map rather than null when the JSON has no
  * "personal" key.
  */
 @Expose
 @SerializedName("personal")
 private Map<String, Card.MoreUserInfo> moreUserInfo = new HashMap<>();

 @Expose
 @SerializedName("share_hint")
 public String           shareHint;

 @Expose
 @SerializedName("message_success")
 public String           messageSuccess;

 @Expose
 @SerializedName("message_sending")
 public String           messageSending;

 @Expose
 @SerializedName("message_failure")
 public String           messageFailure;

 /**
  * Six-digit hex with no leading '#'; getRegisterColor adds the '#'.
  */
 @Expose
 @SerializedName("register_color")
 private String mRegisterColor;

 @Expose
 @SerializedName("share_color")
 private String mShareColor;

 @Expose
 @SerializedName("register_header")
 public String registerHeader;

 public Float getMaximumBonusesPercent()
  {
   return mMaximumBonusesPercent;
  }

 public boolean shouldChangeRegisterColor()
  {
   return !TextUtils.isEmpty(mRegisterColor);
  }

 @ColorInt
 public int getRegisterColor()
  {
   // An empty value is replaced by "000000" and stored back, so after this call
   // shouldChangeRegisterColor returns true. For example, "ff8800" parses as "#ff8800", the opaque
   // int 0xFFFF8800, while a string that is not valid hex makes Color.parseColor throw
   // IllegalArgumentException.
   if (TextUtils.isEmpty(mRegisterColor))
    {
     mRegisterColor = "000000";
    }
   return Color.parseColor("#" + mRegisterColor);
  }

 public boolean shouldChangeShareColor()
  {
   return !TextUtils.isEmpty(mShareColor);
  }

 @ColorInt
 public int getShareColor()
  {
   // Uses the same default as the register colour, with the same side effect on
   // shouldChangeShareColor.
   if (TextUtils.isEmpty(mShareColor))
    {
     mShareColor = "000000";
    }
   return Color.parseColor("#" + mShareColor);
  }

 public Map<String, Card.MoreUserInfo> getPersonalFields()
  {
   return moreUserInfo;
  }

 public ClientFields getClientFields()
  {
   return mClientFields;
  }
}
