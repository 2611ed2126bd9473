/*
 * Radio button whose compound drawables from XML are multiplied by a tint colour, and whose text
 * switches from the style's text colour to that tint while checked.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoRadioButton extends RadioButton {
    private int mDefaultTextColor;
    private int mCheckedTextColor;

    public InforinoRadioButton(Context context) {
        this(context, null);
    }

    public InforinoRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InforinoRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);

        // Only the drawables present after inflation are tinted; drawables set later keep their
        // own colours.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(getTintingColor(), PorterDuff.Mode.MULTIPLY);
            }
        }

        ApplicationStyle style = Core.getInstance().getApplicationStyle();

        mDefaultTextColor = style.getTextColor();
        mCheckedTextColor = getTintingColor();
        setTextColor(mDefaultTextColor);
    }

    /**
     * Override to change both the drawable tint and the checked text colour.
     */
    protected int getTintingColor() {
        return Core.getInstance().getApplicationStyle().getColor1();
    }

    @Override
    public void setChecked(boolean checked) {
        // The text colour follows every checked change, including a radio group unchecking this
        // button.
        setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
        super.setChecked(checked);
    }
}
