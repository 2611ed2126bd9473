/*
 * Starts MainActivity with the "inforino.server" system property removed and checks that the app
 * still comes up: the core singleton is the launcher's Application, holds the built activity, and
 * the main content container already has a fragment.
 */
package com.norradex.launcher74759;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithHomeScreenContainerWithoutNetwork() {
        // clearProperty returns the old value, which the finally block restores even if setup
        // throws; a property that was never set is left unset.
        String server = System.clearProperty("inforino.server");
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            if (server != null) {
                System.setProperty("inforino.server", server);
            }
        }

        assertTrue(Core.getInstance() instanceof Application);
        assertSame(activity, Core.getInstance().getActivity());
        assertNotNull(activity.findViewById(R.id.main_content));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_content));
    }
}
