/*
 * Radio button drawn as a filled cell with no radio circle. When checked, its background takes the
 * style's first colour and its text the inverse text colour; otherwise it has a transparent
 * background and the normal text colour. The colours follow every setChecked call, including those
 * a radio group makes when another button is chosen.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoFilledRadioButton extends RadioButton {

    private int mCheckedColor;
    private int mDefaultColor;
    private int mDefaultTextColor;
    private int mCheckedTextColor;

    public InforinoFilledRadioButton(Context context) {
        this(context, null);
    }

    public InforinoFilledRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InforinoFilledRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);

        ApplicationStyle style = Core.getInstance().getApplicationStyle();

        mCheckedColor = style.getColor1();
        mDefaultTextColor = style.getTextColor();
        mCheckedTextColor = style.getInversedTextColor();

        mDefaultColor = Color.TRANSPARENT;
        // Applied again here because the super constructor may call setChecked before these colour
        // fields are assigned.
        setBackgroundColor(isChecked() ? mCheckedColor : mDefaultColor);
        setTextColor(isChecked() ? mCheckedTextColor : mDefaultTextColor);
        setButtonDrawable(R.drawable.empty_drawable);
        setGravity(Gravity.CENTER);
    }

    /**
     * Changes the unchecked text colour, which shows at once if the button is unchecked.
     */
    public void setDefaultTextColor(int color) {
        mDefaultTextColor = color;
        setTextColor(isChecked() ? mCheckedTextColor : mDefaultTextColor);
    }

    @Override
    public void setChecked(boolean checked) {
        setBackgroundColor(checked ? mCheckedColor : mDefaultColor);
        setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
        // The colours are set before the state change reaches the superclass and its listeners.
        super.setChecked(checked);
    }
}
