/*
 * Sets each cell's offsets from its column alone, taken as position modulo mSpanCount, so cells
 * are assumed to fill the grid row by row.
 */
package com.norradex.inforino.core.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with {@code spanCount} columns, each cell one span
 * wide. With {@code includeEdge} the same spacing is also kept along the grid's outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // The left and right offsets of neighbouring cells add up to one spacing, and every cell
        // loses the same width, so the columns stay equal.
        if (mIncludeEdge) {
            // Example with 3 columns and spacing 30: left/right offsets are 30/10, 20/20 and
            // 10/30, so each cell loses 40 and every gap, edges included, is 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets top spacing; every row gets bottom spacing, which also forms
            // the gaps between rows.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Example with 3 columns and spacing 30: left/right offsets are 0/20, 10/10 and 20/0,
            // so each cell loses 20 and the inner gaps are 30.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Only rows after the first get top spacing, so there is none above or below the grid.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
