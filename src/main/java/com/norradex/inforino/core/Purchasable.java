/*
 * Cart contract of id, unit price and package amount, all boxed types, so implementations may
 * return null.
 */
package com.norradex.inforino.core;

/**
 * Something that can be put in the cart.
 */
public interface Purchasable {
    Long getId();

    Float getPrice();

    Long getPackageAmount();
}
