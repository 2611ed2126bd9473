/*
 * Adds two abstract getters to Searchable. getImages is generic, so the element type is inferred
 * at each call site from the PhotoEntry subtype expected.
 */
package com.norradex.inforino.core;

import java.util.List;

/**
 * A row of the price list: a category or a product, searchable, with a brief text and images.
 */
public abstract class PriceListEntry extends Searchable {
    public abstract String getBrief();

    public abstract <T extends PhotoEntry> List<T> getImages();
}
