/*
 * Checks the first screen after start-up: home is shown, sample addresses are loaded, the sample
 * buttons appear, and the news button tagged service_news opens NewsFragment.
 */
package com.norradex.launcher74759;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.NewsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAppTest extends AppTestBase {

    @Test
    public void homeScreenShowsSampleButtonsAndTappingOneOpensItsRoute() {
        assertTrue(current() instanceof HomeScreenFragment);
        assertTrue(Core.getInstance().getDaoSession().getAddressDao().count() > 0);
        String screen = screenText();
        // The screen text is passed as the failure message, so a miss prints the whole screen.
        assertTrue(screen, screen.contains("НОВОСТИ"));

        android.view.View news = findTagged(activity.getWindow().getDecorView(), "service_news");
        news.performClick();
        settle();
        assertEquals(NewsFragment.class, current().getClass());
    }
}
