/*
 * Holds the three envelope fields that Gson fills from a server answer and hands out the payload
 * on demand. Callers check isSucceeded first and show getMessage on failure. Only after that do
 * they convert the stored JSON with getPayload, which goes through Core's shared Gson instance.
 */
package com.norradex.inforino.core.api;

import com.norradex.inforino.core.Core;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every server answer: {"succeeded": true, "message": "...", "payload": ...}.
 * <p>
 * getPayload(Class) is declared here, in a class without type parameters, because most callers
 * use ApiResponse as a raw type, and a raw type erases the generic methods that it declares
 * itself but keeps those it inherits from a non-generic superclass.
 */
public class ApiResponseBase {

    @Expose
    @SerializedName("succeeded")
    private boolean mSucceeded;

    @Expose
    @SerializedName("message")
    private String mMessage;

    /**
     * Kept as JSON and read when a caller names its type, since one answer class serves payloads
     * of every type (objects, arrays, Boolean, Long).
     */
    @Expose
    @SerializedName("payload")
    private JsonElement mPayload;

    /**
     * @return whether the server carried out the request
     */
    public boolean isSucceeded() {
        // This is a primitive, so an answer without the "succeeded" key reads as false and is
        // handled as a failure.
        return mSucceeded;
    }

    /**
     * @return the server's text for the user, mostly why a request failed
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Reads the payload as {@code cls} with Core's Gson (dates as Unix time).
     *
     * @return the payload, or null when the answer has none or it is JSON null
     */
    public <P> P getPayload(Class<P> cls) {
        // Each call parses the stored JSON again, so two calls give two separate objects. If the
        // payload's shape does not fit cls, Gson throws instead of returning null.
        return Core.getInstance().getGson().fromJson(mPayload, cls);
    }
}
