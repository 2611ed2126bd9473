/*
 * Robolectric tests that drive the app's main activity and check where each tap, push or launch
 * leads, and what the sync and the server's recorded requests contain. Each test starts from state
 * the base class prepares: the activity field, the Core singleton already filled by a launch sync,
 * and sServer, which keeps the requests it received. Tests change the style with setStyle and then
 * reopen a route so the new style takes effect. After each action, settle or layOut lets the
 * looper run, and only then is the current fragment or result checked.
 */
package com.norradex.launcher74759;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.RegistrationIntentService;
import com.norradex.inforino.core.UpdateType;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.v2.EventEnrollDto;
import com.norradex.inforino.core.database.Notification;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.fragments.AboutFragment;
import com.norradex.inforino.core.fragments.AddressSelectFragment;
import com.norradex.inforino.core.fragments.ButtonsAtBottomFragment;
import com.norradex.inforino.core.fragments.CartFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.InboxFragment;
import com.norradex.inforino.core.fragments.NewMenuFragment;
import com.norradex.inforino.core.fragments.NewsFragment;
import com.norradex.inforino.core.fragments.OfferListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Several tests replace Core state or the activity field, so each test relies on getting fresh
 * state from the base class.
 */
public class GeneralJobsTest extends AppTestBase {

    @Test
    public void launchSyncFillsTheTablesAndCoreSettings() {
        Core core = Core.getInstance();
        DaoSession db = core.getDaoSession();
        // Only the sync could have set these values, so they show it ran: the style type is
        // Menu2016, and the other checks ask only that something is present or non-empty, not for
        // exact counts.
        assertEquals(AppType.Menu2016, core.getApplicationStyle().getApplicationType());
        assertTrue(core.getClientFields().StreetShow);
        assertTrue(core.hasPickup());
        assertNotNull(core.TableReserveSettings);
        assertNotNull(core.getBonusCardSettings());
        assertTrue(db.getMenuItemDao().count() > 0);
        assertTrue(db.getNewsItemDao().count() > 0);
        assertTrue(db.getOrderTypeDao().count() > 0);
        assertTrue(db.getNotificationDao().count() > 0);
    }

    @Test
    public void homeScreenShowsRoundButtonsAndACarouselPageOpensItsRoute() {
        View home = current().getView();
        GridLayout buttons = (GridLayout) home.findViewById(R.id.buttons_container);
        // The grid holds one child for each round button the activity keeps, with no extra views.
        assertEquals(activity.getRoundButtons().size(), buttons.getChildCount());
        assertTrue(screenText().contains("ПОЗВОНИТЬ"));

        ViewPager carousel = (ViewPager) home.findViewById(R.id.carousel_container);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        assertEquals(2 * 5, carousel.getAdapter().getCount());
        // The pages must be laid out before a tagged view inside them can be found and clicked.
        layOut();
        findTagged(carousel, "actions").performClick();
        settle();
        assertEquals(OfferListFragment.class, current().getClass());
    }

