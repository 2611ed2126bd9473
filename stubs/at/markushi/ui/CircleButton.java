// Stand-in for android-circlebutton (at.markushi.ui.CircleButton): an image button drawn on a
// filled grey circle, darker while pressed. The layout gives the image with android:src.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mColor;
    private final int mPressedColor;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub always uses grey and ignores the cb_color attribute, unlike the library, which
        // reads its colour from cb_color.
        mColor = Color.GRAY;
        mPressedColor = darker(mColor);
        mCirclePaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCirclePaint.setColor(isPressed() ? mPressedColor : mColor);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        super.onDraw(canvas);
    }

    static int darker(int color) {
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * 0.8f),
                Math.round(Color.green(color) * 0.8f),
                Math.round(Color.blue(color) * 0.8f));
    }
}
