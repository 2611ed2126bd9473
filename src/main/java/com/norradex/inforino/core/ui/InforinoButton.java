/*
 * Builds a clickable button from a LinearLayout that wraps one single-line TextView with an
 * optional compound image. init runs from the constructor and can be overridden. It creates the
 * text view from the same XML attributes, reads the image, its position and the color choice, and
 * builds a solid background with a darker pressed state. The background color comes from the XML
 * attribute, otherwise from the app-wide style through the overridable getBackgroundColor. The
 * setImage overloads place the image on the side given by mImagePosition. setDrawablePosition
 * changes that side and reapplies whichever image was set last.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoButton extends LinearLayout {

    /**
     * Last resource id passed to setImage(int); 0 means none, and it takes precedence in
     * setDrawablePosition.
     */
    @DrawableRes
    private int mImage;
    private Drawable mImageDrawable;

    protected TextView mTextView;

    // drawable position: 0 - left, 1 - top, 2 - right, 3 - bottom
    private int mImagePosition;
    /**
     * Selects which of the style's two colors getBackgroundColor returns.
     */
    private boolean mUseSecondColor = false;

    public InforinoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Overridable hook: true picks color1, false picks color2. Without a style it falls back to a
     * fixed dark gray.
     */
    protected int getBackgroundColor(ApplicationStyle style) {
        if (style != null) {
            return mUseSecondColor ? style.getColor1() : style.getColor2();
        }

        return Color.rgb(40, 40, 40);
    }

    protected void init(Context context, AttributeSet attrs) {
        // Clears the ViewGroup default that skips drawing this view's own content.
        this.setWillNotDraw(false);

        // The layout takes clicks and focus, while the child below is made non-clickable so
        // touches reach this view and trigger the pressed background.
        this.setClickable(true);
        this.setFocusable(true);

        setGravity(Gravity.CENTER);

        // Passing the same attrs lets XML text attributes such as text and size apply to the inner
        // TextView.
        mTextView = new TextView(context, attrs);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setFocusable(false);
        mTextView.setClickable(false);
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mTextView);

        String text = "";
        Drawable image = null;

        int backgroundColor = Color.WHITE;
        int textColor = Color.WHITE;

        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoButton);
            image = a.getDrawable(R.styleable.InforinoButton_image);

            mUseSecondColor = a.getBoolean(R.styleable.InforinoButton_use_second_color, false);
            // In the layout editor the Core singleton is not consulted, and the white default is
            // kept.
            if (!isInEditMode()) {
                backgroundColor = getBackgroundColor(Core.getInstance().getApplicationStyle());
            }
            // An explicit background_color attribute overrides the color derived from the style.
            backgroundColor = a.getColor(R.styleable.InforinoButton_background_color, backgroundColor);

            mImagePosition = a.getInt(R.styleable.InforinoButton_core_drawable_position, 0);

            a.recycle();
        }

        // Long labels stay on one line and are cut off with an ellipsis at the end.
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setHorizontallyScrolling(true);

        // Runs after mImagePosition is read, because the padding depends on the image side.
        setPadding();

        // Two equal colors make the gradient a solid fill.
        int[] colors = new int[] { backgroundColor, backgroundColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);

        float[] hsv = new float[3];
        Color.colorToHSV(backgroundColor, hsv);
        // Lowers brightness by 20% for the pressed state; for example, white has value 1.0, which
        // becomes 0.8, or gray 204,204,204.
        hsv[2] *= 0.8f; // value component
        int color = Color.HSVToColor(hsv);

        int[] pressedColors = new int[]{color, color};
        GradientDrawable pressedGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, pressedColors);

        StateListDrawable backgroundDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the pressed state must come before
        // the wildcard, which matches everything.
        backgroundDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedGradientDrawable);
        backgroundDrawable.addState(StateSet.WILD_CARD, gradientDrawable);

        // setBackground only exists from API 16; older versions need the deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            setBackgroundDrawable(backgroundDrawable);
        }
        else {
            setBackground(backgroundDrawable);
        }

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }

        // Text is always white after init unless setTextColor is called later.
        setTextColor(textColor);

        if(image != null) {
            // Virtual dispatch: subclasses that override setImage receive the XML image here.
            setImage(image);
        }
    }

    /**
     * For a left or right image, this sets the gap between image and text. For a top or bottom
     * image, it pads the text view vertically.
     */
    private void setPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_halve);

        if (mImagePosition == 0 || mImagePosition == 2) {
            mTextView.setCompoundDrawablePadding(padding);
        }
        else {
            mTextView.setPadding(0, padding, 0, padding);
        }
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    public void setImage(Drawable image) {
        mImageDrawable = image;
        // 1 top, 2 right, 3 bottom; 0 and any other value place the image on the left.
        switch (mImagePosition) {
            case 1:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, mImageDrawable, null, null);
                break;
            case 2:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mImageDrawable, null);
                break;
            case 3:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mImageDrawable);
                break;
            default:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(mImageDrawable, null, null, null);
                break;
        }
    }

    /**
     * Passing 0 clears the image on every side.
     */
    public void setImage(@DrawableRes int image) {
        mImage = image;
        switch (mImagePosition) {
            case 1:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(0, mImage, 0, 0);
                break;
            case 2:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, mImage, 0);
                break;
            case 3:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mImage);
                break;
            default:
                mTextView.setCompoundDrawablesWithIntrinsicBounds(mImage, 0, 0, 0);
                break;
        }
    }

    public void setDrawablePosition(int drawablePosition) {
        mImagePosition = drawablePosition;
        // Left or right images lay the layout out horizontally; top, bottom and other values lay
        // it out vertically.
        if (mImagePosition == 0 || mImagePosition == 2) {
            setOrientation(HORIZONTAL);
        }
        else {
            setOrientation(VERTICAL);
        }

        setPadding();

        // The resource id wins if both were set; with neither, no image is applied.
        if (mImage != 0) {
            setImage(mImage);
        }
        else if (mImageDrawable != null) {
            setImage(mImageDrawable);
        }
    }
}
