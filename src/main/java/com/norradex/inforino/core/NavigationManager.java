/*
 * Maps string route names to new screen fragments and runs the fragment transactions and
 * back-stack moves that show or remove them. getFragmentByRoute only builds a fragment, or starts
 * an activity for the website routes, so a caller must still pass the result to replace or add to
 * display it. Routes with two or more data values use one switch, and all other routes use a
 * second switch that reads data[0]. Every method works on the single FragmentManager stored at
 * construction, whose back-stack changes are forwarded to the optional NavigationListener.
 */
package com.norradex.inforino.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.EventDao;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.fragments.AboutFragment;
import com.norradex.inforino.core.fragments.AddressDetectionFragment;
import com.norradex.inforino.core.fragments.AddressFragment;
import com.norradex.inforino.core.fragments.AddressSelectFragment;
import com.norradex.inforino.core.fragments.AfishaDetailsFragment;
import com.norradex.inforino.core.fragments.AfishaFragment;
import com.norradex.inforino.core.fragments.AlbumFragment;
import com.norradex.inforino.core.fragments.AlbumListFragment;
import com.norradex.inforino.core.fragments.BaseAgreementFragment;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.norradex.inforino.core.fragments.BonusCardAttachFragment;
import com.norradex.inforino.core.fragments.BonusCardFragment;
import com.norradex.inforino.core.fragments.BonusCardInitFragment;
import com.norradex.inforino.core.fragments.BonusCardRegisterFragment;
import com.norradex.inforino.core.fragments.CardFragment;
import com.norradex.inforino.core.fragments.CardListFragment;
import com.norradex.inforino.core.fragments.CardListFragmentPreview;
import com.norradex.inforino.core.fragments.CartFragment;
import com.norradex.inforino.core.fragments.CheckoutFragment;
import com.norradex.inforino.core.fragments.CheckoutPickupFragment;
import com.norradex.inforino.core.fragments.CheckoutPostFragment;
import com.norradex.inforino.core.fragments.CheckoutPreorderFragment;
import com.norradex.inforino.core.fragments.CheckoutTCFragment;
import com.norradex.inforino.core.fragments.ChurchScheduleFragment;
import com.norradex.inforino.core.fragments.CitySelectFragment;
import com.norradex.inforino.core.fragments.CorrespondentFragment;
import com.norradex.inforino.core.fragments.CorrespondentsFragment;
import com.norradex.inforino.core.fragments.CreateAppointmentFragment;
import com.norradex.inforino.core.fragments.CreateReservationFragment;
import com.norradex.inforino.core.fragments.DiscountCardAgreementFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterCodeFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterFragment;
import com.norradex.inforino.core.fragments.EnrollFragment;
import com.norradex.inforino.core.fragments.EventDetailsFragment;
import com.norradex.inforino.core.fragments.EventEnrollFragment;
import com.norradex.inforino.core.fragments.EventsFragment;
import com.norradex.inforino.core.fragments.FarmerFragment;
import com.norradex.inforino.core.fragments.FarmersFragment;
import com.norradex.inforino.core.fragments.FitnessFreezeFragment;
import com.norradex.inforino.core.fragments.InboxFragment;
import com.norradex.inforino.core.fragments.LayoutCardCodeFragment;
import com.norradex.inforino.core.fragments.LayoutCardGiftFragment;
import com.norradex.inforino.core.fragments.LayoutCardTermsFragment;
import com.norradex.inforino.core.fragments.LoyaltyCardFragment;
import com.norradex.inforino.core.fragments.LoyaltyCardRegisterFragment;
import com.norradex.inforino.core.fragments.MapFragment;
import com.norradex.inforino.core.fragments.MenuDetailsFragment;
import com.norradex.inforino.core.fragments.MenuFragment;
import com.norradex.inforino.core.fragments.NewMenuFragment;
import com.norradex.inforino.core.fragments.NewMenuPositionsFragment;
import com.norradex.inforino.core.fragments.NewsDetailFragment;
import com.norradex.inforino.core.fragments.NewsFragment;
import com.norradex.inforino.core.fragments.OfferFragment;
import com.norradex.inforino.core.fragments.OfferListFragment;
import com.norradex.inforino.core.fragments.OrderAddressPickupFragment;
import com.norradex.inforino.core.fragments.OrderHistoryFragment;
import com.norradex.inforino.core.fragments.OrderTypeSelectFragment;
import com.norradex.inforino.core.fragments.PizzaDetailsFragment;
import com.norradex.inforino.core.fragments.PizzaMenuFragment;
import com.norradex.inforino.core.fragments.Price2016Fragment;
import com.norradex.inforino.core.fragments.PriceListApiFilteredFragment;
import com.norradex.inforino.core.fragments.PriceListApiFragment;
import com.norradex.inforino.core.fragments.PriceListApiProductFragment;
import com.norradex.inforino.core.fragments.PriceListFragment;
import com.norradex.inforino.core.fragments.PriceListProductFragment;
import com.norradex.inforino.core.fragments.PriceListSpecialFragment;
import com.norradex.inforino.core.fragments.PromoCodeFragment;
import com.norradex.inforino.core.fragments.ReferrerFragment;
import com.norradex.inforino.core.fragments.ScheduleFragment;
import com.norradex.inforino.core.fragments.SearchResultApiFragment;
import com.norradex.inforino.core.fragments.SearchResultFragment;
import com.norradex.inforino.core.fragments.SuruzScheduleEventsFragment;
import com.norradex.inforino.core.fragments.SuruzScheduleSelectFragment;
import com.norradex.inforino.core.fragments.TableReserveFragment;
import com.norradex.inforino.core.fragments.TeamFragment;
import com.norradex.inforino.core.fragments.TeamMemberFragment;
import com.norradex.inforino.core.fragments.VesselFragment;
import com.norradex.inforino.core.fragments.VesselsFragment;
import com.norradex.inforino.core.fragments.VideoListFragment;
import com.norradex.inforino.core.loyalty.DiscountCardActionSelectFragment;
import com.norradex.inforino.core.loyalty.DiscountCardTableFragment;
import com.norradex.inforino.core.loyalty.DiscountCardTermsFragment;
import com.norradex.inforino.core.loyalty.DiscountCardViewFragment;
import com.norradex.inforino.core.pravzhizn.Item;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class NavigationManager {

    /**
     * Tag for the warnings logged when getFragmentByRoute meets an action it does not handle.
     */
    private final static String LOG_TAG = NavigationManager.class.getSimpleName();

    /**
     * Public mutable title read by the "website" route and passed to ModalActivity as its TITLE
     * extra, so it must be set before that route is resolved.
     */
    public String Title;

    /**
     * Context used to start activities for the "website" and "website_external" routes, which show
     * no fragment.
     */
    private final Context mContext;

    /**
     * Set once by init from the constructor; every transaction, pop and back-stack query in this
     * class goes through it.
     */
    private FragmentManager mFragmentManager;


    /**
     * Stays null until setNavigationListener is called; the back-stack callback registered in init
     * reads this field on each change, so a listener set later is still notified.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private NavigationListener mNavigationListener;

    /**
     * The context is stored before init runs, and init registers the back-stack callback right
     * away, so the manager passed in must not be null.
     */
    public NavigationManager(Context context, FragmentManager fragmentManager) {
        mContext = context;
        init(fragmentManager);
    }

    /**
     * Despite its name this adds the fragment on top of the container instead of replacing what is
     * there, and records an unnamed back-stack entry so that Back or navigateBack removes it
     * again. The commit is asynchronous; call executePendingTransactions to apply it at once.
     */
    public void replace(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(containerViewId, fragment).addToBackStack(null).commit();
    }

    /**
     * Adds without a back-stack entry, so Back does not remove the fragment and
     * getBackStackEntryCount does not change.
     */
    @SuppressWarnings("unused")
    public void add(int containerViewId, Fragment fragment) {
        mFragmentManager.beginTransaction().add(containerViewId, fragment).commit();
    }

    /**
     * A null name together with POP_BACK_STACK_INCLUSIVE unwinds the whole back stack, not only
     * the top entry. The pop is queued and runs later.
     */
    public void popTopFragment() {
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Back handling: with no back-stack entries the activity is finished; otherwise the top entry
     * is popped synchronously, so the previous fragment is showing when this returns.
     */
    public void navigateBack(Activity baseActivity) {
        if (getBackStackEntryCount() == 0) {
            baseActivity.finish();
        } else {
            mFragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Counts one remaining entry as the root, because the first screen added through replace
     * already has its own back-stack entry; zero entries also count as root.
     */
    public boolean isRootFragmentVisible() {
        return getBackStackEntryCount() <= 1;
    }

    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    /**
     * Returns whatever fragment the manager finds for the id, possibly null; transactions that are
     * still pending are not yet visible to this lookup.
     */
    public Fragment getFragmentById(int fragmentId) {
        return mFragmentManager.findFragmentById(fragmentId);
    }

    /**
     * Resolves an action name and its data to a new fragment, or returns null when the route is
     * unknown, starts an activity, or is blocked by a check. The number of data values chooses the
     * switch: two or more go to the first one, and zero or one go to the second one, whose cases
     * read data[0] where they need a value, so they need at least one element. Nothing is
     * committed here.
     */
    public Fragment getFragmentByRoute(String action, Object... data) {
        Fragment fragment = null;

        // Only "price_api" and "service_menu" take two values; any other action with two or more
        // values returns null without logging.
        if (data.length > 1) {
            switch (action) {
                case "price_api":
                    // Both values arrive as strings: the first is parsed as a list id and the
                    // second is passed through as is.
                    fragment = PriceListApiFragment.newInstance(Long.parseLong((String) data[0]), (String) data[1]);
                    break;

                case "service_menu":
                    // A String first value holds two ids joined by a comma, for example "12,34",
                    // giving category 12 and type 34; data[1] must be a boxed Long for the (long)
                    // cast.
                    if(data[0] instanceof String) {
                        String[] argument = ((String) data[0]).split(",");
                        fragment = MenuFragment.newInstance(Long.parseLong(argument[0]), Long.parseLong(argument[1]), (long)data[1]);
                    }
                    else
                        fragment = MenuFragment.newInstance(-2L, -2L, (long)data[1]);
                    break;
            }
        } else {
            switch (action) {
                case "schedule_school":
                case "suruz_schedule":
                    // Both route names open the subgroup selection screen with data[0] as its key.
                    fragment = SuruzScheduleSelectFragment.newInstance(ScheduleType.Subgroup, (String) data[0]);
                break;
                case "suruz_schedule_teacher":
                    String teacher_id = (String) data[0];

                    // An empty or null teacher id opens the teacher selection screen with that
                    // empty id; any other id opens the event list for that teacher directly.
                    if (TextUtils.isEmpty(teacher_id)) {
                        fragment = SuruzScheduleSelectFragment.newInstance(ScheduleType.Teacher, teacher_id);
                    } else {
                        fragment = SuruzScheduleEventsFragment.newInstance(ScheduleType.Teacher, teacher_id);
                    }
                    break;
                case "suruz_mine":
                    // The saved favourite type defaults to "Subgroup"; valueOf throws if the
                    // stored text is not a ScheduleType constant name.
                    ScheduleType scheduleType = ScheduleType.valueOf(PreferencesHelper.getApplicationPreferences().getString("SURUZ_FAV_SCHEDULE_TYPE", "Subgroup"));
                    String scheduleKey = PreferencesHelper.getApplicationPreferences().getString("SURUZ_FAV_SCHEDULE_KEY", "");

                    // With no saved key the user is sent to subgroup selection; otherwise the
                    // saved type and key open the matching event list directly.
                    if (TextUtils.isEmpty(scheduleKey)) {
                        fragment = SuruzScheduleSelectFragment.newInstance(ScheduleType.Subgroup, (String) data[0]);
                    } else {
                        fragment = SuruzScheduleEventsFragment.newInstance(scheduleType, scheduleKey);
                    }
                    break;
                case "schedule_school_group":
                    fragment = SuruzScheduleEventsFragment.newInstance(ScheduleType.Subgroup, (String)data[0]);
                    break;
                case "search":
                    // Price-list type 2 selects the API-backed search results; any other value
                    // uses the older search screen. The same test picks between the two price-list
                    // implementations in the routes below.
                    if (Core.getInstance().getApplicationStyle().getPriceListType() == 2) {
                        fragment = SearchResultApiFragment.newInstance((String) data[0]);
                    } else {
                        fragment = SearchResultFragment.newInstance((String) data[0]);
                    }
                    break;

                case "about":
                    fragment = new AboutFragment();
                    break;

                case "card":
                    // Route blocked: with no card of type 1 the method returns null at once, so
                    // the caller shows nothing.
                    if (Card.getInstance(1) == null) {
                        return null;
                    }

                    // Only type 1 passes data[0] to the fragment; types 2 and 3 below create it
                    // with null and set the card type afterwards.
                    fragment = CardFragment.newInstance(data[0]);
                    break;

                case "card2":
                    if (Card.getInstance(2) == null) {
                        return null;
                    }

                    fragment = CardFragment.newInstance(null);
                    ((CardFragment) fragment).setCardTypeId(2);
                    break;

                case "card3":
                    if (Card.getInstance(3) == null) {
                        return null;
                    }

                    fragment = CardFragment.newInstance(null);
                    ((CardFragment) fragment).setCardTypeId(3);
                    break;

                case "card_list":
                    fragment = new CardListFragment();
                    break;

                case "card_list_preview":
                    fragment = CardListFragmentPreview.newInstance(data[0]);
                    break;

                case "website":
                    // Opens the page in ModalActivity and returns no fragment. CONFIRM_EXIT is
                    // passed as true, and the title comes from the public Title field.
                    Intent intent = new Intent(mContext, ModalActivity.class);
                    intent.setAction("website");
                    intent.putExtra("ARG", (String) data[0]);
                    intent.putExtra("TITLE", Title);
                    intent.putExtra("CONFIRM_EXIT", true);
                    mContext.startActivity(intent);
                    break;

                case "website_external":
                    // Hands the address to IntentUtil and starts the resulting intent; the
                    // fragment stays null.
                    Intent i = IntentUtil.openWebsiteIntent((String) data[0]);
                    mContext.startActivity(i);
                    break;

                case "choose_addr":
                    fragment = AddressSelectFragment.newInstance();
                    break;

                case "choose_city":
                    fragment = CitySelectFragment.newInstance();
                    break;

                case "addresses":
                    // A Long value opens the address screen for that id; anything else, including
                    // null or a String, opens it with no id.
                    if (data[0] instanceof Long) {
                        fragment = AddressFragment.newInstance((Long) data[0]);
                    }
                    else {
                        fragment = AddressFragment.newInstance();
                    }
                    break;

                case "farmers":
                    fragment = FarmersFragment.newInstance();
                    break;

                case "farmer":
                    fragment = FarmerFragment.newInstance(Long.parseLong((String) data[0]));
                    break;

                case "route":
                    fragment = MapFragment.newInstance((LatLng) data[0]);
                    break;

                case "ab_cart_button":
                    // The order-type flow runs only when the extended cart is enabled and
                    // OrderHelper reports more than one service. In that flow a null value uses
                    // the stored order alias, "repeat" asks for the type again, and any other
                    // value must be a BaseCheckoutFragment.OrderTypeEnum.
                    if (Core.getInstance().getApplicationStyle().ExtendedCartEnabled && !OrderHelper.hasOnlyOneService()) {
                        if (data[0] == null) {
                            // With no stored alias the user must pick an order type first;
                            // otherwise the alias text is turned back into its enum to open the
                            // cart for that type.
                            if (TextUtils.isEmpty(Core.getInstance().OrderAlias)) {
                                fragment = OrderTypeSelectFragment.newInstance();
                            } else {
                                fragment = CartFragment.newInstance(BaseCheckoutFragment.OrderTypeEnum.fromString(Core.getInstance().OrderAlias));
                            }
                        } else {
                            // The null check above is needed before this equals call; "repeat"
                            // always goes back to type selection.
                            if (data[0].equals("repeat")) {
                                fragment = OrderTypeSelectFragment.newInstance();
                            } else {
                                fragment = CartFragment.newInstance((BaseCheckoutFragment.OrderTypeEnum)data[0]);
                            }
                        }

                    } else {
                        // Plain cart mode: the string literal comes first so a null value gives
                        // false, and only the value "repeat" sets the flag.
                        boolean repeat = "repeat".equals(data[0]);
                        fragment = CartFragment.newInstance(repeat);
                    }
                    break;

                case "order_archive":
                case "service_menu_myorders":
                    fragment = OrderHistoryFragment.newInstance();
                    break;

                case "service_afisha":
                    // isEmpty treats null and "" alike, so either opens the list; any other value
                    // must be a numeric id string for the detail screen.
                    if (TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = new AfishaFragment();
                    } else {
                        fragment = AfishaDetailsFragment.newInstance(Long.valueOf(Long.parseLong((String) data[0])));
                    }
                    break;

                case "afisha":
                    fragment = AfishaDetailsFragment.newInstance(Long.parseLong((String) data[0]));
                    break;

                case "service_photoalbums":
                    fragment = new AlbumListFragment();
                    break;

                case "show_album":
                    // An empty or null album id leaves fragment null, so the route shows nothing;
                    // the same rule holds for "action" and "team_member" below.
                    if (TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = null;
                    } else {
                        fragment = AlbumFragment.newInstance(Long.parseLong((String) data[0]));
                    }
                    break;

                case "actions":
                    fragment = new OfferListFragment();
                    break;

                case "action":
                    if (TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = null;
                    } else {
                        fragment = OfferFragment.newInstance(Long.parseLong((String) data[0]));
                    }

                    break;

                case "service_team":
                    fragment = TeamFragment.newInstance();
                    break;

                case "team_member":
                    if (TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = null;
                    } else {
                        fragment = TeamMemberFragment.newInstance(Long.parseLong((String) data[0]));
                    }

                    break;

                case "service_news":
                    // A null or empty value opens the news list; any other value is parsed as a
                    // news id. The "news" route below instead expects a Long.
                    if (data[0] == null || TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = new NewsFragment();
                    } else {
                        fragment = NewsDetailFragment.newInstance(Long.parseLong((String) data[0]));
                    }
                    break;

                case "news":
                    fragment = NewsDetailFragment.newInstance((Long) data[0]);
                    break;

                case "service_videos":
                    // An empty value opens the video list, while any non-empty value opens
                    // ScheduleFragment with id 1, the same screen as "service_fitness_schedule".
                    if (TextUtils.isEmpty((CharSequence) data[0])) {
                        fragment = VideoListFragment.newInstance();
                    } else {
                        fragment = ScheduleFragment.newInstance(1L);
                    }
                    break;

                case "service_fitness_schedule":
                    fragment = ScheduleFragment.newInstance(1L);
                    break;

                case "service_church_schedule":
                    fragment = ChurchScheduleFragment.newInstance();
                    break;

                case "service_appointment":
                    fragment = CreateReservationFragment.newInstance();
                    break;

                case "table_reservation":
                    fragment = CreateReservationFragment.newInstance();
                    break;

                case "table_reserve":
                    fragment = TableReserveFragment.newInstance();
                    break;

                case "checkout":
                case "create_appointment":
                case "checkout_pickup":
                case "checkout_preorder":
                case "checkout_tc":
                case "checkout_post":
                    // Checkout routes do nothing for an empty cart and return null. Each route
                    // first looks up its order type to check the minimum order sum.
                    if (!Cart.getInstance().isEmpty()) {

                        OrderType orderType;
                        // Maps each route to its order-type alias; "checkout",
                        // "create_appointment" and anything else fall back to "delivery".
                        switch (action) {
                            case "checkout_pickup":
                                orderType = OrderHelper.getOrderType("pickup");
                                break;
                            case "checkout_preorder":
                                orderType = OrderHelper.getOrderType("preorder");
                                break;
                            case "checkout_tc":
                                orderType = OrderHelper.getOrderType("delivery_tc");
                                break;
                            case "checkout_post":
                                orderType = OrderHelper.getOrderType("delivery_post");
                                break;
                            case "checkout":
                            case "create_appointment":
                            default:
                                orderType = OrderHelper.getOrderType("delivery");
                                break;
                        }


                        // A missing order type skips the minimum check. A minimum of 0 or less
                        // means no limit.
                        if (orderType != null) {
                            float requiredMinimumOrder = orderType.getMinimumOrder();
                            float currentOrderAmount = Cart.getInstance().getDiscountedPrice(orderType.getAlias());

                            // This break leaves the outer case with fragment still null. For
                            // example, a minimum of 500 with a discounted cart total of 450 for
                            // that alias blocks checkout, while a total of 500 opens it.
                            if (requiredMinimumOrder > 0 && currentOrderAmount < requiredMinimumOrder) {
                                break;
                            }
                        }
                        // Second pass over the same action to pick the checkout screen; the
                        // default branch cannot be reached from the six case labels above.
                        switch (action) {
                            case "checkout":
                                fragment = CheckoutFragment.newInstance();
                                break;
                            case "create_appointment":
                                fragment = CreateAppointmentFragment.newInstance();
                                break;
                            case "checkout_pickup":
                                fragment = CheckoutPickupFragment.newInstance();
                                break;
                            case "checkout_preorder":
                                fragment = CheckoutPreorderFragment.newInstance();
                                break;
                            case "checkout_tc":
                                fragment = CheckoutTCFragment.newInstance();
                                break;
                            case "checkout_post":
                                fragment = CheckoutPostFragment.newInstance();
                                break;
                            default:
                                Log.w(LOG_TAG, "Unknown action");
                                break;
                        }
                    }
                    break;

                case "fitness_freeze":
                    fragment = FitnessFreezeFragment.newInstance();
                    break;

                case "enroll_offer":
                    fragment = EnrollFragment.newInstance(Long.parseLong((String) data[0]));
                    break;

                case "pricelist":
                case "price_api":
                    // Type 2 uses the API price list, otherwise the local one. An empty or null
                    // value opens category 0, and any other value is parsed as a category id.
                    if(Core.getInstance().getApplicationStyle().getPriceListType() == 2)
                        fragment = TextUtils.isEmpty((CharSequence) data[0]) ? PriceListApiFragment.newInstance(0L) : PriceListApiFragment.newInstance(Long.parseLong((String) data[0]));
                    else
                        fragment = TextUtils.isEmpty((CharSequence) data[0]) ? PriceListFragment.newInstance(0L) : PriceListFragment.newInstance(Long.parseLong((String) data[0]));
                    break;

                case "price_2016":
                    // A Long opens that price entry; any other value, including a String id, opens
                    // the screen with no id.
                    fragment = data[0] instanceof Long ? Price2016Fragment.newInstance((Long) data[0]) : Price2016Fragment.newInstance();
                    break;

                case "price_api_filter":
                    fragment = PriceListApiFilteredFragment.newInstance((String) data[0]);
                    break;

                // Fixed filter names: "actions_" uses the filter "actions", while "favorable" and
                // "new" pass their own name.
                case "actions_":
                    fragment = PriceListApiFilteredFragment.newInstance("actions");
                    break;

                case "favorable":
                    fragment = PriceListApiFilteredFragment.newInstance("favorable");
                    break;

                case "new":
                    fragment = PriceListApiFilteredFragment.newInstance("new");
                    break;

                case "pricelist_item":
                case "price_api_item":
                    // With API price lists, data[0] may be a Long id or an Item object. The older
                    // list always expects a numeric string.
                    if (Core.getInstance().getApplicationStyle().getPriceListType() == 2)
                        fragment = data[0] instanceof Long ? PriceListApiProductFragment.newInstance((Long) data[0]) : PriceListApiProductFragment.newInstance((Item) data[0]);
                    else
                        fragment = PriceListProductFragment.newInstance(Long.parseLong((String) data[0]));
                    break;

                case "pricelist_new":
                    // Type 2 maps "pricelist_new" and "pricelist_sale" to the API filters "new"
                    // and "sale"; otherwise the local special-list screen is used.
                    if (Core.getInstance().getApplicationStyle().getPriceListType() == 2)
                        fragment = PriceListApiFilteredFragment.newInstance("new");
                    else
                        fragment = PriceListSpecialFragment.newInstance(PriceListSpecialFragment.Type.New);

                    break;

                case "pricelist_sale":
                    if (Core.getInstance().getApplicationStyle().getPriceListType() == 2)
                        fragment = PriceListApiFilteredFragment.newInstance("sale");
                    else
                        fragment = PriceListSpecialFragment.newInstance(PriceListSpecialFragment.Type.Sale);

                    break;

                case "promo_code":
                    fragment = PromoCodeFragment.newInstance();
                    break;

                case "referrer":
                    fragment = ReferrerFragment.newInstance();
                    break;

                case "service_menu":
                    // Menu2016 and Club2016 apps always open the new menu root and ignore data[0].
                    if(Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Menu2016 ||
                            Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Club2016)

                        fragment = NewMenuFragment.newInstance();
                    else {
                        // The literal string "null" is treated as no value. Otherwise data[0] must
                        // hold two comma-separated numeric ids, such as "5,7" for category 5 and
                        // type 7.
                        if(!TextUtils.isEmpty((CharSequence) data[0]) && !data[0].equals("null")) {
                            String[] argument = ((String) data[0]).split(",");
                            fragment = MenuFragment.newInstance(Long.parseLong(argument[0]), Long.parseLong(argument[1]));
                        }
                        else
                            fragment = MenuFragment.newInstance();
                    }
                    break;

                case "menu_category":
                    if(Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Menu2016 ||
                            Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Club2016)
                        fragment = NewMenuFragment.newInstance(Long.parseLong((String) data[0]));
                    else
                        fragment = MenuFragment.newInstance(Long.parseLong((String) data[0]), -2);
                    break;

                case "menu_type":
                    // The string is parsed as a menu type id and used to load its MenuType record,
                    // whose category id is needed only for the older MenuFragment.
                    Long menuCategoryId = Long.parseLong((String) data[0]);
                    MenuType menuType = Core.getInstance().getDaoSession().getMenuTypeDao().load(menuCategoryId);

                    if(Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Menu2016 ||
                            Core.getInstance().getApplicationStyle().getApplicationType() == AppType.Club2016)
                        fragment = NewMenuPositionsFragment.newInstance(menuCategoryId);
                    else
                        fragment = MenuFragment.newInstance(menuType.getMenuCategoryId(), menuCategoryId);

                    break;

                case "menu_detail":
                    // Accepts either a Long or a numeric String; any other type leaves fragment
                    // null.
                    if (data[0] instanceof Long) {
                        fragment = MenuDetailsFragment.newInstance((Long) data[0]);
                    } else if (data[0] instanceof String) {
                        fragment = MenuDetailsFragment.newInstance(Long.parseLong((String) data[0]));
                    }
                    break;

                case "pizza_menu":
                    // These four routes expect data[0] to already be a Long, or null; a String
                    // value causes a ClassCastException.
                    fragment = PizzaMenuFragment.newInstance((Long) data[0]);
                    break;
                case "menu_category_new":
                    fragment = NewMenuFragment.newInstance((Long) data[0]);
                    break;
                case "menu_type_new":
                    fragment = NewMenuPositionsFragment.newInstance((Long) data[0]);
                    break;
                case "pizza_details":
                    fragment = PizzaDetailsFragment.newInstance((Long) data[0]);
                    break;

                case "discount_cards":
                    // A card counts as present only if a code is stored in contact preferences and
                    // DiscountCard reports it active; otherwise the agreement screen opens first.
                    String discountCardCode = PreferencesHelper.getContactPreferences().getString("discount_card", "");
                    if (TextUtils.isEmpty(discountCardCode) || !DiscountCard.getInstance().isActive()) {
                        fragment = DiscountCardAgreementFragment.newInstance();
                    } else {
                        fragment = DiscountCardViewFragment.newInstance();
                    }
                    break;

                case "discount_cards_select":
                    fragment = DiscountCardActionSelectFragment.newInstance();
                    break;

                case "discount_card_entry":
                    fragment = DiscountCardViewFragment.newInstance();
                    break;

                case "discount_card_register":
                    fragment = DiscountCardRegisterFragment.newInstance();
                    break;

                case "discount_table":
                    fragment = DiscountCardTableFragment.newInstance();
                    break;

                case "discount_terms":
                    fragment = DiscountCardTermsFragment.newInstance();
                    break;

                case "discount_register_code":
                    fragment = DiscountCardRegisterCodeFragment.newInstance();
                    break;

                case "loyalty_card":
                    // A card id of 0 means no card yet, so the agreement screen opens and receives
                    // this route name.
                    if (Core.getInstance().getLoyaltyCard().getCardId() == 0) {
                        fragment = BaseAgreementFragment.newInstance(action);
                    } else {
                        fragment = LoyaltyCardFragment.newInstance();
                    }
                    break;

                case "loyalty_qr_code":
                    fragment = LayoutCardCodeFragment.newInstance();
                    break;

                case "loyalty_gift":
                    fragment = LayoutCardGiftFragment.newInstance();
                    break;

                case "loyalty_terms":
                    fragment = LayoutCardTermsFragment.newInstance();
                    break;

                case "loyalty_card_reg":
                    fragment = LoyaltyCardRegisterFragment.newInstance();
                    break;

                case "bonus_card":
                    BonusCard bonusCard = Core.getInstance().getBonusCard();
                    // Same rule as "loyalty_card", and a null bonus card is also treated as no
                    // card.
                    if (bonusCard == null || bonusCard.getCardId() == 0) {
                        fragment = BaseAgreementFragment.newInstance(action);
                    } else {
                        fragment = BonusCardFragment.newInstance();
                    }
                    break;

                case "bonus_card_init":
                    fragment = BonusCardInitFragment.newInstance();
                    break;

                case "bonus_card_attach":
                    fragment = BonusCardAttachFragment.newInstance();
                    break;

                case "bonus_card_register":
                    fragment = BonusCardRegisterFragment.newInstance();
                    break;

                case "inbox":
                    fragment = InboxFragment.newInstance();
                    break;

                case "events":
                    // greenDAO ANDs the conditions: events for the current address or for address
                    // 0, of type 1, and not deleted.
                    List<Event> events = Core.getInstance().getDaoSession().getEventDao().queryBuilder()
                            .whereOr(EventDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), EventDao.Properties.AddressId.eq(0))
                            .where(EventDao.Properties.EventTypeId.eq(1), EventDao.Properties.Deleted.eq(false))
                            .list();

                    // Exactly one match opens its details directly; zero or several matches open
                    // the list for type 1.
                    if (events.size() == 1) {
                        fragment = EventDetailsFragment.newInstance(events.get(0).getId());
                    } else {
                        fragment = EventsFragment.newInstance(1L);
                    }
                    break;

                case "event":
                    // toString accepts both a Long and a String id, provided its text parses as a
                    // number.
                    fragment = EventDetailsFragment.newInstance(Long.parseLong(data[0].toString()));
                    break;

                case "event_enroll":
                case "afisha_enroll":
                    Long itemId;

                    // A String id is parsed and anything else is cast to Long; the route name is
                    // passed on so the enroll screen knows whether it serves an event or an afisha
                    // item.
                    if(data[0] instanceof String)
                        itemId = Long.parseLong((String) data[0]);
                    else
                        itemId = (Long) data[0];

                    fragment = EventEnrollFragment.newInstance(action, itemId);
                    break;

                case "my_location":
                    fragment = AddressDetectionFragment.newInstance();
                    break;

                case "vessels":
                    // A Long opens one record; anything else passes the whole data array to the
                    // list screen. "correspondents" below follows the same rule.
                    if(data[0] != null  && data[0] instanceof Long)
                        fragment = VesselFragment.newInstance((Long) data[0]);
                    else
                        fragment = VesselsFragment.newInstance(data);
                    break;

                case "correspondents":
                    if(data[0] != null  && data[0] instanceof Long)
                        fragment = CorrespondentFragment.newInstance((Long) data[0]);
                    else
                        fragment = CorrespondentsFragment.newInstance(data);
                    break;

                case "address_pickup_map":
                    fragment = OrderAddressPickupFragment.newInstance();
                    break;

                // Only action names that no case above handles reach here, so "events" itself
                // never does.
                default:
                    // Routes of the form "events_<typeId>" open the events of that type
                    if (action.startsWith("events_")) {
                        // Splits on "_", so "events_3" gives the type id "3" in arg[1]; for a name
                        // with more underscores only the second part is used.
                        String[] arg = action.split("_");
                        events = Core.getInstance().getDaoSession().getEventDao().queryBuilder()
                                .whereOr(EventDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), EventDao.Properties.AddressId.eq(0))
                                .where(EventDao.Properties.EventTypeId.eq(arg[1]), EventDao.Properties.Deleted.eq(false))
                                .list();

                        // As with "events", a single matching event opens its details; otherwise
                        // the list for the parsed type id opens.
                        if (events.size() == 1) {
                            fragment = EventDetailsFragment.newInstance(events.get(0).getId());
                        } else {
                            fragment = EventsFragment.newInstance(Long.valueOf(arg[1]));
                        }
                    } else {
                        Log.w(LOG_TAG, "Unknown action");
                    }
                    break;
            }
        }

        return fragment;
    }

    /**
     * Commits made by replace, add and open are asynchronous; this applies the pending ones at
     * once, for example before reading getFragmentById.
     */
    public void executePendingTransactions() {
        mFragmentManager.executePendingTransactions();
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public NavigationListener getNavigationListener() {
        return mNavigationListener;
    }

    public void setNavigationListener(NavigationListener mNavigationListener) {
        this.mNavigationListener = mNavigationListener;
    }

    /**
     * Called once for each back-stack change reported by the fragment manager, after registration
     * in init.
     */
    public interface NavigationListener {
        void onBackstackChanged();
    }

    /**
     * Unlike replace, this swaps out whatever is in main_content and names the back-stack entry by
     * the fragment's toString text. A null manager makes it do nothing.
     */
    private void open(Fragment fragment) {
        if (mFragmentManager != null) {
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_content, fragment)
                    .addToBackStack(fragment.toString())
                    .commit();
        }
    }


    /**
     * The pops are queued before the replace is committed, and the manager runs queued actions in
     * order, so the new fragment ends up with no earlier entries below it.
     */
    private void openAsRoot(Fragment fragment) {
        popEveryFragment();
        open(fragment);
    }

    /**
     * The count is read once at the start. For each index the entry id is looked up, and that
     * entry and everything above it are queued for popping.
     */
    private void popEveryFragment() {
        int count = mFragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(i);
            int id = entry.getId();
            mFragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Registers a single callback for the lifetime of this object; it reads mNavigationListener
     * each time, so setNavigationListener needs no new registration and changes while no listener
     * is set are dropped.
     */
    private void init(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mNavigationListener != null) {
                    mNavigationListener.onBackstackChanged();
                }

            }
        });
    }
}
