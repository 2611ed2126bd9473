// Stand-in for android-viewbadger (com.readystatesoftware.viewbadger.BadgeView): a small red
// pill with white text (a count) drawn over the top right corner of its target view. It lives in
// the overlay of the target's parent, so the parent's layout is left as it was.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BadgeView extends TextView {

    private static final long FADE_MILLIS = 200;

    private final View mTarget;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setPadding(Math.round(5 * density), Math.round(1 * density), Math.round(5 * density), Math.round(1 * density));
        GradientDrawable background = new GradientDrawable();
        // The color and the full pill radius are fixed in this stub, while the library's default
        // badge is a translucent red rectangle with a smaller corner radius.
        background.setColor(0xFFE53935);
        background.setCornerRadius(100 * density);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);

        mTarget = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        });
        place();
    }

    public void show(boolean animate) {
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_MILLIS);
        } else {
            setAlpha(1f);
        }
    }

    public void hide(boolean animate) {
        animate().cancel();
        if (animate && getVisibility() == View.VISIBLE) {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from TextView's constructor, before there is a target.
        if (mTarget != null) {
            place();
        }
    }

    /** Overlay children are not laid out by the parent: size the badge and put it on the corner. */
    private void place() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        int height = getMeasuredHeight();
        int width = Math.max(getMeasuredWidth(), height);
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int right = mTarget.getRight();
        int top = mTarget.getTop();
        // The badge sits flush on the target's top right corner in this stub, while the library's
        // default position keeps a small margin from that corner.
        layout(right - width, top, right, top + height);
    }
}
