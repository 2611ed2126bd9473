/*
 * Compound view showing a bold title and a value text, built from two child TextViews that the
 * LinearLayout orientation places side by side or stacked. The constructor reads defaults back
 * from the children, overrides them from XML attributes, then applies everything through the
 * public setters. Those setters keep visibility tied to content: an empty title hides only the
 * title child, while empty text hides the whole widget using the current hide type.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.R;

public class TitledTextView extends LinearLayout
{
    private TextView mTitleView;
    private TextView mTextView;

    /**
     * Passed straight to setVisibility when content is empty; GONE frees the space, INVISIBLE
     * keeps it reserved.
     */
    private int mHideType = View.GONE;
    /**
     * Read only by the text setters, so changing it does not re-evaluate the visibility already
     * set.
     */
    private boolean mHideWhenTextIsEmpty = true;

    public TitledTextView(Context context)
    {
        this(context, null);
    }

    public TitledTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TitledTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutParams layoutParams;
        // The super constructor has already read orientation from attrs; when horizontal, both
        // children get zero width and weight 1, splitting the row in half.
        if (getOrientation() == VERTICAL)
        {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        }

        //title textview
        mTitleView = new TextView(context);
        mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
        addView(mTitleView, layoutParams);

        //text textview
        mTextView = new TextView(context);
        addView(mTextView, layoutParams);

        //defaults taken from the child views
        CharSequence title = getTitle();
        ColorStateList titleTextColor = getTitleTextColors();
        // Child sizes are float pixels; the cast truncates, e.g. 14.7 becomes 14.
        int titleTextSize = (int) getTitleTextSize();

        CharSequence text = getText();
        ColorStateList textColor = getTextColors();
        int textSize = (int) getTextSize();

        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitledTextView);
            // An absent attribute yields null, so the title or text ends up empty and hidden; the
            // color setters skip null, keeping the child's own color.
            title = a.getText(R.styleable.TitledTextView_core_title);
            titleTextColor = a.getColorStateList(R.styleable.TitledTextView_core_titleColor);
            // Converted to whole pixels, falling back to the child's current size when the
            // attribute is missing.
            titleTextSize = a.getDimensionPixelSize(R.styleable.TitledTextView_core_titleTextSize, titleTextSize);

            text = a.getText(R.styleable.TitledTextView_core_text);
            textColor = a.getColorStateList(R.styleable.TitledTextView_core_textColor);
            textSize = a.getDimensionPixelSize(R.styleable.TitledTextView_core_textSize, textSize);

            a.recycle();
        }

        //apply values to the child views
        setTitle(title);
        setTitleTextColor(titleTextColor);
        setTitleTextSize(titleTextSize);

        setText(text);
        setTextColor(textColor);
        setTextSize(textSize);
    }

    public void setHideWhenTextIsEmpty(boolean b)
    {
        mHideWhenTextIsEmpty = b;
    }

    public void setTitle(CharSequence title)
    {
        int visibility = TextUtils.isEmpty(title) ? mHideType : View.VISIBLE;
        mTitleView.setVisibility(visibility);
        mTitleView.setText(title);
    }

    public CharSequence getTitle()
    {
        return mTitleView.getText();
    }

    public void setTitleTextColor(ColorStateList colorStateList)
    {
        if (colorStateList != null)
        {
            mTitleView.setTextColor(colorStateList);
        }
    }

    public ColorStateList getTitleTextColors()
    {
        return mTitleView.getTextColors();
    }

    public void setTitleTextSize(int size)
    {
        // Raw pixel unit matches what getTitleTextSize returns, so reading and setting back keeps
        // the size apart from truncation.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public float getTitleTextSize()
    {
        return mTitleView.getTextSize();
    }

    public void setText(CharSequence text)
    {
        // Applied to this widget rather than the text child, so the title disappears along with
        // the text.
        int visibility = (TextUtils.isEmpty(text) && mHideWhenTextIsEmpty) ? mHideType : View.VISIBLE;

        mTextView.setText(text);
        setVisibility(visibility);
    }

    public void setText(@StringRes int resId)
    {
        mTextView.setText(resId);
        // Decided from the resolved string read back from the child, since only the resource id is
        // known beforehand.
        setVisibility((TextUtils.isEmpty(getText()) && mHideWhenTextIsEmpty) ? mHideType : View.VISIBLE);
    }

    public CharSequence getText()
    {
        return mTextView.getText();
    }

    public void setTextColor(ColorStateList colorStateList)
    {
        if (colorStateList != null)
        {
            mTextView.setTextColor(colorStateList);
        }
    }

    public ColorStateList getTextColors()
    {
        return mTextView.getTextColors();
    }

    public void setTextSize(int size)
    {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public float getTextSize()
    {
        return mTextView.getTextSize();
    }

    /**
     * Only later setTitle and setText calls use it; call before setting content.
     */
    public void setHideType(int hideType)
    {
        mHideType = hideType;
    }

    public void setTitleLines(int maxLines)
    {
        // setLines fixes the height at exactly this many lines, not merely a maximum.
        mTitleView.setLines(maxLines);
    }
}
