/*
 * Loads up to four compound drawables from custom XML attributes, optionally tints them, and
 * installs them on an AppCompat text view. All three constructors chain into the three-argument
 * one, which calls initDrawableCompatAttrs only after the superclass has applied its own
 * attributes. That method reads a tint color and a blend mode, then loads each drawable. On
 * Lollipop and later it reads the drawable straight from the attributes; on older platforms it
 * resolves the resource id through AppCompatResources. It applies the tint only when the color is
 * non-zero, then sets all four sides at once.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.norradex.inforino.core.R;

public class ExtendedTextView extends AppCompatTextView implements DrawableCompatStyleable {

    /**
     * Code-only constructor: with null attributes, initDrawableCompatAttrs returns early and no
     * drawables are set.
     */
    public ExtendedTextView(Context context) {
        this(context, null);
    }

    public ExtendedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The superclass constructor must run first so its own attribute handling is done before the
     * compat drawables replace it.
     */
    public ExtendedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDrawableCompatAttrs(context, attrs);
    }

    @Override
    public void initDrawableCompatAttrs(Context context, AttributeSet attrs) {
        // Without attributes there is nothing to read, so any drawables already on the view are
        // left untouched.
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableCompatStyleable);
        // A color of 0, whether the attribute is absent or set to fully transparent black, later
        // turns tinting off entirely.
        final int filterColor = a.getColor(R.styleable.DrawableCompatStyleable_drawableFilterColor, 0);
        // default value is equal to Mode.SRC_ATOP
        PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_ATOP;
        // The mode is only parsed when the attribute is present, so the SRC_ATOP default above
        // holds otherwise. The fallback 9 passed to getInt is never used, because the value is
        // known to exist. Values outside 0–17 match no case and also keep SRC_ATOP. For example,
        // 13 gives MULTIPLY.
        if (a.hasValue(R.styleable.DrawableCompatStyleable_drawableFilter)) {
            switch (a.getInt(R.styleable.DrawableCompatStyleable_drawableFilter, 9)) {
                case 0:
                    filterMode = PorterDuff.Mode.CLEAR;
                    break;
                case 1:
                    filterMode = PorterDuff.Mode.SRC;
                    break;
                case 2:
                    filterMode = PorterDuff.Mode.DST;
                    break;
                case 3:
                    filterMode = PorterDuff.Mode.SRC_OVER;
                    break;
                case 4:
                    filterMode = PorterDuff.Mode.DST_OVER;
                    break;
                case 5:
                    filterMode = PorterDuff.Mode.SRC_IN;
                    break;
                case 6:
                    filterMode = PorterDuff.Mode.DST_IN;
                    break;
                case 7:
                    filterMode = PorterDuff.Mode.SRC_OUT;
                    break;
                case 8:
                    filterMode = PorterDuff.Mode.DST_OUT;
                    break;
                case 9:
                    filterMode = PorterDuff.Mode.SRC_ATOP;
                    break;
                case 10:
                    filterMode = PorterDuff.Mode.DST_ATOP;
                    break;
                case 11:
                    filterMode = PorterDuff.Mode.XOR;
                    break;
                case 12:
                    filterMode = PorterDuff.Mode.ADD;
                    break;
                case 13:
                    filterMode = PorterDuff.Mode.MULTIPLY;
                    break;
                case 14:
                    filterMode = PorterDuff.Mode.SCREEN;
                    break;
                case 15:
                    filterMode = PorterDuff.Mode.OVERLAY;
                    break;
                case 16:
                    filterMode = PorterDuff.Mode.DARKEN;
                    break;
                case 17:
                    filterMode = PorterDuff.Mode.LIGHTEN;
                    break;
            }// switch
        }

        Drawable drawableLeft = null, drawableRight = null,
                drawableBottom = null, drawableTop = null;
        // From Lollipop the TypedArray can build the drawable itself. Older platforms go through
        // AppCompatResources by id, which can also inflate vector drawables there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableLeft = a.getDrawable(R.styleable.DrawableCompatStyleable_drawableLeftCompat);
            drawableRight = a.getDrawable(R.styleable.DrawableCompatStyleable_drawableRightCompat);
            drawableBottom = a.getDrawable(R.styleable.DrawableCompatStyleable_drawableBottomCompat);
            drawableTop = a.getDrawable(R.styleable.DrawableCompatStyleable_drawableTopCompat);
        } else {
            // -1 marks an attribute that is absent or not a resource reference; that side then
            // stays null.
            final int drawableLeftId = a.getResourceId(R.styleable.DrawableCompatStyleable_drawableLeftCompat, -1);
            final int drawableRightId = a.getResourceId(R.styleable.DrawableCompatStyleable_drawableRightCompat, -1);
            final int drawableBottomId = a.getResourceId(R.styleable.DrawableCompatStyleable_drawableBottomCompat, -1);
            final int drawableTopId = a.getResourceId(R.styleable.DrawableCompatStyleable_drawableTopCompat, -1);

            if (drawableLeftId != -1) {
                drawableLeft = AppCompatResources.getDrawable(context, drawableLeftId);
            }
            if (drawableRightId != -1) {
                drawableRight = AppCompatResources.getDrawable(context, drawableRightId);
            }
            if (drawableBottomId != -1) {
                drawableBottom = AppCompatResources.getDrawable(context, drawableBottomId);
            }
            if (drawableTopId != -1) {
                drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
            }
        }

        // set filter color to left, right, bottom, top drawables
        if (filterColor != 0) {
            // Every side that was loaded gets the same color and mode; null sides are skipped.
            if (drawableLeft != null) {
                drawableLeft.setColorFilter(filterColor, filterMode);
            }
            if (drawableRight != null) {
                drawableRight.setColorFilter(filterColor, filterMode);
            }
            if (drawableBottom != null) {
                drawableBottom.setColorFilter(filterColor, filterMode);
            }
            if (drawableTop != null) {
                drawableTop.setColorFilter(filterColor, filterMode);
            }
        }
        // The argument order is left, top, right, bottom, unlike the declaration order above. Each
        // drawable is sized to its intrinsic bounds. Sides that are null are cleared, including
        // any drawable the superclass set from standard attributes.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        // Recycled only after the last read; the array must not be used after this.
        a.recycle();
    }
}
