package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Views that read their compound drawables from the DrawableCompatStyleable attributes (so that
 * vector drawables also load on old platforms) and tint them with one colour filter.
 */
public interface DrawableCompatStyleable {

    /**
     * Reads the attributes from {@code attrs} (nothing when it is null) and sets the drawables.
     */
    void initDrawableCompatAttrs(Context context, AttributeSet attrs);
}
