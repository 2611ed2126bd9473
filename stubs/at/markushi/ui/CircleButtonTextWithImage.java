// Stand-in for the text-and-image variant of android-circlebutton
// (at.markushi.ui.CircleButtonTextWithImage): a round button of a set diameter and colour with an
// image above a caption, darker while pressed.
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CircleButtonTextWithImage extends LinearLayout {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ImageView mImageView;
    private final TextView mTextView;
    private int mColor;
    private int mSize;

    public CircleButtonTextWithImage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        setClickable(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(0, 0));

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setMaxLines(2);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Diameter in pixels; the image and the caption are sized from it. */
    public void setSize(int size) {
        mSize = size;
        int imageSize = Math.round(size * 0.4f);
        LayoutParams imageParams = (LayoutParams) mImageView.getLayoutParams();
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        mImageView.setLayoutParams(imageParams);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.08f);
        int padding = Math.round(size * 0.15f);
        setPadding(padding, padding, padding, padding);
        requestLayout();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSize > 0) {
            int exact = MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY);
            super.onMeasure(exact, exact);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCirclePaint.setColor(isPressed() ? CircleButton.darker(mColor) : mColor);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        super.onDraw(canvas);
    }
}
