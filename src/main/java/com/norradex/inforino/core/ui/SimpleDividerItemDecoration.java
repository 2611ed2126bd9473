/*
 * Reserves mHeight pixels under each row except the last in getItemOffsets and fills that strip
 * with a solid rectangle in onDraw, starting mPadding pixels in from the list's left padding. Both
 * methods skip the same rows, so the rectangle always fills a reserved gap.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour under every row of a vertical list but the last, indented on the left.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mHeight;
    private final int mPadding;

    /**
     * @param color   colour of the line
     * @param height  thickness of the line in pixels
     * @param padding left indent of the line in pixels
     */
    public SimpleDividerItemDecoration(Context context, int color, int height, int padding) {
        // One paint is made here and reused for every draw.
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mHeight = height;
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 4 items, positions 0, 1 and 2 get a gap, while position 3, the last, does
        // not, and neither does a view without an adapter position.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The indent applies only to the drawn line; the gap below the row still spans the full
        // width.
        int left = parent.getPaddingLeft() + mPadding;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Placed below the row's bottom margin and shifted by its translation, so the line
            // follows animating rows.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
