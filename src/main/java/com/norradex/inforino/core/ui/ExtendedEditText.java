/*
 * `TextInputLayout` that creates and owns its own `TextInputEditText` child instead of taking one
 * from XML. From XML attributes it sets the hint on the layout, and the text and input type on the
 * inner field. It also applies the same compound-drawable attributes used by `ExtendedButton`,
 * with optional tint, to the inner field. Click listeners set on this view are forwarded to the
 * inner field.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.content.res.AppCompatResources;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norradex.inforino.core.R;

public class ExtendedEditText extends TextInputLayout
        implements DrawableCompatStyleable {

    /**
     * Created in the constructor and never replaced. Every text, input-type, drawable and click
     * setting goes to this field.
     */
    private TextInputEditText mEditText;

    public ExtendedEditText(Context context) {
        this(context, null);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The field must exist before the two attribute readers below run, because both write to
        // it.
        mEditText = new TextInputEditText(context);
        mEditText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Adding the field as a child lets the layout use it as its input field, so the hint set
        // on the layout is shown as the field's floating label.
        addView(mEditText);
        initAndroidAttributes(context, attrs);
        initDrawableCompatAttrs(context, attrs);
    }

    /**
     * Reads hint, text and input type from the `ExtendedEditText` styleable. Without attributes it
     * does nothing, leaving the field empty with its own default input type.
     */
    private void initAndroidAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendedEditText);
            // The hint goes on the layout, not the field, so the layout handles the label. If the
            // attribute is absent, the hint is set to null.
            setHint(attributeArray.getString(R.styleable.ExtendedEditText_android_hint));
            // If the attribute is absent, the field's text is set to null.
            mEditText.setText(attributeArray.getString(R.styleable.ExtendedEditText_android_text));
            // When the attribute is absent, the field falls back to plain text input.
            mEditText.setInputType(attributeArray.getInt(R.styleable.ExtendedEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
            attributeArray.recycle();
        }
    }

    @Override
    public void initDrawableCompatAttrs(Context context, AttributeSet attrs) {
        // With no attributes, the inner field keeps whatever compound drawables it already has.
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCompatStyleable);
            Drawable drawableLeft=null, drawableRight=null, drawableBottom=null, drawableTop=null;

            // A color of 0 means no tint, including an explicitly given fully transparent color.
            int drawableFilterColor = attributeArray.getColor(R.styleable.DrawableCompatStyleable_drawableFilterColor, 0);
            // `SRC_ATOP` is used when no filter attribute is given.
            PorterDuff.Mode drawableFilter = PorterDuff.Mode.SRC_ATOP;
            if (attributeArray.hasValue(R.styleable.DrawableCompatStyleable_drawableFilter)) {
                // Maps the integer enum value to a `PorterDuff` mode. Values outside 0 to 17 keep
                // `SRC_ATOP`; for example, 5 selects `SRC_IN`.
                switch (attributeArray.getInt(R.styleable.DrawableCompatStyleable_drawableFilter, 9)) {
                    case 0:
                        drawableFilter = PorterDuff.Mode.CLEAR;
                        break;
                    case 1:
                        drawableFilter = PorterDuff.Mode.SRC;
                        break;
                    case 2:
                        drawableFilter = PorterDuff.Mode.DST;
                        break;
                    case 3:
                        drawableFilter = PorterDuff.Mode.SRC_OVER;
                        break;
                    case 4:
                        drawableFilter = PorterDuff.Mode.DST_OVER;
                        break;
                    case 5:
                        drawableFilter = PorterDuff.Mode.SRC_IN;
                        break;
                    case 6:
                        drawableFilter = PorterDuff.Mode.DST_IN;
                        break;
                    case 7:
                        drawableFilter = PorterDuff.Mode.SRC_OUT;
                        break;
                    case 8:
                        drawableFilter = PorterDuff.Mode.DST_OUT;
                        break;
                    case 9:
                        drawableFilter = PorterDuff.Mode.SRC_ATOP;
                        break;
                    case 10:
                        drawableFilter = PorterDuff.Mode.DST_ATOP;
                        break;
                    case 11:
                        drawableFilter = PorterDuff.Mode.XOR;
                        break;
                    case 12:
                        drawableFilter = PorterDuff.Mode.ADD;
                        break;
                    case 13:
                        drawableFilter = PorterDuff.Mode.MULTIPLY;
                        break;
                    case 14:
                        drawableFilter = PorterDuff.Mode.SCREEN;
                        break;
                    case 15:
                        drawableFilter = PorterDuff.Mode.OVERLAY;
                        break;
                    case 16:
                        drawableFilter = PorterDuff.Mode.DARKEN;
                        break;
                    case 17:
                        drawableFilter = PorterDuff.Mode.LIGHTEN;
                        break;
                }
            }

            // From Lollipop on, vector drawables are read straight from the attributes. Earlier
            // versions load them by resource id below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Vector drawables are supported natively here.
                drawableLeft = attributeArray.getDrawable(R.styleable.DrawableCompatStyleable_drawableLeftCompat);
                drawableRight = attributeArray.getDrawable(R.styleable.DrawableCompatStyleable_drawableRightCompat);
                drawableBottom = attributeArray.getDrawable(R.styleable.DrawableCompatStyleable_drawableBottomCompat);
                drawableTop = attributeArray.getDrawable(R.styleable.DrawableCompatStyleable_drawableTopCompat);
            } else {
                // Otherwise the support lib provides the VectorDrawable compatibility.

                int drawableLeftResId = attributeArray.getResourceId(R.styleable.DrawableCompatStyleable_drawableLeftCompat, -1);
                // -1 marks a drawable attribute that was not given.
                int drawableRightResId = attributeArray.getResourceId(R.styleable.DrawableCompatStyleable_drawableRightCompat, -1);
                int drawableBottomResId = attributeArray.getResourceId(R.styleable.DrawableCompatStyleable_drawableBottomCompat, -1);
                int drawableTopResId = attributeArray.getResourceId(R.styleable.DrawableCompatStyleable_drawableTopCompat, -1);

                // Only sides with a resource id are loaded through `AppCompatResources`; the rest
                // stay null and show nothing.
                if (drawableLeftResId != -1)
                    drawableLeft = AppCompatResources.getDrawable(context, drawableLeftResId);
                if (drawableRightResId != -1)
                    drawableRight = AppCompatResources.getDrawable(context, drawableRightResId);
                if (drawableBottomResId != -1)
                    drawableBottom = AppCompatResources.getDrawable(context, drawableBottomResId);
                if (drawableTopResId != -1)
                    drawableTop = AppCompatResources.getDrawable(context, drawableTopResId);
            }

            // The same tint color and mode are applied to every present side, and only when the
            // color is non-zero.
            if (drawableFilterColor != 0) {
                if (drawableLeft !=null) drawableLeft.setColorFilter(drawableFilterColor, drawableFilter);
                if (drawableRight !=null) drawableRight.setColorFilter(drawableFilterColor, drawableFilter);
                if (drawableBottom !=null) drawableBottom.setColorFilter(drawableFilterColor, drawableFilter);
                if (drawableTop !=null) drawableTop.setColorFilter(drawableFilterColor, drawableFilter);
            }

            // The drawables go on the inner field rather than the layout. The argument order is
            // left, top, right, bottom, each at its intrinsic size.
            mEditText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            // Releases the attribute array after all values have been read; it must not be used
            // afterwards.
            attributeArray.recycle();
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Taps land on the inner field, so a listener set on this view is attached there instead.
        // The layout itself keeps no click listener.
        mEditText.setOnClickListener(l);
    }
}
