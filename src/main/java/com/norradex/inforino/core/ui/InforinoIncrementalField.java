/*
 * Numeric stepper with a tinted minus button, a centred value label and a tinted plus button in
 * one row. Bounds, step, label format and starting value come from XML attributes. Without a
 * delegate, the buttons step the value locally and wrap it between the bounds; with a
 * ValueChangeDelegate, the delegate computes each new value and its text. Taps on the row outside
 * the two buttons go to the show-picker listener, and every change ends in updateValue, which
 * refreshes the label.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.PluralsRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoIncrementalField extends LinearLayout implements View.OnClickListener {
    private ImageButton mDecreaseButton;
    /**
     * When set, it takes over stepping and formatting, and the local bounds and step are ignored.
     */
    private ValueChangeDelegate mValueChangeDelegate;
    private ImageButton mIncreaseButton;

    private int mMaximum;
    private int mMinumum;
    private int mIncrement;
    /**
     * Plurals resource for the label, or 0 for plain digits.
     */
    private @PluralsRes int mTextFormat;

    private int mTintingColor;
    private TextView mValueView;
    private int mValue;
    private OnShowPickerClickListener mOnShowPickerClickListener;

    public InforinoIncrementalField(Context context) {
        this(context, null);
    }

    public InforinoIncrementalField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InforinoIncrementalField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoUI);

        mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);

        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.InforinoIncrementalField);

        mIncrement = a.getInteger(R.styleable.InforinoIncrementalField_increment, 1);
        // Without minimum and maximum attributes, the bounds are the int limits and the wrap
        // checks rely on int arithmetic: with a step of 1, the span max - min + increment
        // evaluates to 0.
        mMinumum = a.getInteger(R.styleable.InforinoIncrementalField_minimum, Integer.MIN_VALUE);
        mMaximum = a.getInteger(R.styleable.InforinoIncrementalField_maximum, Integer.MAX_VALUE);
        mTextFormat = a.getResourceId(R.styleable.InforinoIncrementalField_text_format, 0);
        mValue = a.getInteger(R.styleable.InforinoIncrementalField_value, 0);

        a.recycle();

        mTintingColor = Color.WHITE;

        if (!isInEditMode()) {
            ApplicationStyle style = Core.getInstance().getApplicationStyle();

            // use_second_color picks colour1 for the icons and text, otherwise colour2.
            mTintingColor = mUseSecondColor ? style.getColor1() : style.getColor2();
        }

        setGravity(Gravity.CENTER_VERTICAL);

        mDecreaseButton = new ImageButton(context);
        mDecreaseButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mDecreaseButton.setBackgroundColor(Color.TRANSPARENT);

        Drawable drawable = StyleHelper.getDrawable(R.drawable.ic_minus);
        // MULTIPLY tints the icon with the chosen colour; the plus icon gets the same filter.
        drawable.setColorFilter(mTintingColor, PorterDuff.Mode.MULTIPLY);

        mDecreaseButton.setImageDrawable(drawable);
        addView(mDecreaseButton);

        mValueView = new TextView(context);
        // Zero width with weight 1 lets the label fill the space between the two buttons.
        mValueView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleHelper.getDimension(R.dimen.header_text_size));
        mValueView.setTextColor(mTintingColor);
        mValueView.setGravity(Gravity.CENTER);

        addView(mValueView);

        mIncreaseButton = new ImageButton(context);
        mIncreaseButton.setBackgroundColor(Color.TRANSPARENT);
        mIncreaseButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        drawable = StyleHelper.getDrawable(R.drawable.ic_plus);
        drawable.setColorFilter(mTintingColor, PorterDuff.Mode.MULTIPLY);

        mIncreaseButton.setImageDrawable(drawable);

        addView(mIncreaseButton);

        // Clicks on the row itself, outside both buttons, reach onClick with this as the view.
        setOnClickListener(this);

        mDecreaseButton.setOnClickListener(this);
        mIncreaseButton.setOnClickListener(this);

        // Shows the starting value from XML, because no delegate can be set yet.
        updateValue();
    }

    public void setValueChangeDelegate(ValueChangeDelegate valueChangeDelegate) {
        mValueChangeDelegate = valueChangeDelegate;
    }

    public void increase() {
        if (mValueChangeDelegate != null) {
            // The delegate's returned value replaces mValue outright, with no bounds check.
            mValue = mValueChangeDelegate.increase(this);
        } else {
            mValue += mIncrement;

            // Wraps past the top. With min 0, max 10, increment 1 and value 10: 11 - (10 - 0 + 1) = 0.
            if (mValue > mMaximum) {
                mValue -= mMaximum - mMinumum + mIncrement;
            }
        }
        updateValue();
    }

    public void decrease() {
        if (mValueChangeDelegate != null) {
            mValue = mValueChangeDelegate.decrease(this);
        } else {
            mValue -= mIncrement;

            if (mValue < mMinumum) {
                // Wraps below the minimum. With min 0, max 10, increment 1 and value 0: -1 + 11 = 10.
                // This uses the span from the minimum to the maximum.
                mValue += mMaximum - mMinumum + mIncrement;
            }
        }

        updateValue();
    }

    /**
     * Guards against re-entry: if a delegate's getFormattedValue calls setValue, the nested
     * updateValue call returns without touching the label.
     */
    private boolean mUpdating = false;
    private boolean mUseSecondColor;

    public void updateValue() {
        if (!mUpdating) {
            mUpdating = true;

            if (mValueChangeDelegate != null) {
                mValueView.setText(mValueChangeDelegate.getFormattedValue(this));
            } else if (mTextFormat != 0) {
                // The value serves as both the plural quantity and the format argument, so 1 picks
                // the singular form and shows 1.
                mValueView.setText(getContext().getResources().getQuantityString(mTextFormat, mValue, mValue));
            } else {
                mValueView.setText(Integer.toString(mValue));
            }

            mUpdating = false;
        }
    }

    public Integer getValue() {
        return mValue;
    }

    /**
     * Sets the value with no bounds check or wrapping.
     */
    public void setValue(Integer value) {
        mValue = value;
        updateValue();
    }

    public void setOnShowPickerClickListener(OnShowPickerClickListener onShowPickerClickListener) {
        mOnShowPickerClickListener = onShowPickerClickListener;
    }

    @Override
    public void onClick(View v) {

        // Minus and plus step the value; any other source, which here is the row itself, goes to
        // the picker listener when one is set.
        if (v == mDecreaseButton) {

            decrease();

        } else if (v == mIncreaseButton) {

            increase();

        } else if (mOnShowPickerClickListener != null) {
            mOnShowPickerClickListener.onShowPickerClick(this);
        }
    }

    /**
     * Supplies the new value for each step and the label text; the field passes itself, so one
     * delegate can serve several fields.
     */
    public interface ValueChangeDelegate {
        Integer increase(InforinoIncrementalField field);
        Integer decrease(InforinoIncrementalField field);
        String getFormattedValue(InforinoIncrementalField field);
    }

    public interface OnShowPickerClickListener {
        void onShowPickerClick(InforinoIncrementalField field);
    }
}
