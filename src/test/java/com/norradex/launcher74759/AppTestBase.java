package com.norradex.launcher74759;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.stub.server.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, points the app at it (inforino.server) and launches the
 * launcher activity, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer sServer;
    protected MainActivity activity;

    @Before
    public void launch() throws IOException {
        if (sServer == null) {
            sServer = new ApiServer();
            System.setProperty("inforino.server", sServer.start());
        }
        // A new device for each test, so what one test sends the server is not another's; the cart
        // is process-wide and would keep the screen of an earlier test as its listener.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        Cart.getInstance().setOnTotalChangeListener(null);
        Cart.getInstance().clean();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The style's locale may have re-created the activity during the sync.
        activity = (MainActivity) Core.getInstance().getActivity();
    }

    /** Runs the main looper until no answer of the server has come for most of a second. */
    protected void settle() {
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 8; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens a route as the app does and returns the screen shown in main_content. */
    protected Fragment open(String route, Object... args) {
        activity = (MainActivity) Core.getInstance().getActivity();
        activity.performAction(route, args);
        settle();
        return current();
    }

    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The texts that the window shows, one per line. */
    protected String screenText() {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
