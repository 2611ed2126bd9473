/*
 * TextView whose text and any compound drawables set in XML share one tint colour: the style's
 * first colour, unless getTintingColor is overridden.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norradex.inforino.core.Core;

public class InforinoTintedTextView extends TextView {

    public InforinoTintedTextView(Context context) {
        this(context, null);
    }

    public InforinoTintedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InforinoTintedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Drawables are tinted once, here; drawables set later stay untinted.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(getTintingColor(), PorterDuff.Mode.MULTIPLY);
            }
        }

        setTextColor(getTintingColor());
    }

    protected int getTintingColor() {
        return Core.getInstance().getApplicationStyle().getColor1();
    }
}