    @Test
    public void theatreHomeShowsTheAfishaAndThreeButtonsAndTheAddressButtonOpensTheChoice() {
        // The style change shows only once the home route is opened again, which builds the
        // bottom-buttons home.
        setStyle("apptype_new", 10);
        open("start");
        assertEquals(ButtonsAtBottomFragment.class, current().getClass());
        View home = current().getView();
        String screen = screenText().toLowerCase();
        // The text is lowercased so the check ignores case; passing the screen text as the message
        // shows it if the check fails.
        assertTrue(screen, screen.contains("меню") && screen.contains("новости") && screen.contains("акции"));
        assertFalse(screen, screen.contains("адреса"));

        ViewPager afisha = (ViewPager) home.findViewById(R.id.afisha_preview);
        boolean shown = false;
        // The page with that title may be at any position, so every title is scanned; the |= keeps
        // shown true once a match is found.
        for (int i = 0; i < afisha.getAdapter().getCount(); i++) {
            shown |= "Чайка на Маркса".equals(afisha.getAdapter().getPageTitle(i));
        }
        assertTrue(shown);
        layOut();
        // instantiateItem returns the page fragment at position 0, whose view exists only after
        // the layout pass above.
        Fragment first = (Fragment) afisha.getAdapter().instantiateItem(afisha, 0);
        assertEquals("УТРЕННИК\n0+\n", texts(first.getView()));
        ViewGroup button = home.findViewById(R.id.button_1);
        // Integer division, so a button 301 pixels wide expects a first child 150 wide.
        assertEquals(button.getWidth() / 2, button.getChildAt(0).getWidth());

        // Back from another screen, the home's new view is filled again for the same address.
        open("service_news");
        activity.onBackPressed();
        settle();
        ViewPager again = (ViewPager) current().getView().findViewById(R.id.afisha_preview);
        // Going back builds a new pager instead of reusing the old one, but it must have the same
        // number of pages.
        assertNotSame(afisha, again);
        assertEquals(afisha.getAdapter().getCount(), again.getAdapter().getCount());

        // The search starts at the window's root view, so the address button is found wherever it
        // sits in the hierarchy.
        again.getRootView().findViewById(R.id.button_address).performClick();
        settle();
        assertEquals(AddressSelectFragment.class, current().getClass());
    }

    @Test
    public void drawerListsTheServerButtonsWithANewBadgeAndOpensTheChosenRoute() {
        // On the home screen the up button opens the drawer instead of going back.
        activity.findViewById(R.id.ab_up_button).performClick();
        // The drawer opens with an animation, so isDrawerOpen is true only after the frames have
        // run.
        layOut();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.base_drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The "new" marker is visible on the messages row and gone on the about row.
        assertEquals(View.VISIBLE, drawerRow("Сообщения").findViewById(R.id.drawer_item_new).getVisibility());
        assertEquals(View.GONE, drawerRow("О нас").findViewById(R.id.drawer_item_new).getVisibility());

        clickDrawerItem("О нас");
        // The drawer closes with an animation too, so frames run before the check.
        layOut();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(AboutFragment.class, current().getClass());
    }

    @Test
    public void actionBarUpGoesBackLogoGoesHomeAndCartOpensTheCart() {
        open("service_news");
        // With two screens stacked, up must return to the news screen below and not to home.
        open("actions");
        activity.findViewById(R.id.ab_up_button).performClick();
        settle();
        assertEquals(NewsFragment.class, current().getClass());

        // The logo goes home and empties the back stack, unlike up.
        activity.findViewById(R.id.ab_logo).performClick();
        settle();
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.findViewById(R.id.ab_cart_button).performClick();
        settle();
        assertEquals(CartFragment.class, current().getClass());
    }

    @Test
    public void accessCodeGateAsksAtStartWhenTheStyleRequiresItAndKeepsTheCode() {
        ApplicationStyle style = Core.getInstance().getApplicationStyle();
        // The style object is changed and applied again before a new MainActivity is built, so
        // that activity starts under AuthRequired.
        style.AuthRequired = true;
        Core.getInstance().applyApplicationStyle(style);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gate is started for a result with the action "auth", and the same intent then builds
        // the ModalActivity.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("auth", asked.intent.getAction());

        ModalActivity gate = Robolectric.buildActivity(ModalActivity.class, asked.intent).setup().get();
        ((EditText) gate.findViewById(R.id.auth_code)).setText("7475");
        gate.findViewById(R.id.auth_ok).performClick();
        settle();

        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertEquals("7475", PreferencesHelper.getApplicationPreferences().getString("AUTH_CODE", null));
        // Feeding RESULT_OK back must leave the main activity running.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());

        // Turned before the answer: the new gate stays open for the kept code.
        ActivityController<ModalActivity> turned = Robolectric.buildActivity(ModalActivity.class, asked.intent).setup();
        // The field is left untouched here; after recreate it must hold the code the first gate
        // saved, and the gate stays open.
        turned.get().findViewById(R.id.auth_ok).performClick();
        turned.recreate();
        settle();
        assertFalse(turned.get().isFinishing());
        assertEquals("7475", text(turned.get().getWindow().getDecorView(), R.id.auth_code));
    }

