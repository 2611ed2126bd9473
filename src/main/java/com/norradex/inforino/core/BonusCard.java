/*
 * Gson model of a bonus card: each field is filled from the JSON key named in its SerializedName,
 * with the private ones read through getters and the active flag, attached count and history list
 * exposed as public fields.
 */
package com.norradex.inforino.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BonusCard
{
 /**
  * Boxed types stay null when the key is missing, so callers of getCardId and getBalance must
  * handle null.
  */
 @Expose
 @SerializedName("card_id")
 private Long    mCardId;
 @Expose
 @SerializedName("identificator")
 private String  mIdentificator;
 @Expose
 @SerializedName("balance")
 private Float   mBalance;
 @Expose
 @SerializedName("title")
 private String  mProgram;
 @Expose
 @SerializedName("confirmation")
 private String  mConfirmHash;

 @Expose
 @SerializedName("active")
 public boolean Active;

 @Expose
 @SerializedName("attached")
 public int AttachedDevices;

 @Expose
 @SerializedName("history")
 public List<BonusCardHistory> History;

 public Long getCardId()
  {
   return mCardId;
  }

 public String getIdentificator()
  {
   return mIdentificator;
  }

 public Float getBalance()
  {
   return mBalance;
  }

 public String getProgram()
  {
   return mProgram;
  }

 public String getConfirmHash()
  {
   return mConfirmHash;
  }
}
