/*
 * Keeps an optional prefix in view by widening the left compound padding and painting the prefix
 * into that space after the normal draw. Every change that can affect visibility goes through
 * updatePrefix: the three setters, text changes and focus changes. updatePrefix lays the view out
 * again only when visibility flips, and always redraws it. The hint is kept separately in mHint,
 * so the required mark can be added or removed without stacking.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Text field that draws a prefix (a country code, "корп. ", ...) before what is typed. The prefix
 * is only drawn: getText() returns the typed part alone.
 * <p>
 * The prefix shows while the field holds text; with setShowOnFocus(true) also while it has the
 * focus, and with setAlwaysShowPrefix(true) at all times. A required field shows " *" after its
 * hint.
 */
public class PrefixedEditText extends AppCompatEditText {

    private String mPrefix;
    private boolean mAlwaysShowPrefix;
    private boolean mShowOnFocus;
    private boolean mRequired;
    /**
     * The hint without the required mark.
     */
    private CharSequence mHint;
    /**
     * Whether the last layout left room for the prefix; a change needs a new layout.
     */
    private boolean mPrefixShown;

    public PrefixedEditText(Context context) {
        super(context);
        // Captures the hint from XML or the style after super, so setRequired can later append the
        // mark to it.
        mHint = getHint();
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHint = getHint();
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHint = getHint();
    }

    public void setPrefix(String prefix) {
        mPrefix = prefix;
        updatePrefix();
    }

    public void setAlwaysShowPrefix(boolean alwaysShowPrefix) {
        mAlwaysShowPrefix = alwaysShowPrefix;
        updatePrefix();
    }

    public void setShowOnFocus(boolean showOnFocus) {
        mShowOnFocus = showOnFocus;
        updatePrefix();
    }

    public void setRequired(boolean required) {
        mRequired = required;
        updateHint();
    }

    public boolean isRequired() {
        return mRequired;
    }

    /**
     * VISIBLE or GONE.
     */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Sets the hint (TextView.setHint is final), keeping the required mark.
     */
    public void setHintCompat(String hint) {
        mHint = hint;
        updateHint();
    }

    private void updateHint() {
        if (mRequired && !TextUtils.isEmpty(mHint)) {
            // Example: hint "Name" with required set becomes "Name *", while an empty hint gets no
            // mark.
            setHint(TextUtils.concat(mHint, " *"));
        } else {
            setHint(mHint);
        }
    }

    /**
     * Called from TextView's constructor too, before this class's fields are set; mPrefix is then
     * null and no prefix shows.
     */
    private boolean isPrefixShown() {
        if (TextUtils.isEmpty(mPrefix)) {
            return false;
        }
        // Example: with a non-empty prefix, an empty unfocused field hides it unless always-show
        // is on, and typing one character shows it.
        return mAlwaysShowPrefix || length() > 0 || (mShowOnFocus && isFocused());
    }

    private void updatePrefix() {
        boolean shown = isPrefixShown();
        // The left padding depends on this result, so only a flip needs a new layout; the redraw
        // is requested in every case.
        if (shown != mPrefixShown) {
            mPrefixShown = shown;
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // In the default mode the prefix appears or vanishes when the text goes from empty to
        // non-empty or back.
        updatePrefix();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Matters only with show-on-focus, where an empty field shows the prefix when it gains
        // focus.
        updatePrefix();
    }

    /**
     * Moves the text (and the cursor) right by the width of the prefix while it shows.
     */
    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        if (isPrefixShown()) {
            // Rounded up, so a width of 20.3 px reserves 21 and the text does not overlap the
            // prefix.
            padding += (int) Math.ceil(getPaint().measureText(mPrefix));
        }
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPrefixShown()) {
            // TextView leaves the paint in the colour it drew with: the text colour, or the hint
            // colour while the field is empty. The canvas is scrolled with the text, so the
            // scroll is added back to keep the prefix in place.
            canvas.drawText(mPrefix, super.getCompoundPaddingLeft() + getScrollX(),
                    getLineBounds(0, null), getPaint());
        }
    }
}
