/*
 * Single-line label with an optional leading image, on a style colour that an XML colour attribute
 * can override. init reads the text, image and background colour from attributes, or falls back to
 * the style colour or white. The text is always drawn in white and truncated with an ellipsis.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoTextTop extends TextView {

    private boolean mUseSecondColor;

    public InforinoTextTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Subclass hook for the default background; the XML background_color attribute still takes
     * priority over it.
     */
    protected int getBackgroundColor(ApplicationStyle style) {
        return style.getColor1();
    }

    protected void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);


        int textColor = Color.WHITE;
        int backgroundColor =  Color.WHITE;

        // In edit mode the style is not read, and the background defaults to white.
        if (!isInEditMode()) {
            ApplicationStyle style = Core.getInstance().getApplicationStyle();
            backgroundColor = getBackgroundColor(style);
        }

        CharSequence text = "";
        Drawable image = null;

        // With no attributes, the custom text stays empty and no image is set, leaving the
        // computed background and white text.
        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoUI);

            mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);
            text = a.getText(R.styleable.InforinoUI_text);

            a.recycle();

            a = context.obtainStyledAttributes(attrs, R.styleable.InforinoButton);

            image = a.getDrawable(R.styleable.InforinoButton_image);
            // background_color, when given, replaces the style-derived colour.
            backgroundColor = a.getColor(R.styleable.InforinoButton_background_color, backgroundColor);

            a.recycle();
        }

        setBackgroundColor(backgroundColor);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setHorizontallyScrolling(true);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.standard_padding_halve));
        setBackgroundColor(backgroundColor);

        // Empty custom text leaves in place whatever text the superclass read.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        setTextColor(textColor);

        if (image != null) {
            setImage(image);
        }
    }

    /**
     * Places the image on the left at its intrinsic size and clears the other compound drawables.
     */
    public void setImage(Drawable image) {
        setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
    }

    /**
     * A resId of 0 removes the image.
     */
    public void setImage(@DrawableRes int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
