package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;

/**
 * Тумблер, на который накладывается монохромный цвет.<br />
 * Для переключения этот тумблер имеет специальные состояния: обычное, checked, activated.
 * Если ничего не происходит, действует обычное состояние.<br />
 * При нажатии на тумблер состояние checked переключается через setChecked.<br />
 * Состояние activated задаётся вручную через setActivated.
 */
public class InforinoTintedToggleButton extends RadioButton {
    /**
     * Drawable state set added when the toggle is checked; merged in onCreateDrawableState and
     * rebuilt in getCurrentState.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private static final int[] ACTIVATED_STATE_SET = {
            android.R.attr.state_activated
    };

    /**
     * Mirrors RadioButton's own checked flag; setChecked is overridden and updates both.
     */
    private boolean mChecked;
    private boolean mActivated;

    private CharSequence mDefaultText;
    private CharSequence mActivatedText;

    private boolean mUseSecondColor;

    public InforinoTintedToggleButton(Context context) {
        this(context, null);
    }

    public InforinoTintedToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the tint choice and default text from InforinoUI, then the activated text from
     * InforinoTintedToggleButton; both typed arrays are recycled before the next is obtained.
     */
    public InforinoTintedToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InforinoUI);
        mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);
        mDefaultText = a.getText(R.styleable.InforinoUI_text);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.InforinoTintedToggleButton);
        mActivatedText = a.getText(R.styleable.InforinoTintedToggleButton_activatedText);
        a.recycle();

        // Compound drawables are multiplied by the theme color once here; drawables set later are
        // not tinted.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(getTintingColor(), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Shows the default text at start, because mActivated begins false.
        setText(mDefaultText);
        setTextColor(getTintingColor());

        setTextScaleX(0.8f);
    }

    protected int getTintingColor(){
        return mUseSecondColor? Core.getInstance().getApplicationStyle().getColor2() : Core.getInstance().getApplicationStyle().getColor1();
    }

    @Override
    public void setActivated(boolean activated){
        this.mActivated = activated;
        syncState();
    }

    @Override
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        super.setChecked(checked);
        syncState();
    }

    /**
     * Text follows only mActivated; mChecked changes just the drawable state.
     */
    private void syncState() {
        if (mActivated) {
            setText(mActivatedText);
        } else {
            setText(mDefaultText);
        }
        refreshDrawableState();
    }

    @Override
    public void toggle(){
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Create a new drawable state array with an extra space, where we
        // can add custom states
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

        if (mChecked) {
            // We are checked. Add the checked state to the drawable state that
            // we are returning
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        if (mActivated) {
            // We are activated. Add the activated state to the drawable state that
            // we are returning
            mergeDrawableStates(drawableState, ACTIVATED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        for (final Drawable drawable : this.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setState(this.getCurrentState());
            }
        }
        this.invalidate();
    }

    /**
     * Builds an array of just the active custom states, activated first; with neither flag set it
     * is empty, which selects the default drawable state.
     */
    private int[] getCurrentState() {
        int length = 0;

        if (mActivated) {
            length += ACTIVATED_STATE_SET.length;
        }
        if (mChecked) {
            length += CHECKED_STATE_SET.length;
        }
        final int[] retVal = new int[length];

        int idx = 0;
        if (mActivated) {
            System.arraycopy(ACTIVATED_STATE_SET, 0, retVal, idx, ACTIVATED_STATE_SET.length);
            idx += ACTIVATED_STATE_SET.length;
        }

        if (mChecked) {
            System.arraycopy(CHECKED_STATE_SET, 0, retVal, idx, CHECKED_STATE_SET.length);
            idx += CHECKED_STATE_SET.length;
        }

        return retVal;
    }

    public boolean hasFlagActivated(){
        return mActivated;
    }

}
