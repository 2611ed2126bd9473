/*
 * Runs the whole app under Robolectric against a local ApiServer, so that subclasses can test it
 * through its screens as a user would. launch gives each test a new device id, an empty cart and a
 * fully set-up MainActivity. Every later step that posts work or waits on the server then calls
 * settle, which pumps the main looper until the server's answers stop arriving. The helpers find
 * views by shown text, route tag, id or weekday by walking the view tree, scroll lists to a row,
 * and drive dialogs, pushes, location and style. Because the app can replace its activity, launch
 * and open read it back from Core before acting.
 */
package com.norradex.launcher74759;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.loyalty.DiscountCardViewFragment;
import com.norradex.inforino.core.services.MessagingService;
import com.norradex.stub.server.ApiServer;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, points the app at it (inforino.server) and launches the
 * launcher activity, as the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server starts once per JVM and is shared by every test of every subclass. Its
     * address is written into the inforino.server system property before the first activity is
     * built.
     */
    protected static ApiServer sServer;
    /**
     * The activity all helpers act on. It is reassigned after launch and in open, because a sync
     * or navigation may have replaced the instance.
     */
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
        // setup() runs the full create, start, resume and visible sequence. The first screen and
        // its first requests to the server therefore begin here, and settle waits for their
        // answers.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The style's locale may have re-created the activity during the sync.
        activity = (MainActivity) Core.getInstance().getActivity();
    }

    /** Runs the main looper until no answer of the server has come for most of a second. */
    protected void settle() {
        // quiet counts consecutive passes that found the looper already idle. Eight in a row,
        // about 0.8 s of real time, ends the wait, and the 300-pass limit caps it near 30 s.
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 8; i++) {
            // Idleness is read before idle() drains the queue, so a pass that still had work
            // resets quiet to zero and the count starts over.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                // A real sleep, not a clock advance, gives answers arriving off the main thread
                // time to post their callbacks to the main looper.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens a route as the app does and returns the screen shown in main_content. */
    protected Fragment open(String route, Object... args) {
        // Read again because a style sync or back navigation since the last step may have put a
        // new MainActivity in place; acting on the old one would reach a destroyed screen.
        activity = (MainActivity) Core.getInstance().getActivity();
        activity.performAction(route, args);
        settle();
        return current();
    }

    /**
     * The fragment now in main_content, or null when none has been added yet. find and listed call
     * getView on it, so they need a shown screen.
     */
    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The texts that the window shows, one per line. */
    protected String screenText() {
        return texts(activity.getWindow().getDecorView());
    }

    /** The non-empty texts that a view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Walks depth-first in child order, so texts come out in layout order. An invisible or gone
     * view hides its whole subtree. Each non-empty TextView adds its text plus a newline, so two
     * labels A and B give "A\nB\n".
     */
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

    /** Drops the process-wide cart and purchasable cache, so that a test starts like a fresh app. */
    protected static void dropCartAndPurchasables() throws Exception {
        // Sets the private static Cart.mInstance to null and replaces PurchasableHelper.map with a
        // new empty HashMap. Both field names must match those classes, or getDeclaredField throws
        // NoSuchFieldException and the test fails.
        Field cart = Cart.class.getDeclaredField("mInstance");
        cart.setAccessible(true);
        cart.set(null, null);
        Field cache = PurchasableHelper.class.getDeclaredField("map");
        cache.setAccessible(true);
        cache.set(null, new HashMap<>());
    }

    /** Advances the clock (animations, delayed posts) and lets the answers come. */
    protected void runFor(long millis) {
        // Advances the looper clock in 100 ms steps, so the total rounds up to a multiple of 100.
        // runFor(250) runs steps at 0, 100 and 200, advancing 300 ms in all; runFor(0) advances
        // nothing and only settles.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    // ---- views -------------------------------------------------------------------------------

    /** The text of the TextView of that id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of that id on the current screen. */
    protected View find(int id) {
        // Needs a fragment in main_content whose view has been created; the id is looked up only
        // inside that fragment's view, not in the rest of the window.
        return current().getView().findViewById(id);
    }

    /** Sets the text of the field of that id on the current screen. */
    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** Taps the field (giving it the focus) and types text, as a user does. */
    protected EditText type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // Focus is set both on the view and on the activity's shadow, so code that asks the
        // activity for its current focus sees this field, as it would after a real tap.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
        return field;
    }

    /** The first visible TextView below view that shows exactly the text, else null. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches when
        // its plain characters equal text exactly. A partial or case-different text does not
        // match, and the first hit in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view below view tagged with the route (as the home screen's buttons are), else null. */
    protected static View findTagged(View view, String route) {
        // Unlike findText, this ignores visibility and compares the tag stored under
        // inforino_action_name. route.equals returns false for a missing (null) tag, so untagged
        // views are simply passed over.
        if (route.equals(view.getTag(R.id.inforino_action_name))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), route);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view of the window that shows the text, as a finger on it would: the nearest view that listens. */
    protected void tap(String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // Climbs from the view showing the text to the nearest ancestor with a click listener,
        // because a label inside a clickable row or button has no listener of its own.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Clicks the item of the drawer that has the title. */
    protected void clickDrawerItem(String title) {
        ListView list = (ListView) activity.findViewById(R.id.base_drawer_list);
        int position = drawerPosition(list, title);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The item of the drawer that has the title. */
    protected View drawerRow(String title) {
        ListView list = (ListView) activity.findViewById(R.id.base_drawer_list);
        return list.getAdapter().getView(drawerPosition(list, title), null, list);
    }

    /**
     * Builds every row from the adapter and compares its drawer_item_title, so this works even for
     * rows that are not laid out on screen. The first equal title wins, and no match fails the
     * test with an AssertionError.
     */
    private static int drawerPosition(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.drawer_item_title)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Taps the day of the week strip that falls on the weekday. */
    protected void tapDay(int dayOfWeek) throws Exception {
        View day = findDay(activity.getWindow().getDecorView(), dayOfWeek);
        assertNotNull(day);
        day.performClick();
        settle();
    }

    /**
     * DayView is matched by its simple class name and getDate is called by reflection, so no
     * compile-time access to the calendar's view class is needed. isShown skips days whose view or
     * an ancestor is hidden. The first shown day whose DAY_OF_WEEK matches wins; Calendar.MONDAY
     * picks the first visible Monday in tree order.
     */
    private static View findDay(View view, int dayOfWeek) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown()) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (((CalendarDay) getDate.invoke(view)).getCalendar().get(Calendar.DAY_OF_WEEK) == dayOfWeek) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), dayOfWeek);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- lists -------------------------------------------------------------------------------

    /** The first RecyclerView of a view tree, else null. */
    protected static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list as laid out on the screen. */
    protected static View row(RecyclerView list, int position) {
        // Measures at an exact 720 px width and at most 1280 px height, then lays the list out, so
        // the rows that fit get bound view holders. Only those positions have a holder to return;
        // later positions need scrolling first, as listed does.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list of the screen that shows the text, scrolled into view. */
    protected View rowOf(String text) {
        View view = listed(text);
        if (view == null) {
            throw new AssertionError(text + " not in the lists of " + current());
        }
        // Climbs to the child directly under the RecyclerView, which is the row itself, whichever
        // nested view shows the text.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The adapter position of the row of a list of the screen that shows the text. */
    protected int position(String text) {
        View row = rowOf(text);
        // getChildAdapterPosition maps the row back to its place in the adapter; after scrolling,
        // this can differ from its index among the list's children.
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    /** The view showing the text, on screen or in a list of the screen scrolled to it; else null. */
    protected View listed(String text) {
        // The visible window is searched first. Only when the text is not already shown does each
        // list of the current screen scroll row by row to find it.
        View view = findText(activity.getWindow().getDecorView(), text);
        List<RecyclerView> lists = new ArrayList<>();
        lists(current().getView(), lists);
        for (RecyclerView list : lists) {
            // view == null in the loop condition stops all scrolling at the first match, including
            // in later lists.
            for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // The short clock advance lets the scroll's layout pass run, so the newly bound
                // row is in the view tree before it is searched.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                view = findText(list, text);
            }
        }
        return view;
    }

    /**
     * Collects RecyclerViews in tree order without descending into one that is found, so a list
     * nested inside another list's rows is never searched.
     */
    private static void lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Hands a push message (its data as extras) to the app's messaging service. */
    protected void push(Intent message) {
        // The message intent is aimed at MessagingService and delivered through onStartCommand
        // with flags 0 and start id 1 on a newly created service instance.
        message.setClass(activity, MessagingService.class);
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
        settle();
    }

    // ---- progress dialog ---------------------------------------------------------------------

    /** The request's progress dialog now shown. */
    protected RequestProgressDialog progress() {
        RequestProgressDialog progress = findProgress();
        assertNotNull("No progress dialog", progress);
        return progress;
    }

    /** The request's progress dialog now shown, else null. */
    protected RequestProgressDialog findProgress() {
        // Looks only at the activity's top-level fragments, so a dialog added to a child fragment
        // manager is not found; the first RequestProgressDialog in list order is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RequestProgressDialog) {
                return (RequestProgressDialog) f;
            }
        }
        return null;
    }

    /** The message of the request's progress dialog. */
    protected String progressText() {
        return text(progress().getView(), R.id.dialog_message);
    }

    /** The message of the request's progress dialog once the answer came; closes it as the user does. */
    protected String closeProgress() {
        View close = progress().getView().findViewById(R.id.dialog_close);
        // The close button becomes visible once the answer has come. Asserting that first makes
        // sure the message read is the final one, not the waiting text.
        assertEquals(View.VISIBLE, close.getVisibility());
        String message = progressText();
        close.performClick();
        settle();
        return message;
    }

    // ---- app data ----------------------------------------------------------------------------

    /** Sets a style value (number, flag, text) as the server would send it. */
    protected static void setStyle(String key, Object value) {
        // Round-trips the current style through JSON. The style becomes a tree, key is overwritten
        // with value as the same Gson serializes it, and the tree is parsed into a new
        // ApplicationStyle that is applied. Fields the key does not touch keep their values, and a
        // key with no matching field is ignored on parsing.
        Gson gson = Core.getInstance().getGson();
        JsonObject style = gson.toJsonTree(Core.getInstance().getApplicationStyle()).getAsJsonObject();
        style.add(key, gson.toJsonTree(value));
        Core.getInstance().applyApplicationStyle(gson.fromJson(style, ApplicationStyle.class));
    }

    /** Sets a style value as the server would send it and starts over on the home screen. */
    protected void useStyle(String key, Object value) {
        setStyle(key, value);
        // Routing to start rebuilds the home screen, so it is drawn with the changed style rather
        // than the one it was built with.
        activity.performAction("start");
        settle();
    }

    /** Lets the app locate the phone, and gives the platform's GPS provider a fix there. */
    protected void giveLocationFix(double latitude, double longitude) {
        // Both location permissions are granted, so either permission check passes. The fix is
        // stamped with the current time and only set as the GPS provider's last known location; no
        // updates are delivered, so only code reading the last known location sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The menu item of the sample company with that id. */
    protected static MenuItem menuItem(long id) {
        // Loads by primary key from the app's database; greenDAO's load returns null when no row
        // has that id.
        return Core.getInstance().getDaoSession().getMenuItemDao().load(id);
    }

    /** Types the discount card number into the three code fields of the entry screen and saves it. */
    protected void enterDiscountCard(Fragment entry, String number) {
        assertTrue(entry instanceof DiscountCardViewFragment);
        // Splits the number into 1, 6 and the remaining characters. "2000000001005" fills the
        // three fields with "2", "000000" and "001005". A number shorter than 7 characters makes
        // substring throw.
        type(entry.getView(), R.id.code_first, number.substring(0, 1));
        type(entry.getView(), R.id.code_second, number.substring(1, 7));
        type(entry.getView(), R.id.code_third, number.substring(7));
        entry.getView().findViewById(R.id.save_button).performClick();
        settle();
    }

    /** The card form's own field of that title. */
    protected static TextInputLayout cardField(View form, String title) {
        ViewGroup fields = form.findViewById(R.id.card_item_module_one);
        for (int i = 0; i < fields.getChildCount(); i++) {
            View field = fields.getChildAt(i);
            // Matches a direct TextInputLayout child whose hint, with " *" removed, equals title,
            // so a required field hinted "Name *" is found by "Name". String.valueOf turns a
            // missing hint into "null" instead of throwing.
            if (field instanceof TextInputLayout && String.valueOf(((TextInputLayout) field).getHint()).replace(" *", "").equals(title)) {
                return (TextInputLayout) field;
            }
        }
        throw new AssertionError("no field " + title);
    }

    /** A new bonus card on a new phone, confirmed with the SMS code: its welcome bonus is the balance. */
    protected static void registerBonusCard(AppsInforinoService service) throws IOException {
        // The phone is "7913" followed by seven zero-padded random digits. A draw of 42 gives
        // "79130000042", so each call very likely registers a new number and receives the welcome
        // bonus.
        String phone = String.format(Locale.ENGLISH, "7913%07d", new Random().nextInt(10000000));
        BonusCardRegisterDto data = new BonusCardRegisterDto();
        data.User = new OrderUserDto();
        data.User.setPhone(phone);
        int company = Core.getInstance().getInforinoAppsId();
        String device = Core.getInstance().getDeviceId_2();
        // The first call, without a hash, requests registration and returns the confirm hash. The
        // second repeats it with that hash and the SMS code the server recorded for the phone,
        // which completes it. Both calls run synchronously with execute, not on the main looper.
        String hash = service.registerBonusCard(company, 1, "android", device, data).execute().body()
                .getPayload(BonusCard.class).getConfirmHash();
        ApiResponse answer = service.registerBonusCard(company, 1, "android", device, hash, sServer.smsCode(phone), data)
                .execute().body();
        assertTrue(answer.getMessage(), answer.isSucceeded());
    }
}
