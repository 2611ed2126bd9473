/*
 * Shows a menu as a three-level drill-down (categories, then the types inside one category, then
 * the items of one type) in a single RecyclerView. The arguments carry a category id, a type id
 * and an optional address id, where the sentinels ITEM_NONE and ITEM_FIRST stand in for a real id.
 * onResume queries the greenDAO session, resolves those ids to real rows, and picks one of three
 * adapters to match. Moving to another level is never done in place: list taps and the chooser
 * dialogs hand a "categoryId,typeId" string or an item id to the hosting BaseActivity's
 * performAction. A call button dials the promo phone or the phone number of an address.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuItemPortion;
import com.norradex.inforino.core.database.MenuItemPrice;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonTopIconRight;
import com.norradex.inforino.core.ui.InforinoCartButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys for the arguments. The address key is private, so only the three-argument
     * newInstance can set it.
     */
    public static final String ARG_CATEGORY_ID = "menu_category_id";
    public static final String ARG_TYPE_ID = "menu_type_id";
    private static final String ARG_ADDRESS_ID = "ARG_ADDRESS_ID";
    private static final String TAG = "MenuFragment";

    /**
     * Tells the chooser dialog's click handler whether the picked id replaces the category or the
     * type.
     */
    private static final int KIND_CATEGORY = 1;
    private static final int KIND_TYPE = 2;
    /**
     * Sentinels stored where a real id would go. ITEM_NONE means nothing is chosen at that level.
     * ITEM_FIRST asks onResume to take the first category in position order.
     */
    public static final long ITEM_FIRST = -1;
    public static final long ITEM_NONE = -2;


    /**
     * Address passed in the arguments, or ITEM_NONE. When it is set, the address header is shown,
     * the item query can be limited to it, and it is passed on with every navigation.
     */
    private long mAddressId;
    /**
     * Start as the argument values. onResume overwrites them with the ids it resolves, so later
     * clicks compare against real ids.
     */
    private long mCategoryId;
    private long mTypeId;
    /**
     * Core's address id, reset to 0 in onCreate when no non-deleted item carries that address.
     */
    private long mCurrentAddressId;

    /**
     * These non-null fields also act as guards: while one is set, a second dialog of that kind is
     * not opened. The cancel and pick handlers clear them.
     */
    private AlertDialog mChooserDialog;
    private Dialog mDishDialog;

    private MenuItem mMenuItem;
    /**
     * Filled by onResume. onClick reads mCategories and mCurrentCategory, so the chooser buttons
     * rely on onResume having run first.
     */
    private MenuCategory mCurrentCategory;
    private MenuType mCurrentCategoryType;
    private List<MenuCategory> mCategories;

    /**
     * Listener registered with the Cart singleton while the dish dialog is open. It is nulled when
     * the dialog is cancelled.
     */
    private Cart.OnTotalChangeListener mCartOnChangeListener;

    private InforinoButtonTopIconRight mCategoryButton;
    private InforinoButtonTopIconRight mTypeButton;
    private InforinoButton mFirstButton;
    private RecyclerView mRecyclerView;
    private TextView mCurrentAddressView;

    /**
     * Both sentinels are ITEM_NONE, so onResume shows the plain category list.
     */
    public static MenuFragment newInstance() {
        return newInstance(ITEM_NONE, ITEM_NONE);
    }

    /**
     * The address stays ITEM_NONE, so no address header is shown and no fixed-address filter is
     * applied.
     */
    public static MenuFragment newInstance(long menuCategoryId, long menuTypeId) {
        return newInstance(menuCategoryId, menuTypeId, ITEM_NONE);
    }

    /**
     * Keeps the ids in the arguments Bundle so that onCreate can read them back, including after
     * the platform recreates the fragment.
     */
    public static MenuFragment newInstance(long menuCategoryId, long menuTypeId, long addressId) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, menuCategoryId);
        args.putLong(ARG_TYPE_ID, menuTypeId);
        args.putLong(ARG_ADDRESS_ID, addressId);
        fragment.setArguments(args);

        return fragment;
    }

    public void setPostOpen(MenuItem menuItem) {
        mMenuItem = menuItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Without arguments, the three ids keep Java's default of 0. That is not a sentinel, so
        // later code treats 0 as a real id.
        if (getArguments() != null) {
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
            mTypeId = getArguments().getLong(ARG_TYPE_ID);
            mAddressId = getArguments().getLong(ARG_ADDRESS_ID);
        }

        // Checks whether at least one non-deleted item belongs to Core's current address. A count
        // of 0 makes the fragment fall back to address 0.
        mCurrentAddressId = Core.getInstance().getAddressId();
        QueryBuilder<MenuItem> menuItemQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                .where(MenuItemDao.Properties.AddressId.eq(mCurrentAddressId), MenuItemDao.Properties.Deleted.eq(false))
                .limit(1);

        if (menuItemQueryBuilder.count() == 0) {
            mCurrentAddressId = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // Each view lookup is kept in a field, because onResume and onClick fill and rewire these
        // views on every resume.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        mCurrentAddressView = (TextView) view.findViewById(R.id.current_address);

        StyleHelper.setBodyBackground(view);

        mCategoryButton = (InforinoButtonTopIconRight) view.findViewById(R.id.menu_fragment_category_button);
        mTypeButton = (InforinoButtonTopIconRight) view.findViewById(R.id.menu_fragment_subcategory_button);

        // The header appears only when an address id was passed. The photo is scaled to a square
        // of image_size_list pixels and centre-cropped, and the gallery placeholder covers both
        // loading and failure.
        if (mAddressId != ITEM_NONE) {

            View addressView = view.findViewById(R.id.address_group);
            addressView.setVisibility(View.VISIBLE);

            Address address = Core.getInstance().getDaoSession().getAddressDao().load(mAddressId);
            ImageView imageOfAddress = (ImageView) addressView.findViewById(R.id.list_item_image);
            TextView titleOfAddress = (TextView) addressView.findViewById(R.id.list_item_title);

            int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
            Picasso.with(getContext()).load(address.getPhoto()).resize(size, size).centerCrop().placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery).into(imageOfAddress);
            titleOfAddress.setText(address.getTitle());
        }

        mFirstButton = (InforinoButton) view.findViewById(R.id.menu_fragment_first_button);
        // With separate providers there is no single number to call, so the button is hidden.
        // Otherwise onClick handles it and reads the number from the view tag that onResume sets.
        if (Core.getInstance().getApplicationStyle().hasSeparateProviders()) {
            mFirstButton.setVisibility(View.GONE);
        } else {
            mFirstButton.setImage(R.drawable.ic_call);
            mFirstButton.setText(getString(R.string.call_us));
            mFirstButton.setOnClickListener(this);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.simple_recycler);
        Log.d(TAG, "onCreateView complete");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // The current-address label is shown only in separate-address mode with a non-zero
        // address. Otherwise it is hidden on every resume, so it never keeps an earlier title.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() != 0) {
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            mCurrentAddressView.setText(address.getTitle());
            mCurrentAddressView.setVisibility(View.VISIBLE);
        } else {
            mCurrentAddressView.setVisibility(View.GONE);
        }

        DaoSession daoSession = Core.getInstance().getDaoSession();

        QueryBuilder<MenuItem> builder = daoSession.getMenuItemDao()
                .queryBuilder()
                .where(MenuItemDao.Properties.Deleted.eq(false));

        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            builder.whereOr(
                    MenuItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                    MenuItemDao.Properties.AddressId.eq(0));
        }

        // Types for the current address plus the shared ones stored with address 0. When Core's
        // address is 0, no address filter is added, so every type is listed.
        QueryBuilder<MenuType> typeQueryBuilder = daoSession.getMenuTypeDao()
                .queryBuilder();

        if (Core.getInstance().getAddressId() != 0) {
            typeQueryBuilder
                    .whereOr(MenuTypeDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                            MenuTypeDao.Properties.AddressId.eq(0));
        }

        List<MenuType> availableTypes = typeQueryBuilder.list();

        List<Long> ids = new ArrayList<>();

        // A category qualifies once any of its types has a non-deleted item. Several types of one
        // category add its id more than once; for example, types A and B of category 5 give [5,
        // 5], and the IN query below still returns category 5 once.
        for (MenuType cur : availableTypes) {
            boolean hasMenuItems = false;

            List<MenuItem> l = cur.getMenuItemList();
            for (MenuItem mi : l) {
                if (!mi.getDeleted()) {
                    hasMenuItems = true;
                    break;
                }
            }

            if (hasMenuItems) ids.add(cur.getMenuCategoryId());
        }

        // The visible categories: listed in ids, not deleted, in position order. The category
        // adapter and the category chooser both use this list.
        QueryBuilder<MenuCategory> categoryBuilder = daoSession.getMenuCategoryDao()
                .queryBuilder()
                .where(MenuCategoryDao.Properties.Id.in(ids))
                .where(MenuCategoryDao.Properties.Deleted.eq(Boolean.FALSE))
                .orderAsc(MenuCategoryDao.Properties.Position);

        mCategories = categoryBuilder.list();
        // With no category to show, the (empty) category list is shown instead.
        if (mCategoryId != ITEM_NONE && mCategories.isEmpty())
            mCategoryId = ITEM_NONE;
        // Category resolution starts from the first category. ITEM_FIRST keeps it; any other id is
        // looked up and falls back to the first one when it is missing. For example, id 42 with
        // categories [7, 9] resolves to 7, and mCategoryId is rewritten to 7.
        if (mCategoryId != ITEM_NONE) {
            mCurrentCategory = mCategories.get(0);
            if (mCategoryId == ITEM_FIRST)
                mCategoryId = mCurrentCategory.getId();
            else {
                for (MenuCategory category : mCategories)
                    if (category.getId() == mCategoryId) {
                        mCurrentCategory = category;
                        break;
                    }
                mCategoryId = mCurrentCategory.getId();
            }
            // A given type id is matched among the category's getTypes(), and an id that does not
            // match falls back to the first type. If no type was given and the category is flagged
            // as having no types, the first type is chosen automatically, so the items are shown
            // without a type list.
            if (mTypeId != ITEM_NONE) {
                mCurrentCategoryType = mCurrentCategory.getTypes().get(0);
                for (MenuType type : mCurrentCategory.getTypes()) {
                    if (type.getId() == mTypeId) {
                        mCurrentCategoryType = type;
                        break;
                    }
                }
                mTypeId = mCurrentCategoryType.getId();
            } else if (mCurrentCategory.getHasNoTypes()) // Category has no sub types
            {
                // Find sub type
                List<MenuType> menuTypes =
                        Core.getInstance().getDaoSession().getMenuTypeDao()
                                .queryBuilder()
                                .where(MenuTypeDao.Properties.MenuCategoryId.eq(mCurrentCategory.getId()))
                                .whereOr(MenuTypeDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                        MenuTypeDao.Properties.AddressId.eq(0))
                                .where(MenuTypeDao.Properties.Deleted.eq(Boolean.FALSE))
                                .orderAsc(MenuTypeDao.Properties.Position)
                                .list();
                // The chosen type is the first one by position that matches the address and is not
                // deleted. If there is none, the error is only logged and mCurrentCategoryType is
                // not set here, which leads to the type-list branch below.
                if(menuTypes.size() > 0) {
                    mCurrentCategoryType = menuTypes.get(0);
                    mTypeId = mCurrentCategoryType.getId();
                } else {
                    Crashlytics.log(android.util.Log.ERROR, TAG, "Uncompleted menu!");
                }
            }
        }

        RecyclerView.Adapter adapter;
        // Three display modes: items when a type is resolved, the type list when only a category
        // is resolved, and the category list when neither is.
        if (mCategoryId != ITEM_NONE) {
            mCategoryButton.setText(mCurrentCategory.getTitle());
            mCategoryButton.setOnClickListener(this);

            if (mCurrentCategoryType != null) {
                MenuAdapter menuAdapter;
                // Set button titles
                mTypeButton.setVisibility(mCurrentCategoryType.getVisible() ? View.VISIBLE : View.GONE);
                // The click is wired even when the button is hidden by the visibility flag above.
                // The type chooser then lists the current category's types.
                mTypeButton.setText(mCurrentCategoryType.getTitle());
                mTypeButton.setOnClickListener(this);

                // Items of the resolved category and type, excluding deleted ones, in position
                // order.
                QueryBuilder<MenuItem> menuItemQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao()
                        .queryBuilder()
                        .where(MenuItemDao.Properties.MenuCategoryId.eq(mCategoryId), MenuItemDao.Properties.MenuTypeId.eq(mTypeId))
                        .where(MenuItemDao.Properties.Deleted.eq(Boolean.FALSE))
                        .orderAsc(MenuItemDao.Properties.Position);

                // Address filtering works like this. Without separate providers, the list holds
                // items of Core's address plus shared address-0 items. With separate providers and
                // a passed address, only that address's items are listed. With separate providers
                // and no address, no address filter is applied; configureMenuItem then labels each
                // row with its address.
                if (!Core.getInstance().getApplicationStyle().hasSeparateProviders()) {
                    menuItemQueryBuilder.whereOr(
                            MenuItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                            MenuItemDao.Properties.AddressId.eq(0)
                    );
                } else if (mAddressId != ITEM_NONE) {
                    menuItemQueryBuilder.where(MenuItemDao.Properties.AddressId.eq(mAddressId));
                }

                menuAdapter = new MenuAdapter();
                menuAdapter.setObjects(menuItemQueryBuilder.list());
                // Stable ids come from getItemId, which returns the row's database id. They are
                // set before setAdapter, because RecyclerView refuses the change once the adapter
                // has observers.
                menuAdapter.setHasStableIds(true);
                adapter = menuAdapter;
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setAdapter(adapter);
                Log.d(TAG, "MenuAdapter created");
            } else {
                mTypeButton.setVisibility(View.GONE);
                // The type list for the category uses the same address, deleted and position rules
                // as the automatic type pick above.
                QueryBuilder<MenuType> menuTypeQueryBuilder = Core.getInstance().getDaoSession().getMenuTypeDao()
                        .queryBuilder()
                        .where(MenuTypeDao.Properties.MenuCategoryId.eq(mCategoryId))
                        .whereOr(MenuTypeDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                                MenuTypeDao.Properties.AddressId.eq(0))
                        .where(MenuTypeDao.Properties.Deleted.eq(Boolean.FALSE))
                        .orderAsc(MenuTypeDao.Properties.Position);

                MenuTypeAdapter menuAdapter = new MenuTypeAdapter();
                menuAdapter.setObjects(menuTypeQueryBuilder.list());
                menuAdapter.setHasStableIds(true);
                adapter = menuAdapter;
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setAdapter(adapter);
                Log.d(TAG, "MenuTypeAdapter created");
            }
        } else {
            // At category level there is nothing to switch, so both chooser buttons are hidden.
            mCategoryButton.setVisibility(View.GONE);
            mTypeButton.setVisibility(View.GONE);
            MenuCategoryAdapter menuCategoryAdapter = new MenuCategoryAdapter();
            menuCategoryAdapter.setObjects(mCategories);
            menuCategoryAdapter.setHasStableIds(true);
            adapter = menuCategoryAdapter;
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(adapter);
            Log.d(TAG, "MenuCategoryAdapter created");
        }

        Address address;
        AddressDao addressDao = Core.getInstance().getDaoSession().getAddressDao();
        // The dial number comes from the current address in separate-address mode with a non-zero
        // id, and otherwise from the first row loadAll returns. It is stored as a "tel:" URI
        // string in the button's tag and rebuilt on each resume, so it follows address changes.
        if(Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() != 0) {
            address = addressDao.load(Core.getInstance().getAddressId());
        } else {
            address = addressDao.loadAll().get(0);
        }
        mFirstButton.setTag("tel:" + address.getPhoneNumber());
        Log.d(TAG, "onResume complete");
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));
        // Parallel arrays: index i holds both the id and the title of category i. The position the
        // dialog reports therefore maps straight back to an id.
        if (v.getId() == R.id.menu_fragment_category_button) {
            long[] categories = new long[mCategories.size()];
            String[] itemTitles = new String[mCategories.size()];
            for (int i = 0; i < mCategories.size(); i++) {
                categories[i] = mCategories.get(i).getId();
                itemTitles[i] = mCategories.get(i).getTitle();
            }
            showChooserDialog(categories, itemTitles, KIND_CATEGORY);
        } else if (v.getId() == R.id.menu_fragment_subcategory_button) {
            // The type chooser is built from getTypes(), not from the address and deleted query
            // used for the type list.
            List<MenuType> menuCategoryTypes = mCurrentCategory.getTypes();
            long[] ids = new long[menuCategoryTypes.size()];
            String[] itemTitles = new String[menuCategoryTypes.size()];
            for (int i = 0; i < menuCategoryTypes.size(); i++) {
                ids[i] = menuCategoryTypes.get(i).getId();
                itemTitles[i] = menuCategoryTypes.get(i).getTitle();
            }
            showChooserDialog(ids, itemTitles, KIND_TYPE);
        } else if (v.getId() == R.id.menu_fragment_first_button || v.getId() == R.id.menu_fragment_second_button) {
            Intent i = new Intent(Intent.ACTION_DIAL);
            // A non-empty promo phone overrides the tag number. ACTION_DIAL only opens the dialer
            // with the number filled in; it does not place the call.
            if (TextUtils.isEmpty(Core.getInstance().getPromoPhone()))
                i.setData(Uri.parse((String) v.getTag()));
            else
                i.setData(Uri.parse("tel://" + Core.getInstance().getPromoPhone()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Only one chooser exists at a time, so a second tap while it is open does nothing. The
     * captured ids and titles stay those of the call that built the dialog.
     */
    public void showChooserDialog(final long[] ids, final String[] itemTitles, final int kind) {
        if (mChooserDialog == null) {
            mChooserDialog = new AlertDialog.Builder(getActivity())
                    .setItems(itemTitles, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            mChooserDialog = null;
                            String args = null;
                            switch (kind) {
                                case KIND_CATEGORY:
                                    // Picking the entry that is already current returns without
                                    // navigating. A new category is sent with type ITEM_NONE, so
                                    // the next screen resolves its own type. For example, category
                                    // 5 gives "5,-2".
                                    if (mCategoryId != ids[which]) {
                                        args = String.format("%d,%d", ids[which], ITEM_NONE);
                                    } else {
                                        return;
                                    }
                                    break;
                                case KIND_TYPE:
                                    if (mTypeId != ids[which]) {
                                        // A new type keeps the current, already resolved category
                                        // id. For example, category 7 with type 12 gives "7,12".
                                        args = String.format("%d,%d", mCategoryId, ids[which]);
                                    } else {
                                        return;
                                    }
                                    break;
                                default:
                                    Crashlytics.log(android.util.Log.ERROR, TAG, "Unknown kind");
                                    return;
                            }
                            // The fixed address is passed along, so the next screen keeps the same
                            // header and filter.
                            activity.performAction("service_menu", args, mAddressId);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling clears the guard, so the next button tap builds a new
                            // chooser.
                            mChooserDialog = null;
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds a title-less dialog for one item. The guard keeps two dish dialogs from opening at
     * once.
     */
    private void showDishDialog(MenuItem item) {
        if (mDishDialog == null) {
            mDishDialog = new Dialog(getActivity());
            mDishDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mDishDialog.setContentView(R.layout.dialog_dish);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = mDishDialog.getWindow();
            // Copies the window's current attributes and changes only the width and height. They
            // are applied after show(), so the dialog fills the screen width and wraps its content
            // height.
            lp.copyFrom(window.getAttributes());

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            TextView titleView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_title);
            titleView.setText(item.getTitle());

            ImageView imageView = (ImageView) mDishDialog.findViewById(R.id.dialog_dish_image);
            // The image and its tap-to-preview listener are set only when the item has a URL.
            if (item.getImageUrl() != null) {
                Picasso.with(getContext()).load(item.getImageUrl()).into(imageView);
                imageView.setOnClickListener(PhotoPreviewDialog.GetListener(this, item.getImageUrl()));
            }

            ImageView overlay = (ImageView) mDishDialog.findViewById(R.id.dialog_dish_overlay);
            // The no-discount badge wins over the new badge. With neither, the overlay keeps
            // whatever the layout sets.
            if (item.getIgnoreDiscount()) {
                overlay.setImageResource(R.drawable.overlay_nodiscount);
            } else if (item.getIsNew()) {
                overlay.setImageResource(R.drawable.overlay_new);
            }


            TextView priceView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_price);
            // Only the first price is shown. With no prices, the price line is hidden.
            List<MenuItemPrice> prices = item.getPrices();
            if (prices.size() > 0) {
                priceView.setText(StyleHelper.getFormattedPrice(prices.get(0).getPrice()));
            } else {
                priceView.setVisibility(View.GONE);
            }

            TextView totalView;

            TextView caloriesView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_calories);
            // Calories and weight are shown with their unit when present; an empty or null value
            // hides the line.
            if (!TextUtils.isEmpty(item.getKcal())) {
                caloriesView.setText(String.format("%s kcal", item.getKcal()));
            } else {
                caloriesView.setVisibility(View.GONE);
            }

            TextView weightView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_weight);
            if (!TextUtils.isEmpty(item.getWeight())) {
                weightView.setText(String.format("%s g", item.getWeight()));
            } else {
                weightView.setVisibility(View.GONE);
            }

            TextView volumeView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_volume);
            List<MenuItemPortion> portions = item.getPortions();
            // The volume shows only when a first portion exists and is non-zero. For example, a
            // portion of 330 gives "330 ml".
            if (portions.size() > 0 && item.getPortions().get(0).getPortion() != 0) {
                volumeView.setText(String.format("%d ml", portions.get(0).getPortion()));
            } else {
                volumeView.setVisibility(View.GONE);
            }

            TextView descriptionView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_description);
            if (!TextUtils.isEmpty(item.getDescr())) {
                descriptionView.setText(item.getDescr());
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            ImageView closeView = (ImageView) mDishDialog.findViewById(R.id.dialog_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDishDialog.cancel();
                }
            });

            InforinoCartButton addToCartButton = (InforinoCartButton) mDishDialog.findViewById(R.id.dialog_dish_order);
            // The cart button is hidden when there is no cart, but it still receives the item.
            if (!Core.getInstance().hasCart()) {
                addToCartButton.setVisibility(View.GONE);
            }
            addToCartButton.setPurchasable(PurchasableHelper.from(item));

            totalView = (TextView) mDishDialog.findViewById(R.id.dialog_dish_total);
            // Keeps the total line in step with the cart while the dialog is open: a positive
            // count shows the formatted total, and a count of 0 hides it.
            mCartOnChangeListener = new Cart.OnTotalChangeListener() {
                @Override
                public void onTotalChange(int count, float total) {
                    Log.d(TAG, "DialogDish -> onTotalChange");
                    totalView.setText(StyleHelper.getFormattedPrice(total));
                    if (count > 0)
                        totalView.setVisibility(View.VISIBLE);
                    else
                        totalView.setVisibility(View.GONE);
                }
            };

            Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

            // Sets the starting total, because the listener only runs on later changes.
            float total = Cart.getInstance().getTotalPrice();
            if (total > 0) {
                totalView.setText(StyleHelper.getFormattedPrice(total));
                totalView.setVisibility(View.VISIBLE);
            } else {
                totalView.setVisibility(View.GONE);
            }

            // The close icon calls cancel(), so both ways of closing end here. Clearing the fields
            // lets the next call build a new dialog.
            mDishDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCartOnChangeListener = null;
                    mDishDialog = null;
                }
            });

            mDishDialog.show();
            mDishDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Inner class, so it can read the fragment's mAddressId and getActivity.
     */
    private class MenuCategoryAdapter extends RecyclerView.Adapter<MenuCategoryAdapter.MenuCategoryViewHolder> {
        List<MenuCategory> mItems;

        public void setObjects(List<MenuCategory> items) {
            // Passing the same list instance again skips the refresh.
            if (items != mItems) {
                mItems = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int position) {
            // Uses the database id, which backs the stable ids set in onResume.
            return mItems.get(position).getId();
        }

        @Override
        public MenuCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuCategoryViewHolder holder, final int position) {
            final MenuCategory item = mItems.get(position);
            if (item == null) return;
            String imageUrl = null;

            // The category's own image is used only when the style enables menu-category photos.
            // Otherwise, or when that image is empty, the first item image found under the
            // category is used.
            if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
                imageUrl = item.getImage();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = findFirstImage(item);
            }

            if (TextUtils.isEmpty(imageUrl)) {
                // Cancelling the pending load matters for recycled rows: a late load started for
                // an earlier category would otherwise replace the placeholder.
                Picasso.with(getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.placeholder_gallery);
            } else {
                Picasso.with(getContext()).load(imageUrl).into(holder.image);
            }

            holder.title.setText(item.getTitle());
            // The item details group of the shared row layout is hidden, because category rows
            // show only an image and a title.
            holder.itemGroupView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, String.format("onListItemClick(%d)", position));
                    BaseActivity activity = (BaseActivity) getActivity();
                    Log.d(TAG, "Selecting category: " + item.getTitle());
                    // Category type 6 opens the pizza menu
                    if (item.getCategoryType() == 6L) {
                        // The pizza screen gets only the category id, without the fixed address.
                        activity.performAction("pizza_menu", item.getId());
                    } else {
                        // Opens this category with type ITEM_NONE, so the next screen either
                        // auto-picks a type or lists the types.
                        activity.performAction("service_menu", String.format("%d,%d", item.getId(), ITEM_NONE), mAddressId);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class MenuCategoryViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;
            View itemGroupView;

            public MenuCategoryViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.menu_list_item_image);
                title = (TextView) itemView.findViewById(R.id.menu_list_item_title);
                itemGroupView = itemView.findViewById(R.id.menu_list_item_group);
            }
        }
    }

    private class MenuTypeAdapter extends RecyclerView.Adapter<MenuTypeAdapter.MenuTypeViewHolder> {
        private List<MenuType> mItems;

        public void setObjects(List<MenuType> items) {
            if (items != mItems) {
                // Drops the old list before storing the new one. Same-instance calls leave
                // everything untouched.
                Close();

                mItems = items;
                notifyDataSetChanged();
            }
        }

        public void Close() {
            if (mItems != null) {
                mItems = null;
            }
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getId();
        }

        @Override
        public MenuTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuTypeViewHolder holder, final int position) {
            final MenuType item = mItems.get(position);
            if (item == null) return;

            String imageUrl = null;

            // Same image rules as the category rows, using the type's image and then its first
            // item image.
            if (Core.getInstance().getApplicationStyle().usePhotosFromMenuCats()) {
                imageUrl = item.getImage();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = findFirstImage(item);
            }

            if (TextUtils.isEmpty(imageUrl)) {
                Picasso.with(getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.placeholder_gallery);
            } else {
                Picasso.with(getContext()).load(imageUrl).into(holder.image);

            }

            holder.title.setText(item.getTitle());
            holder.view.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the fragment's mCategoryId, which onResume has already resolved to a
                    // real id.
                    Log.d(TAG, String.format("onListItemClick(%d)", position));
                    Log.d(TAG, "Selecting type: " + item.getTitle());
                    ((BaseActivity) getActivity()).performAction("service_menu", String.format("%d,%d", mCategoryId, item.getId()), mAddressId);
                }
            });


        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class MenuTypeViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;
            View view;

            public MenuTypeViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.menu_list_item_image);
                title = (TextView) itemView.findViewById(R.id.menu_list_item_title);
                view = itemView.findViewById(R.id.menu_list_item_group);
            }
        }
    }

    /**
     * One list mixes two row kinds: plain items and divider items that act as section headers.
     */
    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MenuItem> mItems;
        private final int MENU_DIVIDER = 1;
        private final int MENU = 0;

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getId();
        }

        public void setObjects(List<MenuItem> items) {
            if (items != mItems) {
                Close();

                mItems = items;
                notifyDataSetChanged();
            }
        }

        public void Close() {
            if (mItems != null) {
                mItems = null;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = MENU;
            // The divider flag on the item selects the header row layout.
            MenuItem item = mItems.get(position);
            if (item.getDivider()) viewType = MENU_DIVIDER;
            return viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                // getItemViewType only returns these two constants, so one of the cases always
                // creates the holder.
                case MENU: {
                    View viewBelka = inflater.inflate(R.layout.list_item_menu, parent, false);
                    holder = new MenuViewHolder(viewBelka);
                    break;
                }
                case MENU_DIVIDER: {
                    View viewWeather = inflater.inflate(R.layout.list_item_menu_divider, parent, false);
                    holder = new MenuDividerViewHolder(viewWeather);
                    break;
                }
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MenuItem item = mItems.get(position);
            if (item == null) return;
            // Both row kinds get the click listener. The divider check inside makes header taps do
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, String.format("onListItemClick(%d)", position));
                    // Re-reads the item at the position captured when the row was bound, then
                    // opens the detail screen with its id.
                    MenuItem item = mItems.get(position);
                    Log.d(TAG, "Selecting dish: " + item.getTitle());
                    if (!item.getDivider()) {
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.performAction("menu_detail", item.getId());
                    }
                }
            });
            switch (holder.getItemViewType()) {
                case MENU: {
                    final MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                    configureMenuItem(menuViewHolder, item);
                    break;
                }
                case MENU_DIVIDER: {
                    final MenuDividerViewHolder menuDividerViewHolder = (MenuDividerViewHolder) holder;
                    configureDivider(menuDividerViewHolder, item);
                    break;
                }
            }
        }

        private void configureDivider(MenuDividerViewHolder menuDividerViewHolder, MenuItem item) {
            final TextView divider = menuDividerViewHolder.divider;
            divider.setText(item.getTitle());
            divider.setBackgroundColor(Color.parseColor("#b1b1b1"));
            divider.setTextColor(Color.WHITE);
            // getDimension returns pixels, so the size is applied in pixel units to avoid scaling
            // it a second time.
            divider.setTextSize(TypedValue.COMPLEX_UNIT_PX, MenuFragment.this.getResources().getDimension(R.dimen.header_text_size));
            divider.setGravity(Gravity.CENTER);
        }

        private void configureMenuItem(MenuViewHolder menuViewHolder, MenuItem item) {
            PurchasableHelper.from(item);

            // A row without an image shows the placeholder, and its pending load is cancelled so a
            // recycled row does not get an image meant for another item.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                Picasso.with(getContext()).cancelRequest(menuViewHolder.image);
                menuViewHolder.image.setImageResource(R.drawable.placeholder_gallery);
            } else {
                Picasso.with(getContext()).load(item.getImageUrl()).into(menuViewHolder.image);
            }

            if (item.getIgnoreDiscount()) {
                menuViewHolder.overlay.setImageResource(R.drawable.overlay_nodiscount);
            } else if (item.getIsNew()) {
                menuViewHolder.overlay.setImageResource(R.drawable.overlay_new);
            } else {
                // Resource 0 clears the badge. Rows are recycled, so without this a plain item
                // could show the previous item's badge.
                menuViewHolder.overlay.setImageResource(0);
            }

            menuViewHolder.title.setText(item.getTitle());
            // Looks up the item's address for the subtitle.
            Address address = Core.getInstance().getDaoSession().getAddressDao()
                    .load(item.getAddressId());
            // The address subtitle appears only in separate-providers mode, when the address row
            // exists and no fixed address was passed. With a fixed address every item shares it,
            // and the header already names it.
            if (Core.getInstance().getApplicationStyle().hasSeparateProviders() && address != null && mAddressId == ITEM_NONE) {
                menuViewHolder.subtitle.setText(address.getTitle());
                menuViewHolder.subtitle.setVisibility(View.VISIBLE);
            } else {
                menuViewHolder.subtitle.setVisibility(View.GONE);
            }
            // Each optional line is set to visible or gone on every bind, because a recycled
            // holder keeps the visibility from its last item.
            if (item.getPrices().size() == 0) {
                menuViewHolder.price.setVisibility(View.GONE);
            } else {
                menuViewHolder.price.setVisibility(View.VISIBLE);
                menuViewHolder.price.setText(StyleHelper.getFormattedPrice(item.getPrices().get(0).getPrice()));
            }

            if (!TextUtils.isEmpty(item.getWeight())) {
                menuViewHolder.weight.setVisibility(View.VISIBLE);
                menuViewHolder.weight.setText(String.format("%s g", item.getWeight()));
            } else {
                menuViewHolder.weight.setVisibility(View.GONE);
            }

            // Same volume rule as the dish dialog: a non-zero first portion such as 250 gives "250
            // ml".
            if (item.getPortions().size() > 0 && item.getPortions().get(0).getPortion() != 0) {
                menuViewHolder.volume.setVisibility(View.VISIBLE);
                menuViewHolder.volume.setText(String.format("%d ml", item.getPortions().get(0).getPortion()));
            } else {
                menuViewHolder.volume.setVisibility(View.GONE);
            }
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView overlay;
            TextView title;
            TextView subtitle;
            TextView price;
            TextView weight;
            TextView volume;

            public MenuViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.menu_list_item_image);
                overlay = (ImageView) itemView.findViewById(R.id.menu_list_item_overlay);
                title = (TextView) itemView.findViewById(R.id.menu_list_item_title);
                subtitle = (TextView) itemView.findViewById(R.id.menu_list_item_subtitle);
                price = (TextView) itemView.findViewById(R.id.menu_list_item_price);
                weight = (TextView) itemView.findViewById(R.id.menu_list_item_weight);
                volume = (TextView) itemView.findViewById(R.id.menu_list_item_volume);
            }
        }

        public class MenuDividerViewHolder extends RecyclerView.ViewHolder {
            TextView divider;

            public MenuDividerViewHolder(View itemView) {
                super(itemView);
                divider = (TextView) itemView.findViewById(R.id.menu_list_item_divider);
            }
        }
    }

    public static String findFirstImage(MenuType menuType) {
        String imageUrl = null;
        // Returns the first item, in getMenuItemList order, that has a non-empty image URL, or
        // null when there is none. Deleted items are not skipped.
        for (MenuItem menuItem : menuType.getMenuItemList()) {
            if (!TextUtils.isEmpty(menuItem.getImageUrl())) {
                PurchasableHelper.from(menuItem);
                imageUrl = menuItem.getImageUrl();
                break;
            }
        }
        return imageUrl;
    }

    public static String findFirstImage(MenuCategory menuCategory) {
        String imageUrl = null;
        // Tries each type in getTypes order and stops at the first one whose items give a URL. It
        // returns null when no type yields one, including when there are no types.
        for (MenuType type : menuCategory.getTypes()) {
            imageUrl = findFirstImage(type);
            if (!TextUtils.isEmpty(imageUrl)) {
                break;
            }
        }
        return imageUrl;
    }
}
