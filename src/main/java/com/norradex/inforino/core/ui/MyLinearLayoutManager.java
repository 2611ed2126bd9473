/*
 * Adds nothing to LinearLayoutManager: the constructor passes orientation and reverse layout
 * straight through, so the class only gives these strips a named type.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager for strips inside scrolling screens. With auto-measure (on by default in this
 * support library) a RecyclerView set to wrap_content takes the size of its items.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
