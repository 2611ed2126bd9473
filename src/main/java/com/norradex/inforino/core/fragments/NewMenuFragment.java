/*
 * Lists menu entries for the currently selected address. With no category argument it shows
 * top-level categories; with one, it shows the menu types inside that category. Only entries with
 * at least one non-deleted item for the address are shown. onCreate and onResume work out the
 * effective address: it falls back to 0 when the chosen address has no items. onResume builds the
 * list only while the adapter is empty, and clears the adapter first when the global address has
 * changed since the last build. Missing category and type images are borrowed from their items and
 * written back to the database. A tap routes to a pizza, category or type screen depending on the
 * entry and on how many types it has. A cart-total bar is kept in step with the Cart singleton.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DatabaseEntity;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.City;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuType;
import com.norradex.inforino.core.database.MenuTypeDao;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

public class NewMenuFragment extends BaseFragment {
    private static final String TAG = "NewMenuFragment";
    /**
     * Bundle key for the optional category id.
     */
    private static final String ARG_MENU_CATEGORY_ID = "menu_category_id";

    /**
     * Stays 0 when created through the no-argument newInstance, which selects the top-level
     * category list in onResume.
     */
    private long mCategoryId;
    /**
     * Address id used in every menu query. It is set to 0 when the selected address has no
     * non-deleted items, so queries then match items stored with address 0.
     */
    private long mCurrentAddressId;
    /**
     * Global address id at the time the list was built. onResume compares it with the current
     * value to decide whether to rebuild.
     */
    private long mSelectedAddressId;

    private OverScrollRecyclerView mRecyclerView;
    private MenuCategoryRecyclerAdapter mAdapter;
    private TextView mCurrentAddress;
    private Cart.OnTotalChangeListener mCartOnChangeListener;
    private View mCartTotalViewGroup;
    private TextView mCartTotalView;

    public NewMenuFragment() {
    }

    public static NewMenuFragment newInstance() {
        return new NewMenuFragment();
    }

    public static NewMenuFragment newInstance(Long categoryId) {
        NewMenuFragment fragment = new NewMenuFragment();
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_MENU_CATEGORY_ID, categoryId);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getLong(ARG_MENU_CATEGORY_ID);
        }

        mCurrentAddressId = Core.getInstance().getAddressId();
        mSelectedAddressId = mCurrentAddressId;
        // Only whether any matching item exists matters, so the query is limited to one row.
        QueryBuilder<MenuItem> countQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao()
                .queryBuilder()
                .where(MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                        MenuItemDao.Properties.Deleted.eq(false)).limit(1);
        // Example: address 42 with no items makes mCurrentAddressId 0, while mSelectedAddressId
        // stays 42 so onResume does not rebuild for it.
        long count = countQueryBuilder.count();
        if (count == 0) {
            // выбран адрес, для которого нет меню
            mCurrentAddressId = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_new, container, false);
        StyleHelper.setBodyBackground(rootView);

        mCurrentAddress = (TextView) rootView.findViewById(R.id.current_address);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);

        // Tells RecyclerView to lay out 400 extra pixels beyond the visible area, so rows and
        // their images are prepared before they scroll into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };

        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MenuCategoryRecyclerAdapter();
        // Stable ids come from each entity's database id through getItemId.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        // ---- init total cart view
        mCartTotalViewGroup = rootView.findViewById(R.id.cart_total_group);
        StyleHelper.setBodyBackground(mCartTotalViewGroup);
        // The action name is stored as a view tag, and the activity itself is cast to a click
        // listener. An activity that does not implement it makes this cast throw.
        mCartTotalViewGroup.setTag(R.id.inforino_action_name, "ab_cart_button");
        mCartTotalViewGroup.setOnClickListener((View.OnClickListener) getActivity());
        mCartTotalView = (TextView) rootView.findViewById(R.id.cart_total);
        // Unlike the dish card, this listener only updates the text and toggles the bar by item
        // count, with no scrolling.
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            public void onTotalChange(int itemCount, float totalPrice) {

                mCartTotalView.setText(StyleHelper.getFormattedPrice(totalPrice));

                if (itemCount > 0) {
                    mCartTotalViewGroup.setVisibility(View.VISIBLE);
                } else {
                    mCartTotalViewGroup.setVisibility(View.GONE);
                }
            }
        };
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);
        return rootView;
    }

    /**
     * Holds a mixed list of MenuCategory and MenuType entities, all bound through the same row
     * layout.
     */
    private class MenuCategoryRecyclerAdapter extends RecyclerBindableAdapter<DatabaseEntity, MenuCategoryViewHolder> {

        @Override
        protected void onBindItemViewHolder(MenuCategoryViewHolder vh, int position, int type) {
            vh.bindView(getItem(position), position);
        }

        @Override
        protected MenuCategoryViewHolder viewHolder(View view, int viewType) {
            return new MenuCategoryViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_menu_category;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }
    }

    private class MenuCategoryViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final ImageView mImageView;
        private final TextView mTitleView;
        /**
         * Refreshed on every bind, so a recycled holder's click reports the position it currently
         * shows.
         */
        private int mPosition;

        public MenuCategoryViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView;
            mImageView = (ImageView) mRootView.findViewById(R.id.image);
            mTitleView = (TextView) mRootView.findViewById(R.id.title);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        /**
         * Entities of any other type leave the row unchanged.
         */
        void bindView(Object item, int position) {
            mPosition = position;
            if (item instanceof MenuCategory) {
                MenuCategory category = (MenuCategory) item;
                // When the category has no image of its own, findImage borrows one from an item
                // and saves it, so later binds read it directly.
                String image = category.getImage();
                if (TextUtils.isEmpty(image)) {
                    image = findImage(category);
                }
                Log.d("bindView:", category.getId(), image);
                // A target height of 0 makes Picasso scale the image to the display width while
                // keeping its aspect ratio.
                Picasso.with(getActivity())
                        .load(image)
                        .resize(StyleHelper.getDisplayWidth(), 0)
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mImageView);
                mTitleView.setText(category.getTitle());
            } else if (item instanceof MenuType) {
                MenuType type = (MenuType) item;
                // Same fallback as for categories, but searching only this type's items.
                String image = type.getImage();
                if (TextUtils.isEmpty(image)) {
                    image = findImage(type);
                }
                Log.d("bindView:", type.getId(), image);
                Picasso.with(getActivity())
                        .load(image)
                        .resize(StyleHelper.getDisplayWidth(), 0)
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mImageView);
                mTitleView.setText(type.getTitle());

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the selected address changed since the list was built.
        if (mSelectedAddressId != Core.getInstance().getAddressId()) {
            // Emptying the adapter makes the block below rebuild the list for the new address.
            mAdapter.clear();
            mCurrentAddressId = Core.getInstance().getAddressId();
            mSelectedAddressId = mCurrentAddressId;
            QueryBuilder<MenuItem> countQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao()
                    .queryBuilder()
                    .where(MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                            MenuItemDao.Properties.Deleted.eq(false)).limit(1);
            long count = countQueryBuilder.count();
            if (count == 0) {
                // выбран адрес, для которого нет меню
                mCurrentAddressId = 0;
            }
        }

        // Initial bar state is read directly, testing the order list size.
        if (Cart.getInstance().getOrderList().size() > 0) {
            float price = Cart.getInstance().getTotalPrice();
            mCartTotalView.setText(StyleHelper.getFormattedPrice(price));
            mCartTotalViewGroup.setVisibility(View.VISIBLE);
        } else {
            mCartTotalViewGroup.setVisibility(View.GONE);
        }

        // Registered again on each resume, since other screens such as the dish card call the same
        // Cart setter.
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

        // The list is built only on the first resume or after an address change cleared it.
        // Otherwise the existing rows stay.
        if (mAdapter.getItemCount() == 0) {
            mCurrentAddress.setVisibility(View.GONE);
            // Separate-address mode takes precedence. The label shows the address title, or the
            // city title in separate-city mode.
            if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
                mCurrentAddress.setText(
                        Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId()).getTitle()
                );
                mCurrentAddress.setVisibility(View.VISIBLE);
            } else if (Core.getInstance().getApplicationStyle().isSeparateCityMode() && Core.getInstance().getCityId() > 0) {
                City city = null;
                // Linear search of the configured cities. If none has the current city id, the
                // label stays hidden.
                for (City c : Core.getInstance().getApplicationStyle().getCities()) {
                    if (c.getCityId() == Core.getInstance().getCityId()) {
                        city = c;
                        break;
                    }
                }

                if (city != null) {
                    mCurrentAddress.setText(city.getTitle());
                    mCurrentAddress.setVisibility(View.VISIBLE);
                }

            }

            List<DatabaseEntity> list = new ArrayList<>();
            // Category id 0 means the top level; any other value lists the types of that category.
            if (mCategoryId == 0) {
                QueryBuilder<MenuCategory> listBuilder = Core.getInstance().getDaoSession().getMenuCategoryDao().queryBuilder().
                        where(MenuCategoryDao.Properties.Deleted.eq(false))
                        .orderAsc(MenuCategoryDao.Properties.Position);

                List<MenuCategory> categoryList = listBuilder.list();
                for (MenuCategory category : categoryList) {
                    // One existence query per category: a category appears only if it has a
                    // non-deleted item at the current address. Categories keep their Position
                    // order.
                    QueryBuilder<MenuItem> checkQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                            .where(MenuItemDao.Properties.MenuCategoryId.eq(category.getId()),
                                    MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                                    MenuItemDao.Properties.Deleted.eq(false)).limit(1);
                    long count = checkQueryBuilder.count();
                    if (count > 0) {
                        list.add(category);
                    }
                }
            } else {
                // Types are already filtered by address here, and each one is still checked below
                // for at least one non-deleted item.
                QueryBuilder<MenuType> listBuilder = Core.getInstance().getDaoSession().getMenuTypeDao().queryBuilder()
                        .where(MenuTypeDao.Properties.MenuCategoryId.eq(mCategoryId),
                            MenuTypeDao.Properties.Deleted.eq(false),
                            MenuTypeDao.Properties.AddressId.eq(mCurrentAddressId))
                        .orderAsc(MenuTypeDao.Properties.Position);

                List<MenuType> typeList = listBuilder.list();
                for (MenuType type : typeList) {
                    QueryBuilder<MenuItem> checkQueryBuilder = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                            .where(MenuItemDao.Properties.MenuTypeId.eq(type.getId()),
                                    MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                                    MenuItemDao.Properties.Deleted.eq(false)).limit(1);
                    long count = checkQueryBuilder.count();
                    if (count > 0) {
                        list.add(type);
                    }
                }
            }
            mAdapter.addAll(list);
        }
    }

    /**
     * Only types whose own image id is 0 are searched. The first nonzero item image id found is
     * stored on the category, persisted and returned. When none is found it returns 0L and nothing
     * is saved. The ids are compared after unboxing.
     */
    private Long findImageId(MenuCategory category) {
        List<MenuType> types = category.getTypes();
        for (MenuType type: types) {
            Long typeImageId = type.getImageId();
            if (typeImageId == 0) {
                for (MenuItem item: type.getMenuItemList()) {
                    Long itemImageId = item.getImageId();
                    if (itemImageId != 0) {
                        category.setImageId(itemImageId);
                        Core.getInstance().getDaoSession().getMenuCategoryDao().update(category);
                        return itemImageId;
                    }
                }
            }
        }
        return 0L;
    }

    /**
     * Types that already have an image are skipped, not returned. For example, type A has an image
     * and type B lacks one but has an item with URL u: the result is u, and u is saved on the
     * category. Returns null when nothing is found.
     */
    private String findImage(MenuCategory category) {
        String typeImage = null;
        List<MenuType> types = category.getTypes();
        for (MenuType type: types) {
            typeImage = type.getImage();
            if (TextUtils.isEmpty(typeImage)) {
                for (MenuItem item: type.getMenuItemList()) {
                    String itemImage = item.getImageUrl();
                    if (!TextUtils.isEmpty(itemImage)) {
                        category.setImage(itemImage);
                        Core.getInstance().getDaoSession().getMenuCategoryDao().update(category);
                        return itemImage;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Items are searched only when the type's image is empty. The first non-empty item URL is
     * saved on the type and returned; otherwise the result is null.
     */
    private String findImage(MenuType type) {
        String typeImage = type.getImage();
        if (TextUtils.isEmpty(typeImage)) {
            for (MenuItem item: type.getMenuItemList()) {
                String itemImage = item.getImageUrl();
                if (!TextUtils.isEmpty(itemImage)) {
                    type.setImage(itemImage);
                    Core.getInstance().getDaoSession().getMenuTypeDao().update(type);
                    return itemImage;
                }
            }
        }
        return null;
    }

    private void onItemClicked(int position) {
        BaseActivity activity = (BaseActivity)getActivity();

        if (mAdapter.getItem(position) instanceof MenuCategory) {
            MenuCategory category = (MenuCategory) mAdapter.getItem(position);
            // Categories of type 6 go straight to their own screen with the category id, without
            // looking at their types.
            if (category.getCategoryType() == 6L) { // pizza
                activity.performAction("pizza_menu", category.getId());
            } else {
                // Counts the category's non-deleted types at the current address, with no check
                // that they contain items.
                QueryBuilder<MenuType> listBuilder = Core.getInstance().getDaoSession().getMenuTypeDao()
                        .queryBuilder()
                        .where(MenuTypeDao.Properties.MenuCategoryId.eq(category.getId()))
                        .where(MenuTypeDao.Properties.AddressId.eq(mCurrentAddressId))
                        .where(MenuTypeDao.Properties.Deleted.eq(false))
                        .orderAsc(MenuTypeDao.Properties.Position);

                List<MenuType> typeList = listBuilder.list();

                // More than one type opens the category screen, and exactly one opens that type
                // directly. None only writes an error to the Crashlytics log, so the tap does
                // nothing.
                if (typeList.size() > 1) {
                    activity.performAction("menu_category_new", category.getId());
                } else if (typeList.size() == 1) {
                    activity.performAction("menu_type_new", typeList.get(0).getId());
                } else {
                    Crashlytics.log(android.util.Log.ERROR, TAG, "Uncompleted menu!");
                }
            }
        } else if (mAdapter.getItem(position) instanceof MenuType) {
            // Rows in the type list always open the type screen.
            MenuType type = (MenuType) mAdapter.getItem(position);
            activity.performAction("menu_type_new", type.getId());
        }
    }
}