    @Test
    public void websiteOpensInAModalWindowWithItsTitleAndClosesAfterConfirmation() {
        clickDrawerItem("Наш сайт");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), intent.getComponent().getClassName());

        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        assertEquals("Наш сайт", ((TextView) modal.findViewById(R.id.toolbar_title)).getText().toString());
        WebView page = (WebView) modal.findViewById(R.id.f_website_view);
        // The shadow WebView records the last URL loaded, which is the site address.
        assertEquals("https://sever-cafe.example/", shadowOf(page).getLastLoadedUrl());

        modal.findViewById(R.id.button_close).performClick();
        // The close button does not finish the window at once: it shows a confirmation dialog, and
        // the window ends only after the positive button.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(modal.getString(R.string.should_close), confirm.getContentView().getText().toString());
        assertFalse(modal.isFinishing());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(modal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(modal).getResultCode());
    }

    @Test
    public void externalLinkStartsTheBrowserAndTheCallButtonTheDialer() {
        // A reference to the home fragment is kept so the test can check later that the external
        // link left it in place.
        Fragment home = current();
        activity.performAction("website_external", "https://sever-cafe.example/menu");
        settle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://sever-cafe.example/menu", browser.getDataString());
        // Opening the browser must not change the current fragment.
        assertSame(home, current());

        findTagged(home.getView(), "call").performClick();
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:+73812200000", dialer.getDataString());
    }

    @Test
    public void pushInTheForegroundShowsTheMessageWhoseButtonOpensItsRoute() {
        // The extras give an id, a route in act, an empty arg and the text in msg; the dialog
        // shows msg, and its positive button opens the route.
        push(new Intent().putExtra("id", "5").putExtra("act", "service_news").putExtra("arg", "").putExtra("msg", "Свежие новости на сайте"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Свежие новости на сайте", dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(NewsFragment.class, current().getClass());
    }

    @Test
    public void inboxListsTheMessagesMarksThemReadAndOpensTheirAction() {
        // A push token is stored under notificationToken before the inbox opens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("notificationToken", "tok-74759").commit();
        assertEquals(InboxFragment.class, open("inbox").getClass());
        layOut();
        String welcome = "Добро пожаловать! Скидка 10% на первый заказ.";
        assertTrue(screenText().contains(welcome));

        NotificationDao dao = Core.getInstance().getDaoSession().getNotificationDao();
        // detachAll clears greenDAO's cached entities, so the query reads the read flag from the
        // database.
        dao.detachAll();
        Notification stored = dao.queryBuilder().where(NotificationDao.Properties.Message.eq(welcome)).unique();
        // Opening the inbox alone marks the message read.
        assertTrue(stored.getRead());

        rowOf(welcome).performClick();
        settle();
        assertEquals(NewMenuFragment.class, current().getClass());
    }

    @Test
    public void readMessagesStayReadThroughTheNextLaunchAndANewerOneArrivesUnread() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("notificationToken", "tok-74759").commit();
        open("inbox");
        layOut();
        NotificationDao dao = Core.getInstance().getDaoSession().getNotificationDao();

        // The relaunch runs the sync again, and the read flags it stores must survive it.
        relaunch();
        dao.detachAll();
        assertEquals(0, dao.queryBuilder().where(NotificationDao.Properties.Read.eq(false)).count());
        // No notification updates are counted after that launch.
        assertEquals(0, activity.getUpdates(UpdateType.Notifications));

        EventEnrollDto enrolment = new EventEnrollDto();
        enrolment.setEventId(1L);
        // The enrolment goes through the app's API service synchronously with execute(), so the
        // server has it before the next launch syncs.
        Core.getInstance().getApiService().enrollEvent(74759, 1, "android", Core.getInstance().getDeviceId_2(), enrolment).execute();
        relaunch();
        dao.detachAll();
        // unique() needs exactly this one unread message; a second unread row would make the query
        // fail.
        Notification added = dao.queryBuilder().where(NotificationDao.Properties.Read.eq(false)).unique();
        assertEquals("Заявка на «Мастер-класс по пельменям» принята", added.getMessage());
    }

    @Test
    public void choosingAnAddressMakesItCurrentRegistersThePushTokenAndGoesHome() {
        setStyle("separate_addr_mode", true);
        open("choose_addr");
        layOut();
        // Made before the tap: making it runs the looper, which would apply the sync's style.
        IntentServiceController<RegistrationIntentService> registration = Robolectric.buildIntentService(
                RegistrationIntentService.class, new Intent(activity, RegistrationIntentService.class)).create();
        // Robolectric records a started service but does not run it, so the test checks the intent
        // and then calls handleIntent itself.
        rowOf("Кафе «Север» на Маркса").performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        registration.handleIntent();
        settle();

        assertEquals(2, Core.getInstance().getAddressId());
        assertEquals(HomeScreenFragment.class, current().getClass());
        String token = PreferenceManager.getDefaultSharedPreferences(activity).getString("notificationToken", "");
        // The server's registrations record for this token carries the chosen address id, 2.
        assertEquals(2, received("registrations", token).get("address_id").getAsLong());

        // The inbox's read statistics carry the same token.
        open("inbox");
        layOut();
        // Opening the inbox sends a notification_stats record with stat read_from_inbox and the
        // same token.
        assertEquals("read_from_inbox", received("notification_stats", token).get("stat").getAsString());
    }

    @Test
    public void choosingACityMakesItTheCompanyOfTheSyncAndShowsItOnTheHomeScreen() {
        setStyle("separate_by_city", true);
        // The cities are given as parsed JSON, each with an app_id and a title.
        setStyle("cities", new JsonParser().parse(
                "[{\"app_id\": 74759, \"title\": \"Омск\"}, {\"app_id\": 74760, \"title\": \"Тара\"}]"));
        // Reopening start applies the city style before the chooser opens.
        open("start");

        open("choose_city");
        layOut();
        rowOf("Тара").performClick();
        settle();

        // Choosing Тара makes its app_id, 74760, both the city id and the apps id that later syncs
        // use.
        assertEquals(74760, Core.getInstance().getCityId());
        assertEquals(74760, Core.getInstance().getInforinoAppsId());
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertEquals("Тара", ((TextView) current().getView().findViewById(R.id.current_address)).getText().toString());
    }

    /** Starts the app again on the same device; its start runs the sync. */
    private void relaunch() {
        // setup carries the new activity through create, start and resume, and its start runs the
        // sync.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The activity field is replaced so later helpers work on the relaunched activity.
        activity = (MainActivity) Core.getInstance().getActivity();
    }

    /** Lets a second pass by with frames drawn, so layouts and animations (the drawer's) finish. */
    private void layOut() {
        View window = activity.getWindow().getDecorView();
        // Math.max guards against a window not yet laid out: a 0 by 0 window still gets a 1 by 1
        // bitmap, because createBitmap rejects zero sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        // Twenty passes of 50 ms give one second of looper time, with a frame drawn after each
        // pass.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(canvas);
        }
        settle();
    }

    /** The last record of that kind which the server received with the token. */
    private static JsonObject received(String kind, String token) {
        JsonObject found = null;
        for (JsonObject record : sServer.received(74759, kind)) {
            // An empty token never matches; later matches overwrite earlier ones, so the last
            // record is returned.
            if (!token.isEmpty() && token.equals(record.get("token").getAsString())) {
                found = record;
            }
        }
        // If nothing matched, the test fails with a message naming the kind and the token.
        assertNotNull(kind + " with " + token, found);
        return found;
    }
}
