/*
 * Two-step confirm button: a layout that wraps one transparent Button. The first tap swaps the
 * label to the second configured text, and only later taps reach the listener. Touches anywhere on
 * the layout are forwarded to the inner button. The listener given to setOnClickListener is held
 * here rather than registered, so it is called only from onClick and receives this layout as the
 * view.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

import trikita.log.Log;

public class InforinoConfirmButton extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ConfirmButton";

    private int mBackgroundColor;
    protected Button mButton;
    /**
     * Set by the first tap. No shown code clears it, so after that every tap calls the listener.
     */
    private boolean mAskedForConfirmation;
    private boolean mUseSecondColor;
    private String[] mTexts;
    private View.OnClickListener mOnClickListener;

    public InforinoConfirmButton(Context context) {
        this(context, null);
    }

    public InforinoConfirmButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InforinoConfirmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);
        setGravity(Gravity.CENTER);

        // use_second_color chooses colour1 instead of the default colour2.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InforinoUI);

        mUseSecondColor = a.getBoolean(R.styleable.InforinoUI_use_second_color, false);

        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.InforinoConfirmButton);

        // The texts attribute must name a string array with at least two entries: index 0 is the
        // initial label and index 1 the confirmation prompt.
        mTexts = getResources().getStringArray(a.getResourceId(R.styleable.InforinoConfirmButton_texts, 0));

        a.recycle();

        mBackgroundColor = Color.WHITE;

        if (!isInEditMode()) {
            ApplicationStyle style = Core.getInstance().getApplicationStyle();

            mBackgroundColor = mUseSecondColor ? style.getColor1() : style.getColor2();
        }

        setBackgroundColor(mBackgroundColor);

        mButton = new Button(context);
        mButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mButton.setBackgroundColor(Color.TRANSPARENT);
        mButton.setGravity(Gravity.CENTER);
        mButton.setText(mTexts[0]);

        addView(mButton);
        mButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        Log.d(TAG, "onTouchEvent");
        // Moving the event to the button's centre keeps it inside the button's bounds, so a touch
        // on the layout's padding still presses and clicks the button.
        event.setLocation(mButton.getWidth() / 2, mButton.getHeight() / 2);
        return mButton.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.toString()));

        if (v == mButton) {

            if (mAskedForConfirmation) {

                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this);
                }
            } else {
                mAskedForConfirmation = true;
                mButton.setText(mTexts[1]);
            }
        }
    }
}
