/*
 * Each constructor sets the mode after super, so it overrides whatever over-scroll mode the XML
 * attributes or the style gave. The three constructors cover creation from code and from layout
 * inflation, with or without a default style.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that always shows the over-scroll edge effect, also when its items fit without
 * scrolling, so a pull at either end is answered.
 */
public class OverScrollRecyclerView extends RecyclerView {

    public OverScrollRecyclerView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
