/*
 * A square, vertically stacked button with an image above a centered text label. onMeasure makes
 * the height equal to the offered width and measures the image again at half that size.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;

public class SquareButton extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;

    public SquareButton(Context context) {
        this(context, null);
    }

    public SquareButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setAllCaps(false);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_normal));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured here first, so the label keeps this size; only the image is
        // measured again below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height spec is ignored, so the view is always as tall as the width it is given.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
        // For example, a width of 200 px gives an image of 100.
        int imageSize = MeasureSpec.makeMeasureSpec(size / 2, MeasureSpec.EXACTLY);
        mImageView.measure(imageSize, imageSize);
    }

    public void setTextColor(int selectedTextColor) {
        mTextView.setTextColor(selectedTextColor);
    }

    public void setText(String text) {
        // The text is lowercased with the default locale, and it must be non-null.
        mTextView.setText(text.toLowerCase());
    }

    public void setImageResource(int imageResource) {
        mImageView.setImageResource(imageResource);
    }

    public ImageView getImageView() {
        // Each call sets the image's bottom padding to a quarter margin, so getting the view also
        // changes its layout.
        mImageView.setPadding(0, 0, 0, StyleHelper.getDimension(R.dimen.standard_margin_quarter));
        return mImageView;
    }

}
