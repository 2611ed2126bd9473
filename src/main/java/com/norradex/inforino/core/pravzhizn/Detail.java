/*
 * Gson maps the response's ELEMENT key onto element; without that key, element stays null.
 */
package com.norradex.inforino.core.pravzhizn;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of api/product/view/: the product.
 */
public class Detail {
    @SerializedName("ELEMENT")
    public Item element;
}
