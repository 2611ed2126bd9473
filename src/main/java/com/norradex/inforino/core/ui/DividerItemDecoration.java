/*
 * Reserves room for a drawable divider under each row, and optionally above the first row and
 * below the last, in getItemOffsets, then paints the drawable into those gaps in onDraw. Both
 * methods apply the same position rules, so each painted divider lands in the space reserved for
 * it.
 */
package com.norradex.inforino.core.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws {@code divider} between the rows of a vertical list, at its intrinsic height and across
 * the list's padded width; optionally also above the first row and below the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Its intrinsic height sets both the reserved gap and the drawn thickness.
     */
    private final Drawable mDivider;
    private final boolean mShowFirstDivider;
    private final boolean mShowLastDivider;

    public DividerItemDecoration(Drawable divider) {
        this(divider, false, false);
    }

    /**
     * @param showFirstDivider also draw the divider above the first row
     * @param showLastDivider  also draw the divider below the last row
     */
    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position and gets no
        // offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int height = mDivider.getIntrinsicHeight();
        if (position == 0 && mShowFirstDivider) {
            outRect.top = height;
        }
        // Example: with 5 items, positions 0 to 3 get a bottom gap, and position 4 gets one only
        // when mShowLastDivider is set.
        if (position < state.getItemCount() - 1 || mShowLastDivider) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the list's padded width whatever the rows' own margins are.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position == 0 && mShowFirstDivider) {
                // The line ends at the row's outer top edge, margin included, and follows the
                // row's translation so it moves with animating rows.
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, bottom - height, right, bottom);
                mDivider.draw(c);
            }
            if (position < state.getItemCount() - 1 || mShowLastDivider) {
                // Starts just below the row's bottom margin, again shifted by the translation.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(c);
            }
        }
    }
}
