/*
 * Hosts every screen of the app in one activity and keeps the server's content in step with it. At
 * start it reads the last synced buttons, carousel pages and about text from application
 * preferences, shows the home screen and starts a sync whose first request is the application
 * style. The style answer, or its failure, leads to syncContent, which sends the remaining legacy
 * ApiRequest calls back to onApiCallSuccess and the Retrofit calls through SyncCallback; each
 * answer is stored in Core, the database or preferences. Navigation goes through performAction,
 * which handles a few routes itself and otherwise asks NavigationManager for a fragment and puts
 * it into main_content on the back stack. mCurrentFragment, mDataReloadNeeded and mSyncPending
 * link these paths: the first decides whether search, home refresh and the location choice apply,
 * the second syncs again after the city changed, and the third lets an instance re-created
 * mid-sync start the sync again.
 */
package com.norradex.inforino.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.ApiResponseBase;
import com.norradex.inforino.core.api.dto.AboutDto;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.dto.Buttons;
import com.norradex.inforino.core.api.dto.CarouselPage;
import com.norradex.inforino.core.api.dto.DrawerButton;
import com.norradex.inforino.core.api.dto.GalleryDto;
import com.norradex.inforino.core.api.dto.NewsItemDto;
import com.norradex.inforino.core.api.dto.Notification;
import com.norradex.inforino.core.api.dto.OrderTypeDetails;
import com.norradex.inforino.core.api.dto.PickupTermsDto;
import com.norradex.inforino.core.api.dto.ReserveTableSettings;
import com.norradex.inforino.core.api.dto.RoundButton;
import com.norradex.inforino.core.api.dto.ScheduleDto;
import com.norradex.inforino.core.api.v2.AddressesDto;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.DeliveryDto;
import com.norradex.inforino.core.api.v2.DiscountCardSettings;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.api.v2.EventsDto;
import com.norradex.inforino.core.api.v2.FullMenuDto;
import com.norradex.inforino.core.api.v2.FullScheduleDto;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.api.v2.PriceListUpdateDto;
import com.norradex.inforino.core.api.v2.RegionsDto;
import com.norradex.inforino.core.api.v2.SuruzGroups;
import com.norradex.inforino.core.database.Correspondent;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.DiscountCardTier;
import com.norradex.inforino.core.database.FreezeRule;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OrderTerms;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.database.PaymentOptions;
import com.norradex.inforino.core.database.Ship;
import com.norradex.inforino.core.database.TeamMember;
import com.norradex.inforino.core.database.TransportCompany;
import com.norradex.inforino.core.database.Video;
import com.norradex.inforino.core.fragments.ActionBarFragment;
import com.norradex.inforino.core.fragments.AddressSelectFragment;
import com.norradex.inforino.core.fragments.BaseFragment;
import com.norradex.inforino.core.fragments.ButtonsAtBottomFragment;
import com.norradex.inforino.core.fragments.CitySelectFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

