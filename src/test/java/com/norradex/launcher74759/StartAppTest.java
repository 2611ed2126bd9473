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
        assertTrue(screen, screen.contains("НОВОСТИ"));

        android.view.View news = findTagged(activity.getWindow().getDecorView(), "service_news");
        news.performClick();
        settle();
        assertEquals(NewsFragment.class, current().getClass());
    }

    private static android.view.View findTagged(android.view.View view, String route) {
        if (route.equals(view.getTag(com.norradex.inforino.core.R.id.inforino_action_name))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findTagged(((android.view.ViewGroup) view).getChildAt(i), route);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
