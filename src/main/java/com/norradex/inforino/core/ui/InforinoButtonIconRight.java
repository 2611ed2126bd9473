/*
 * Variant of the base button that always puts its image to the right of the text. It sets the gap
 * between image and text after the base init, and its setImage overloads ignore the position
 * attribute.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;

import com.norradex.inforino.core.R;

public class InforinoButtonIconRight extends InforinoButton{
    public InforinoButtonIconRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Runs after super.init, so this gap overrides whatever setPadding chose for the
        // configured position.
        mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.standard_padding_halve));
    }

    @Override
    public void setImage(Drawable image) {
        // The image always goes on the right, and nothing is stored for setDrawablePosition to
        // reapply.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
    }

    @Override
    public void setImage(@DrawableRes int image) {
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, image, 0);
    }
}