/**
 * The app's main activity: hosts the action bar, the drawer and the screens of
 * {@link NavigationManager} in main_content, dispatches the actions of tagged views, asks for
 * runtime permissions through the checked-in {@link BaseActivityPermissionsDispatcher}, and
 * syncs the server's settings and content into Core and the database at start-up and when the
 * city or the address changes.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        NavigationManager.NavigationListener, ApiRequest.ResponseListener {

    /**
     * Tag of every log line written by this activity and its SyncCallback.
     */
    private static final String TAG = "BaseActivity";

    /**
     * Passed as the version argument of every AppsInforinoService call made in syncContent and
     * syncNotifications.
     */
    private static final int API_VERSION = 1;

    /**
     * Set when the activity is re-created for a new locale before its sync was done.
     */
    private static final String STATE_SYNC_PENDING = "STATE_SYNC_PENDING";
    /**
     * Saved so that an instance re-created during the same start does not open the access-code
     * gate a second time.
     */
    private static final String STATE_AUTH_ASKED = "STATE_AUTH_ASKED";

    /**
     * Request code of the access-code gate (ModalActivity "auth").
     */
    private static final int REQUEST_AUTH = 0x4155;

    /**
     * Application preference keys of the last synced buttons, carousel pages and about text.
     */
    private static final String PREF_BUTTONS = "buttons";
    private static final String PREF_CAROUSEL_PAGES = "carousel_pages";
    private static final String PREF_ABOUT = "about";

    /**
     * The screen on top of main_content; Cart shows its weight warning on it.
     */
    public Fragment mCurrentFragment;

    /**
     * Created in onCreate; its back stack count decides the up icon, what the logo and up button
     * do, and whether back leaves the activity.
     */
    private NavigationManager mNavigationManager;
    /**
     * Filled on first use by getApiService.
     */
    private AppsInforinoService mApiService;

    /**
     * Closed before a drawer item runs and by back while open; opened by the up button on the home
     * screen.
     */
    private DrawerLayout mDrawerLayout;
    private DrawerListAdapter mDrawerAdapter;
    private ImageButton mRefreshButton;
    private ImageButton mFavoriteButton;
    /**
     * Shown or hidden only by applyStyle, from the style's search flag.
     */
    private View mSearchBar;
    private EditText mSearchField;

    /**
     * After loadContent this holds the stored buttons, or those parsed from the "{}" default on a
     * first launch; only a non-null GetButtons answer replaces it.
     */
    private Buttons mButtons;
    private List<CarouselPage> mCarouselPages;
    private AboutDto mAbout;

    /**
     * Unread counts per UpdateType; a type never set reads as 0 through getUpdates, and every
     * change refreshes the drawer adapter.
     */
    private final Map<UpdateType, Integer> mUpdates = new EnumMap<>(UpdateType.class);
    /**
     * Set through setDataReloadNeeded and used by onResume and goBack; reloadData clears it.
     */
    private boolean mDataReloadNeeded;
    /**
     * True from startSync until syncContent begins; it goes into the state bundle so that a
     * re-created instance whose style request was still open starts the sync again.
     */
    private boolean mSyncPending;
    /**
     * Limits always_show_address_select to one address choice per instance.
     */
    private boolean mAddressAsked;
    private boolean mAuthAsked;
    private boolean mCardFragmentWasPopup;
    /**
     * Last visibility given to toggleActionBarControls; updateActionBarButtons applies it, so a
     * later back stack change does not show hidden buttons again.
     */
    private int mControlsVisibility = View.VISIBLE;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that resources resolve in the language LocaleHelper picks;
        // this runs before any resource is read, which is why a language change needs recreate()
        // rather than a refresh.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Core keeps the showing activity; onResume sets it again because another instance may
        // have taken it in the meantime.
        Core.getInstance().setActivity(this);
        setContentView(R.layout.activity_base);

        // Created before loadContent and showStartScreen, which depend on it through
        // updateDrawer's adapter and popTopFragment.
        mNavigationManager = new NavigationManager(this, getSupportFragmentManager());
        mNavigationManager.setNavigationListener(this);
        // Only one screen of main_content has a view at a time: the one shown.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Only fragments in main_content count: the ActionBarFragment in base_action_bar
                // also creates a view and must not become current. The false passed on
                // registration leaves child fragments out, so nested fragments never replace the
                // current screen.
                if (f.getId() == R.id.main_content) {
                    mCurrentFragment = f;
                }
            }
        }, false);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.base_drawer_layout);
        ListView drawerList = (ListView) findViewById(R.id.base_drawer_list);
        // The adapter must exist before loadContent, whose updateDrawer fills it.
        mDrawerAdapter = new DrawerListAdapter(this, R.layout.list_item_drawer);
        drawerList.setAdapter(mDrawerAdapter);
        // The drawer closes first, and the item's title goes into NavigationManager.Title before
        // the route runs, so the screen built for it can read it.
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            DrawerButton button = mDrawerAdapter.getItem(position);
            mDrawerLayout.closeDrawers();
            mNavigationManager.Title = button.getTitle();
            performAction(button.getTarget(), button.getArgument());
        });

        mRefreshButton = (ImageButton) findViewById(R.id.base_refresh_button);
        mFavoriteButton = (ImageButton) findViewById(R.id.base_favorite_button);

        mSearchBar = findViewById(R.id.base_search_bar);
        mSearchField = (EditText) findViewById(R.id.base_search_field);
        // Any editor action, such as enter or the keyboard's search key, runs the search and
        // consumes the event.
        mSearchField.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            search();
            return true;
        });
        findViewById(R.id.base_search_button).setOnClickListener(v -> search());

        // Both run after the views are found: loadContent fills the drawer adapter and applyStyle
        // sets mSearchBar, using the style Core holds from before.
        loadContent();
        applyStyle();

        // A fresh start builds the action bar and the home screen itself; after a re-creation the
        // fragment manager restores them, and only the reference to the shown screen is looked up
        // again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_action_bar, ActionBarFragment.newInstance(ActionBarFragment.THIN_STYLE, true))
                    .commit();
            showStartScreen();
            Core.getAnalytics().logEvent(AnalyticsManager.Event.ApplicationLaunch);
            // A launch from a system notification shows its message at once.
            showIntentNotification(getIntent());
        } else {
            mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        }
        // Syncs on a fresh start, or when the previous instance was destroyed before syncContent
        // began (for example, re-created for a new language).
        if (savedInstanceState == null || savedInstanceState.getBoolean(STATE_SYNC_PENDING)) {
            startSync();
        }
        // Restored before askAuthIfRequired so that the gate opens once per start even across
        // re-creation.
        mAuthAsked = savedInstanceState != null && savedInstanceState.getBoolean(STATE_AUTH_ASKED);
        askAuthIfRequired();
    }

    /**
     * The style's access-code gate: once per start, the code (the last accepted one prefilled)
     * must be confirmed; leaving the gate closes the app.
     */
    private void askAuthIfRequired() {
        // The style here may still be the stored one; onApiCallSuccess calls this again once a new
        // style arrives, and mAuthAsked keeps the gate from opening twice. Boolean.TRUE.equals
        // treats a missing flag as false.
        if (!mAuthAsked && Boolean.TRUE.equals(Core.getInstance().getApplicationStyle().AuthRequired)) {
            mAuthAsked = true;
            startActivityForResult(new Intent(this, ModalActivity.class).setAction("auth"), REQUEST_AUTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including leaving the gate with back, finishes the
        // activity; an accepted code returns to the app.
        if (requestCode == REQUEST_AUTH && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the activity is already running, a tap on a system notification arrives here
        // instead of in onCreate.
        showIntentNotification(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Core.getInstance().setActivity(this);
        // Covers returning from another activity after the city changed; goBack covers returning
        // within this one.
        if (mDataReloadNeeded) {
            reloadData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both flags survive re-creation; see onCreate for how they are read back.
        outState.putBoolean(STATE_SYNC_PENDING, mSyncPending);
        outState.putBoolean(STATE_AUTH_ASKED, mAuthAsked);
    }

    @Override
    protected void onDestroy() {
        // MessagingService turns pushes into system notifications once no activity is set.
        if (Core.getInstance().getActivity() == this) {
            Core.getInstance().setActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed before any screen is asked to leave.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            // true tells the screen's OnPreExitFragmentListener that the back key caused the exit;
            // the "back" route passes false.
            goBack(true);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Navigation

    /**
     * Opens the screen of a route on top of the current one. Besides the routes of
     * {@link NavigationManager#getFragmentByRoute} it handles "start" (the home screen; with
     * "address_changed" the data are synced again), "back", "call" (dials data[0]) and
     * "checkout_select" (the checkout of the order type alias data[0]).
     */
    public void performAction(String action, Object... data) {
        Log.d(TAG, "performAction(" + action + ")");
        // Most routes read data[0], so a call without arguments passes one null argument.
        if (data == null || data.length == 0) {
            data = new Object[]{null};
        }
        // Example: performAction("start") arrives with an empty array, so data becomes {null},
        // data[0] is null and the home screen shows without a new sync.
        switch (action) {
            case "start":
                showStartScreen();
                // Only a start with "address_changed" syncs again; a plain start shows home with
                // the data already held.
                if ("address_changed".equals(data[0])) {
                    startSync();
                }
                return;
            case "back":
                goBack(false);
                return;
            case "call":
                // A null or empty number does nothing instead of opening the dialler with no
                // number.
                if (data[0] != null && !TextUtils.isEmpty(data[0].toString())) {
                    startActivity(IntentUtil.dialIntent(data[0].toString()));
                }
                return;
            case "checkout_select":
                // Runs again with the mapped route; for example, data[0] "pickup" becomes
                // performAction("checkout_pickup"), which NavigationManager then resolves.
                performAction(getCheckoutRoute((String) data[0]));
                return;
        }
        // Page views are logged for every route that reaches NavigationManager, even when it
        // returns no fragment.
        Core.getAnalytics().logPageViews(action);
        // Null for unknown routes, unmet preconditions and routes that start an activity.
        Fragment fragment = mNavigationManager.getFragmentByRoute(action, data);
        if (fragment != null) {
            showFragment(fragment, false);
        }
    }

    /**
     * Opens the screen of a route as the only one above the home screen, so that back returns
     * home.
     */
    public void performActionAsRoot(String action, Object... data) {
        Log.d(TAG, "performActionAsRoot(" + action + ")");
        // The same single-null default as in performAction, so routes can read data[0].
        if (data == null || data.length == 0) {
            data = new Object[]{null};
        }
        Core.getAnalytics().logPageViews(action);
        Fragment fragment = mNavigationManager.getFragmentByRoute(action, data);
        if (fragment != null) {
            showFragment(fragment, true);
        }
    }

    /**
     * delivery → "checkout", pickup → "checkout_pickup", preorder → "checkout_preorder",
     * delivery_tc → "checkout_tc", delivery_post → "checkout_post"; with no alias the delivery
     * checkout, like CartFragment's fallback.
     */
    private static String getCheckoutRoute(String orderTypeAlias) {
        // A null alias, like an unknown one, gives the delivery checkout route.
        if (orderTypeAlias == null) {
            return "checkout";
        }
        switch (orderTypeAlias) {
            case "pickup":
                return "checkout_pickup";
            case "preorder":
                return "checkout_preorder";
            case "delivery_tc":
                return "checkout_tc";
            case "delivery_post":
                return "checkout_post";
            default:
                return "checkout";
        }
    }

    /**
     * The home screen of the app type, alone in main_content with an empty back stack.
     */
    private void showStartScreen() {
        Fragment home;
        // Only the ButtonsAtBottom type gets its own home; every other type gets the round-button
        // home.
        if (Core.getInstance().getApplicationStyle().getApplicationType() == AppType.ButtonsAtBottom) {
            home = ButtonsAtBottomFragment.newInstance();
        } else {
            // The fragment receives a new list built from the sorted round buttons held now; new
            // buttons reach it only through refreshStartScreen.
            home = HomeScreenFragment.newInstance(new ArrayList<>(getRoundButtons()));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clearing the title brings the logo back in the action bar.
        setTitle(null);
        // Unwinds the screens above home before the replace; this replace is not added to the back
        // stack, so back on home reaches navigateBack with nothing to pop.
        mNavigationManager.popTopFragment();
        fragmentManager.beginTransaction().replace(R.id.main_content, home).commit();
        // Set at once instead of waiting for the view callback, so refreshStartScreen, search and
        // checkLocationChoice see the home screen even before the transaction runs.
        mCurrentFragment = home;
        updateActionBarButtons(true);
    }

    /**
     * @param asRoot pops every screen above the home screen first
     */
    private void showFragment(Fragment fragment, boolean asRoot) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Screens set their own header while they start.
        setTitle(null);
        if (asRoot) {
            mNavigationManager.popTopFragment();
        }
        // Each screen is a back stack entry, so back and NavigationManager's count return to the
        // screen below it.
        fragmentManager.beginTransaction()
                .replace(R.id.main_content, fragment)
                .addToBackStack(null)
                .commit();
        // Set at once for the same reason as in showStartScreen; the view callback later sets the
        // same fragment.
        mCurrentFragment = fragment;
        // A keyboard opened by search or a form on the old screen would otherwise stay over the
        // new one.
        hideKeyboard();
    }

    /**
     * Leaves the current screen unless its {@link OnPreExitFragmentListener} keeps it; on the home
     * screen this closes the activity.
     */
    private void goBack(boolean backPressed) {
        // Read from the fragment manager rather than mCurrentFragment, which may already name a
        // screen whose transaction has not run.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // A screen returns false from onPreExitFragment to stay shown; nothing else happens then.
        if (current instanceof OnPreExitFragmentListener
                && !((OnPreExitFragmentListener) current).onPreExitFragment(backPressed)) {
            return;
        }
        // The header is cleared only when a screen will be popped; on the home screen navigateBack
        // is left to close the activity.
        if (mNavigationManager.getBackStackEntryCount() > 0) {
            setTitle(null);
        }
        mNavigationManager.navigateBack(this);
        // After back from home the activity may be finishing, and a reload would then sync for an
        // activity that is going away.
        if (mDataReloadNeeded && !isFinishing()) {
            reloadData();
        }
    }

    @Override
    public void onBackstackChanged() {
        // Every back stack change updates the up icon, because the count decides menu or back.
        updateActionBarButtons(true);
    }

    /**
     * Tagged views carry the action (inforino_action_name), its argument
     * (inforino_action_argument, a String or a Long) and a title (inforino_action_title, sent as
     * the window title of the "website" route). The action bar's logo goes home, its up button
     * opens the drawer on the home screen and goes back elsewhere, its cart button opens the cart.
     */
    @Override
    public void onClick(View v) {
        // The action bar's own buttons are matched by id first; any other view must carry the
        // action tags.
        int id = v.getId();
        // With no screens above home the up button opens the drawer instead of going back.
        if (id == R.id.ab_up_button) {
            if (mNavigationManager.getBackStackEntryCount() == 0) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            } else {
                performAction("back");
            }
            return;
        }
        if (id == R.id.ab_logo) {
            if (mNavigationManager.getBackStackEntryCount() > 0) {
                performAction("start");
            }
            return;
        }
        if (id == R.id.ab_cart_button) {
            // The cast passes one null argument rather than a null array; both become {null} in
            // performAction.
            performAction("ab_cart_button", (Object) null);
            return;
        }
        // Views without an action tag only log a warning.
        Object action = v.getTag(R.id.inforino_action_name);
        if (action == null) {
            Log.w(TAG, "onClick: view without an action");
            return;
        }
        Object title = v.getTag(R.id.inforino_action_title);
        // Set even when null, so a title from an earlier click does not carry over to this route.
        mNavigationManager.Title = title == null ? null : title.toString();
        // A missing argument tag arrives as a single null element of data.
        performAction(action.toString(), v.getTag(R.id.inforino_action_argument));
    }

    /**
     * The search entry: screens that filter by text take it in place, otherwise the "search" route
     * opens.
     */
    private void search() {
        // Surrounding spaces are trimmed, and blank input does nothing.
        String text = mSearchField.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Screens that implement SearchResultInterface filter in place; from any other screen the
        // "search" route opens with the text.
        if (mCurrentFragment instanceof SearchResultInterface) {
            ((SearchResultInterface) mCurrentFragment).updateResults(text);
            hideKeyboard();
        } else {
            performAction("search", text);
        }
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public NavigationManager getNavigationManager() {
        return mNavigationManager;
    }

    /**
     * @return the id of the container that shows the screens
     */
    public int getActivityContainer() {
        return R.id.main_content;
    }

    // ---------------------------------------------------------------------------------------------
    // Action bar and shared controls

    /**
     * Shows the header text in place of the logo; an empty title shows the logo again.
     */
    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle keeps the window title in step. The bar's views are looked up on every
        // call because onApiCallSuccess replaces ActionBarFragment when a style arrives, so stored
        // views would belong to the old bar.
        super.setTitle(title);
        View logo = findViewById(R.id.ab_logo);
        TextView header = (TextView) findViewById(R.id.ab_header);
        // Before the bar fragment has created its view both lookups fail and only the window title
        // changes.
        if (logo == null || header == null) {
            return;
        }
        // null and "" both count as no title and bring the logo back.
        boolean hasTitle = !TextUtils.isEmpty(title);
        header.setText(title);
        header.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        logo.setVisibility(hasTitle ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the up button to the menu icon on the home screen and to back elsewhere.
     *
     * @param showCart whether the cart button shows (Cart passes true after every change; the
     *                 address map hides it)
     */
    public void updateActionBarButtons(boolean showCart) {
        ImageView upButton = (ImageView) findViewById(R.id.ab_up_button);
        View cartButton = findViewById(R.id.ab_cart_button);
        if (upButton == null || cartButton == null) {
            return;
        }
        // A back stack count of 0 means home and gives the menu icon; any deeper screen gives the
        // back icon.
        boolean root = mNavigationManager.getBackStackEntryCount() == 0;
        upButton.setImageResource(StyleHelper.getThemedDrawable(root ? R.attr.ic_menu : R.attr.ic_back));
        upButton.setVisibility(mControlsVisibility);
        // The cart shows only when the controls are visible and the caller asks for it; INVISIBLE
        // keeps its space in the bar.
        cartButton.setVisibility(mControlsVisibility == View.VISIBLE && showCart ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hides or shows the up and cart buttons (while a city or an address must be chosen).
     */
    public void toggleActionBarControls(int visibility) {
        // Stored first, so updateActionBarButtons follows it even while the bar has no view.
        mControlsVisibility = visibility;
        Fragment actionBar = getSupportFragmentManager().findFragmentById(R.id.base_action_bar);
        // Without a bar view nothing changes now; the stored value applies at the next
        // updateActionBarButtons.
        if (actionBar instanceof ActionBarFragment && actionBar.getView() != null) {
            ((ActionBarFragment) actionBar).toggleControls(visibility);
        }
    }

    /**
     * The refresh button of the action bar; a screen that uses it shows it and sets its listener
     * while resumed.
     */
    public ImageButton getRefreshButton() {
        return mRefreshButton;
    }

    /**
     * The favourite button of the action bar, shared like the refresh button.
     */
    public ImageButton getFavoriteButton() {
        return mFavoriteButton;
    }

    public boolean getmCardFragmentWasPopup() {
        return mCardFragmentWasPopup;
    }

    public void setmCardFragmentWasPopup(boolean wasPopup) {
        mCardFragmentWasPopup = wasPopup;
    }

    /**
     * Shows the search entry when the style allows it.
     */
    private void applyStyle() {
        mSearchBar.setVisibility(Core.getInstance().getApplicationStyle().isSearchAvailable() ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------------------------------------
    // Messages

    public void showErrorDialog(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.error)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Shows a push message in the app; callable from any thread. A message with a landing action
     * offers a button that opens it.
     */
    public void showNotification(final Notification notification) {
        // The dialog is built on the UI thread because the caller may run on another thread.
        runOnUiThread(() -> {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(BaseActivity.this)
                    .title(R.string.app_name)
                    .content(notification.getMessage());
            // With a landing action the dialog offers its button and a close button; without one
            // it offers only OK.
            if (notification.hasLandingAction()) {
                builder.positiveText(notification.getButtonTitle())
                        .negativeText(R.string.l1_close)
                        .onPositive((dialog, which) -> performAction(notification.getAction(), notification.getArgument()));
            } else {
                builder.positiveText(R.string.ok);
            }
            builder.show();
            // The message is also in the inbox list on the server.
            syncNotifications();
        });
    }

    /**
     * MessagingService's system notification opens this activity with the message.
     */
    private void showIntentNotification(Intent intent) {
        // getParcelableExtra returns null when the extra is missing, so ordinary launches show
        // nothing.
        Notification notification = intent == null ? null : (Notification) intent.getParcelableExtra("notification");
        if (notification != null) {
            // The extra is removed so that the same intent does not show the message a second
            // time.
            intent.removeExtra("notification");
            showNotification(notification);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Unread counters

    public void setUpdates(UpdateType type, int count) {
        // EnumMap keeps one count per type; a later count for the same type replaces the earlier
        // one.
        mUpdates.put(type, count);
        mDrawerAdapter.refresh();
    }

    public int getUpdates(UpdateType type) {
        // Types never set return 0 rather than null.
        Integer count = mUpdates.get(type);
        return count == null ? 0 : count;
    }

    private void countUpdates() {
        // The screen shown now: mCurrentFragment may still wait for its transaction.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Only BaseFragment screens take part; other screens ignore the new data.
        if (current instanceof BaseFragment) {
            ((BaseFragment) current).countUpdates();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Permissions (BaseActivityPermissionsDispatcher runs the *Result methods once granted)

    public void requestCameraPermission(PermissionRequestCallback callback) {
        // The callback is handed to the dispatcher and comes back to the matching *Result method
        // below.
        BaseActivityPermissionsDispatcher.requestCameraPermissionResultWithPermissionCheck(this, callback);
    }

    public void requestStoragePermission(PermissionRequestCallback callback) {
        BaseActivityPermissionsDispatcher.requestStoragePermissionResultWithPermissionCheck(this, callback);
    }

    public void requestLocationPermission(PermissionRequestCallback callback) {
        BaseActivityPermissionsDispatcher.requestLocationPermissionResultWithPermissionCheck(this, callback);
    }

    public void requestCalendarPermission(PermissionRequestCallback callback) {
        BaseActivityPermissionsDispatcher.requestCalendarPermissionResultWithPermissionCheck(this, callback);
    }

    void requestCalendarPermissionResult(PermissionRequestCallback callback) {
        // Each *Result method runs only once the dispatcher has the permission, and reports it to
        // the caller's callback.
        callback.onPermissionGranted(PermissionRequestCallback.Permission.Calendar);
    }

    void requestCameraPermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted(PermissionRequestCallback.Permission.Camera);
    }

    void requestLocationPermissionResult(PermissionRequestCallback callback) {
        // Location updates start before the callback runs, so a caller that needs a position finds
        // updates already running.
        Core.getInstance().startUpdateLocation();
        callback.onPermissionGranted(PermissionRequestCallback.Permission.Location);
    }

    void requestStoragePermissionResult(PermissionRequestCallback callback) {
        callback.onPermissionGranted(PermissionRequestCallback.Permission.Storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches requestCode to the open request and runs its *Result method when
        // the permission was granted.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // ---------------------------------------------------------------------------------------------
    // Server data

    /**
     * @return Core's AppsInforinoService client, built once for this activity
     */
    public AppsInforinoService getApiService() {
        // Fetched from Core once and kept for later calls.
        if (mApiService == null) {
            mApiService = Core.getInstance().getApiService();
        }
        return mApiService;
    }

    /**
     * Core's connected location client, for AddressSelectFragment and AddressDetectionFragment.
     */
    public GoogleApiClient getApiClient() {
        return Core.getInstance().getGoogleApiClient();
    }

    public List<RoundButton> getRoundButtons() {
        return mButtons.getRoundButtons();
    }

    public List<CarouselPage> getCarouselPages() {
        // After loadContent this is a list, empty on a first launch, since "[]" parses to an empty
        // array.
        return mCarouselPages;
    }

    /**
     * The company's about text and photos; AboutFragment's fallback when the address has none.
     */
    public AboutDto getAbout() {
        return mAbout;
    }

    /**
     * Set after the city changed; the data are synced again and the home screen shown as soon as
     * the city screen is left.
     */
    public void setDataReloadNeeded(boolean dataReloadNeeded) {
        mDataReloadNeeded = dataReloadNeeded;
    }

    private void reloadData() {
        // Cleared first, so the resume or back that follows does not sync a second time.
        mDataReloadNeeded = false;
        showStartScreen();
        startSync();
    }

    /**
     * Reads the buttons, carousel pages and about text of the last sync.
     */
    private void loadContent() {
        SharedPreferences preferences = PreferencesHelper.getApplicationPreferences();
        // Missing preferences parse from "{}" and "[]", so a first launch has empty content
        // instead of failing.
        mButtons = Core.getInstance().getGson().fromJson(preferences.getString(PREF_BUTTONS, "{}"), Buttons.class);
        // Round buttons are always held sorted by RoundButton.Comparator; GetButtons sorts its
        // answer the same way before it replaces these.
        Collections.sort(mButtons.getRoundButtons(), new RoundButton.Comparator());
        // Arrays.asList gives a fixed-size list, so the pages are copied into an ArrayList.
        mCarouselPages = new ArrayList<>(Arrays.asList(Core.getInstance().getGson()
                .fromJson(preferences.getString(PREF_CAROUSEL_PAGES, "[]"), CarouselPage[].class)));
        mAbout = Core.getInstance().getGson().fromJson(preferences.getString(PREF_ABOUT, "{}"), AboutDto.class);
        updateDrawer();
    }

    private void saveContent(String key, Object value) {
        // apply() writes in the background; the caller has already updated the field in memory.
        PreferencesHelper.getApplicationPreferences().edit()
                .putString(key, Core.getInstance().getGson().toJson(value)).apply();
    }

    /**
     * The drawer lists the drawer buttons; in separate-address mode only those of every address
     * (no or 0 address id) and of the current one.
     */
    private void updateDrawer() {
        List<DrawerButton> drawerButtons = new ArrayList<>();
        boolean separateAddress = Core.getInstance().getApplicationStyle().isSeparateAddressMode();
        for (DrawerButton button : mButtons.getDrawerButtons()) {
            Long addressId = button.getAddressId();
            // Example: in separate-address mode with current address 7, buttons with address id
            // null, 0 or 7 are listed and a button with 5 is left out; outside that mode every
            // button is listed.
            if (!separateAddress || addressId == null || addressId == 0
                    || addressId == Core.getInstance().getAddressId()) {
                drawerButtons.add(button);
            }
        }
        mDrawerAdapter.setObjects(drawerButtons);
    }

    /**
     * Shows the city or address choice when the style separates by city or address and none is
     * chosen (or, with always_show_address_select, once per start).
     */
    private void checkLocationChoice() {
        // Nothing opens while a choice screen is shown, or once the state is saved, when a
        // fragment commit would throw.
        if (mCurrentFragment instanceof CitySelectFragment || mCurrentFragment instanceof AddressSelectFragment
                || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ApplicationStyle style = Core.getInstance().getApplicationStyle();
        // The city is asked first; the address check runs only when a city is set or the style
        // does not separate by city.
        if (style.isSeparateCityMode() && Core.getInstance().getCityId() == 0) {
            performAction("choose_city");
        } else if (style.isSeparateAddressMode()
                && (Core.getInstance().getAddressId() == 0 || (style.shouldAlwaysShowAddressSelect() && !mAddressAsked))) {
            // Marked before the route, so the next addresses answer does not open the choice
            // again.
            mAddressAsked = true;
            performAction("choose_addr");
        }
    }

    /**
     * Start-up sync: the style first (it decides what else is fetched), then everything else.
     */
    private void startSync() {
        // Stays set, and is saved in the state bundle, until syncContent clears it.
        mSyncPending = true;
        requestLegacy(ApiRequest.Method.GetApplicationStyle);
    }

    private void requestLegacy(ApiRequest.Method method) {
        // Every legacy request carries the platform and the device id; the method is also the tag
        // that onApiCallSuccess switches on.
        try {
            new ApiRequest.Builder().method(method)
                    .addParameter("device", "android")
                    .addParameter("udid", Core.getInstance().getDeviceId_2())
                    .build()
                    .getResponse(method, this);
        } catch (MalformedURLException e) {
            Log.e(TAG, "requestLegacy(" + method + ")", e);
        }
    }

    @Override
    public void onApiCallSuccess(Object tag, Object result) {
        ApiResponse response = (ApiResponse) result;
        // The tag is the ApiRequest.Method given to getResponse in requestLegacy.
        switch ((ApiRequest.Method) tag) {
            case GetApplicationStyle:
                ApplicationStyle style = response.getPayload(ApplicationStyle.class);
                // Without a style in the answer the refresh is skipped, but syncContent still runs
                // with the style already held.
                if (style != null) {
                    Core.getInstance().applyApplicationStyle(style);
                    // The settings answer carries the pickup and preorder terms too.
                    Core.getInstance().setPickupTerms(response.getPayload(PickupTermsDto.class));
                    // recreate() returns before syncContent while mSyncPending is still true;
                    // onSaveInstanceState passes that on, and the new instance starts the sync
                    // again.
                    if (Core.getInstance().needsRefreshLocale(true)) {
                        // The new instance loads its resources in the new language and syncs.
                        recreate();
                        return;
                    }
                    applyStyle();
                    askAuthIfRequired();
                    // A commit after onSaveInstanceState would throw, so the bar is left as it is
                    // then.
                    if (!getSupportFragmentManager().isStateSaved()) {
                        // The bar reads logo and colours of the style when it is created.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.base_action_bar, ActionBarFragment.newInstance(ActionBarFragment.THIN_STYLE, true))
                                .commit();
                    }
                    // The app type picks the home screen.
                    refreshStartScreen();
                }
                syncContent();
                break;
            case GetButtons:
                Buttons buttons = response.getPayload(Buttons.class);
                if (buttons != null) {
                    Collections.sort(buttons.getRoundButtons(), new RoundButton.Comparator());
                    // The sorted answer replaces the buttons in memory and in preferences before
                    // the drawer and the home screen are rebuilt from it.
                    mButtons = buttons;
                    saveContent(PREF_BUTTONS, buttons);
                    updateDrawer();
                    refreshStartScreen();
                }
                break;
            case GetCarouselPages:
                CarouselPage[] pages = response.getPayload(CarouselPage[].class);
                if (pages != null) {
                    mCarouselPages = new ArrayList<>(Arrays.asList(pages));
                    // The array is stored as it arrived; loadContent reads it back as
                    // CarouselPage[].
                    saveContent(PREF_CAROUSEL_PAGES, pages);
                    refreshStartScreen();
                }
                break;
            case GetAbout:
                AboutDto about = response.getPayload(AboutDto.class);
                if (about != null) {
                    mAbout = about;
                    saveContent(PREF_ABOUT, about);
                }
                break;
            case GetNews:
                NewsItemDto[] news = response.getPayload(NewsItemDto[].class);
                if (news != null) {
                    DatabaseHelper.updateNews(news);
                    // The screen shown recounts its unread items after the stored news change.
                    countUpdates();
                }
                break;
            case GetOffers:
                DatabaseHelper.updateOffers(response.getPayload(Offer[].class));
                countUpdates();
                break;
            case GetVideos:
                Video[] videos = response.getPayload(Video[].class);
                if (videos != null) {
                    DatabaseHelper.updateVideos(videos);
                }
                break;
            case GetTeam:
                TeamMember[] team = response.getPayload(TeamMember[].class);
                if (team != null) {
                    DatabaseHelper.updateTeam(team);
                }
                break;
            case GetGallery:
                GalleryDto gallery = response.getPayload(GalleryDto.class);
                if (gallery != null) {
                    DatabaseHelper.updateGallery(gallery);
                }
                break;
            case GetFreezeRules:
                FreezeRule[] freezeRules = response.getPayload(FreezeRule[].class);
                if (freezeRules != null) {
                    DatabaseHelper.updateFreezeRules(freezeRules);
                }
                break;
            case GetSchedule:
                ScheduleDto schedule = response.getPayload(ScheduleDto.class);
                if (schedule != null) {
                    DatabaseHelper.updateSchedule(schedule);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onApiCallFailure(Object tag, Exception error) {
        // Content requests that fail are only logged, and the stored data stay.
        Log.w(TAG, "sync " + tag + " failed: " + error);
        // Without a new style the last one decides what is fetched.
        if (tag == ApiRequest.Method.GetApplicationStyle) {
            syncContent();
        }
    }

    /**
     * Re-creates the home screen with new buttons or carousel pages while it is the screen shown.
     */
    private void refreshStartScreen() {
        // Only a home screen shown now is rebuilt, so new buttons or pages arriving while another
        // screen is open do not take the user away from it; the next showStartScreen uses them.
        if ((mCurrentFragment instanceof HomeScreenFragment || mCurrentFragment instanceof ButtonsAtBottomFragment)
                && !getSupportFragmentManager().isStateSaved()) {
            showStartScreen();
        }
    }

    /**
     * Everything after the style: each answer goes to the DatabaseHelper.updateXxx or Core setter
     * that stores it.
     */
    private void syncContent() {
        // Cleared as soon as the content requests start; a re-creation after this point does not
        // sync again.
        mSyncPending = false;
        ApplicationStyle style = Core.getInstance().getApplicationStyle();
        AppsInforinoService service = getApiService();
        Core core = Core.getInstance();
        Integer company = core.getInforinoAppsId();
        String udid = core.getDeviceId_2();

        // Each legacy answer comes back to onApiCallSuccess with its Method as the tag; the
        // answers may arrive in any order.
        requestLegacy(ApiRequest.Method.GetButtons);
        requestLegacy(ApiRequest.Method.GetCarouselPages);
        requestLegacy(ApiRequest.Method.GetAbout);
        requestLegacy(ApiRequest.Method.GetNews);
        requestLegacy(ApiRequest.Method.GetOffers);
        requestLegacy(ApiRequest.Method.GetVideos);
        requestLegacy(ApiRequest.Method.GetTeam);
        requestLegacy(ApiRequest.Method.GetGallery);
        requestLegacy(ApiRequest.Method.GetFreezeRules);
        requestLegacy(ApiRequest.Method.GetSchedule);

        // Only the addresses callback passes true: its done() runs on success and on failure,
        // refreshing the drawer for the current address and opening the city or address choice if
        // one is needed.
        service.getAddresses(company, API_VERSION).enqueue(new SyncCallback<>(response -> {
            AddressesDto addresses = response.getPayload(AddressesDto.class);
            if (addresses != null) {
                DatabaseHelper.updateAddresses(addresses);
            }
        }, true));
        service.getClientFields(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                core.setClientFields(response.getPayload(ClientFields.class))));
        service.getMenuFull(company, API_VERSION, null).enqueue(new SyncCallback<>(response ->
                DatabaseHelper.updateMenuV2(response.getPayload(FullMenuDto.class), null)));
        // In separate-address mode with a chosen address (id above 0) only that address's schedule
        // is fetched; otherwise the full schedule is.
        if (style.isSeparateAddressMode() && core.getAddressId() > 0) {
            service.getSchedule(company, API_VERSION, core.getAddressId()).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateSchedule(response.getPayload(FullScheduleDto.class))));
        } else {
            service.getScheduleFull(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateSchedule(response.getPayload(FullScheduleDto.class))));
        }
        service.getEvents(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                DatabaseHelper.updateEvents(response.getPayload(EventsDto.class))));
        service.getSuruzGroups(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                DatabaseHelper.updateSuruz(response.getPayload(SuruzGroups.class))));
        service.reserveTableSettings(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                core.TableReserveSettings = response.getPayload(ReserveTableSettings.class)));
        syncNotifications();

        // The category and product versions stored in the database go with the request, and
        // updatePriceList applies the answer.
        if (style.getPriceListType() != 2) {
            // Type 2 reads the catalogue online; the others keep it in the database.
            service.getPricelistUpdate(company, API_VERSION, DatabaseHelper.getVersion("categories"), DatabaseHelper.getVersion("products"))
                    .enqueue(new SyncCallback<>(response ->
                            DatabaseHelper.updatePriceList(response.getPayload(PriceListUpdateDto.class))));
        }

        // Order types, delivery, regions, terms, discount and compliments are fetched only for
        // apps with a cart.
        if (core.hasCart()) {
            service.getOrderTypes(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateOrderTypes(response.getPayload(OrderType[].class))));
            service.getOrderTypeDetails(company, API_VERSION).enqueue(new SyncCallback<>(response -> {
                OrderTypeDetails[] details = response.getPayload(OrderTypeDetails[].class);
                core.OrderTypeDetails = details == null ? null : Arrays.asList(details);
            }));
            // updateDeliveryRules also receives this activity.
            service.getDeliveryRules(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateDeliveryRules(response.getPayload(DeliveryDto.class), this)));
            service.getRegions(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateRegions(response.getPayload(RegionsDto.class))));
            service.getOrderTerms(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateTerms(response.getPayload(OrderTerms[].class))));
            service.getDiscount(company, API_VERSION, "android", udid).enqueue(new SyncCallback<>(response ->
                    core.setDiscount(response.getPayload(DiscountDto.class))));
            service.getCompliments(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    DatabaseHelper.updateCompliments(response.getPayload(ComplimentaryPosition[].class))));
            if (style.hasPaymentOptions()) {
                service.getPaymentMethods(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                        DatabaseHelper.updatePaymentMethods(response.getPayload(PaymentOptions[].class))));
            }
            if (core.hasTCDelivery()) {
                service.getTransportCompanies(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                        DatabaseHelper.updateTransportCompanies(response.getPayload(TransportCompany[].class))));
            }
        }

        // Boolean.TRUE.equals treats a missing ShipsEnabled flag as off.
        if (Boolean.TRUE.equals(style.ShipsEnabled)) {
            service.getShips(company, API_VERSION).enqueue(new SyncCallback<>(response -> {
                Ship[] ships = response.getPayload(Ship[].class);
                if (ships != null) {
                    // deleteAll before the insert makes the table match the answer; a null payload
                    // leaves the old rows as they were.
                    core.getDaoSession().getShipDao().deleteAll();
                    core.getDaoSession().getShipDao().insertOrReplaceInTx(ships);
                }
            }));
            service.getCorrespondents(company, API_VERSION).enqueue(new SyncCallback<>(response -> {
                Correspondent[] correspondents = response.getPayload(Correspondent[].class);
                if (correspondents != null) {
                    // Same replacement as for the ships: the table is cleared only when the answer
                    // holds a list.
                    core.getDaoSession().getCorrespondentDao().deleteAll();
                    core.getDaoSession().getCorrespondentDao().insertOrReplaceInTx(correspondents);
                }
            }));
        }

        if (style.isLoyaltyCardsEnabled()) {
            service.getLoyaltyCardSettings(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    core.setLoyaltyCardSettings(response.getPayload(LoyaltyCardSettings.class))));
        }
        if (style.isBonusCardsEnabled()) {
            service.getBonusCardSettings(company, API_VERSION).enqueue(new SyncCallback<>(response ->
                    core.setBonusCardSettings(response.getPayload(BonusCardSettings.class))));
            // The "bonus_card" route shows the card only when Core holds an attached one.
            service.getBonusCard(company, API_VERSION, "android", udid).enqueue(new SyncCallback<>(response ->
                    core.setBonusCard(response.getPayload(BonusCard.class))));
        }
        if (style.isDiscountCardsEnabled()) {
            service.getDiscountCardSettings(company, API_VERSION).enqueue(new SyncCallback<>(response -> {
                // The tiers are stored before the settings, which compute the discount from them.
                DiscountCardTiers tiers = response.getPayload(DiscountCardTiers.class);
                DatabaseHelper.updateDiscountCardTiers(tiers == null ? null : tiers.mTiers);
                DiscountCard.getInstance().updateSettings(response.getPayload(DiscountCardSettings.class));
            }));
        }

        // Product card types 1 to 3 each have their own endpoint; a type is fetched only when the
        // style enables it.
        for (int type = 1; type <= 3; type++) {
            if (style.isProductCardsEnabled(type)) {
                Call<Card> call = type == 1 ? service.getCardData(company, API_VERSION)
                        : type == 2 ? service.getCardData2(company, API_VERSION)
                        : service.getCardData3(company, API_VERSION);
                // The loop variable changes, so the anonymous callback captures this final copy
                // instead.
                final int cardType = type;
                call.enqueue(new Callback<Card>() {
                    @Override
                    public void onResponse(Call<Card> call, Response<Card> response) {
                        // Card.setInstance receives the whole Retrofit Response for this type,
                        // whatever its HTTP code.
                        Card.setInstance(cardType, response);
                    }

                    @Override
                    public void onFailure(Call<Card> call, Throwable t) {
                        Log.w(TAG, "sync " + call.request().url() + " failed: " + t);
                    }
                });
            }
        }
    }

    private void syncNotifications() {
        // Only the messages newer than the newest stored one (Unix seconds), so that the read
        // marks of the stored ones stay.
        com.norradex.inforino.core.database.Notification newest = Core.getInstance().getDaoSession()
                .getNotificationDao().queryBuilder().orderDesc(NotificationDao.Properties.Date).limit(1).unique();
        // Example: a newest stored time of 90,500 ms gives since = 90, the integer division
        // dropping the 500 ms; with no stored message since is null.
        Long since = newest == null ? null : newest.getDate().getTime() / 1000;
        getApiService().notifications(Core.getInstance().getInforinoAppsId(), API_VERSION, "android", Core.getInstance().getDeviceId_2(), since)
                .enqueue(new SyncCallback<>(response -> {
                    // Runs both at sync and after each in-app push, so the stored messages follow
                    // the server's list.
                    DatabaseHelper.updateNotifications(response.getPayload(com.norradex.inforino.core.database.Notification[].class));
                    countUpdates();
                }));
    }

    /**
     * The "tiers" of the discount card settings answer (discount by accumulated balance).
     */
    private static class DiscountCardTiers {
        @Expose
        @SerializedName("tiers")
        private List<DiscountCardTier> mTiers;
    }

    private interface PayloadHandler {
        void onPayload(ApiResponseBase response);
    }

    /**
     * Hands a succeeded answer of the sync to its handler; failures are only logged, the data of
     * the last sync stay.
     */
    private class SyncCallback<T extends ApiResponseBase> implements Callback<T> {
        private final PayloadHandler mHandler;
        private final boolean mAddresses;

        /**
         * Callbacks built this way do nothing after their answer except run the handler.
         */
        SyncCallback(PayloadHandler handler) {
            this(handler, false);
        }

        /**
         * @param addresses the addresses answer, after which the city or address choice may show
         */
        SyncCallback(PayloadHandler handler, boolean addresses) {
            mHandler = handler;
            mAddresses = addresses;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            T body = response.body();
            // A missing body (Retrofit gives null for non-2xx answers) and a body the server marks
            // as failed are both logged with the HTTP code and skip the handler.
            if (body != null && body.isSucceeded()) {
                mHandler.onPayload(body);
            } else {
                Log.w(TAG, "sync " + call.request().url() + ": HTTP " + response.code());
            }
            // done() runs on every outcome, so the addresses follow-up also happens when the
            // answer failed.
            done();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            Log.w(TAG, "sync " + call.request().url() + " failed: " + t);
            done();
        }

        private void done() {
            // Only the addresses callback rebuilds the drawer and checks the location choice,
            // because both depend on the current address.
            if (mAddresses) {
                updateDrawer();
                checkLocationChoice();
            }
        }
    }
}
