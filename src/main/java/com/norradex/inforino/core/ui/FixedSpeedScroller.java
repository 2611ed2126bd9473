/*
 * Replaces the duration of every startScroll with DURATION_MS. Example: a 1000 px page change and
 * a 10 px nudge both take 400 ms.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that takes the same time for every scroll, whatever distance or duration the caller
 * asks for (a ViewPager otherwise varies it with the distance and the fling speed).
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION_MS = 400;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION_MS);
    }
}
