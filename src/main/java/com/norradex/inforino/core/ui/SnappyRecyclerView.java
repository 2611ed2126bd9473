/*
 * Every constructor attaches its own PagerSnapHelper after super, which hooks into the view's
 * fling and scroll handling. So any list declared as this class snaps without extra setup by the
 * screen that uses it.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that comes to rest on whole items, one page at a time, like a pager: after a drag
 * or fling the nearest item is scrolled to the centre.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        super(context);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PagerSnapHelper().attachToRecyclerView(this);
    }
}
