/*
 * Wraps any object for Gson serialization as a "payload" plus a "signature", computed once in the
 * constructor by HashUtil.md5 over the payload's Gson JSON.
 */
package com.norradex.inforino.core.loyalty;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.HashUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignedContainer {

    @SerializedName("payload")
    @Expose
    private final Object mPayload;

    @SerializedName("signature")
    @Expose
    private final String mSignature;

    public SignedContainer(Object payload) {

        mPayload = payload;
        mSignature = HashUtil.md5(Core.getInstance().getGson().toJson(payload));
    }
}
