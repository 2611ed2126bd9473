/*
 * Button variant whose background comes from the style's first color whenever a style exists.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoButtonTop extends InforinoButton {

    public InforinoButtonTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getBackgroundColor(ApplicationStyle style) {
        // Ignores use_second_color when a style exists; without one, it uses the base class's gray
        // fallback.
        return style != null ? style.getColor1() : super.getBackgroundColor(style);
    }
}
