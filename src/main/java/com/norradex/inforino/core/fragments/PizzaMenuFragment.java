/*
 * Lists one category's menu items for the current address as cards and shows a running cart total
 * at the bottom. onCreate reads the category from the arguments and switches to address 0 when the
 * current address has no non-deleted items at all. onResume then shows an address or city label
 * and reloads the adapter with that category's items for the resolved address. Each card computes
 * its own price, weight and calories from the database, and tapping a card asks the activity for
 * the "pizza_details" action with the item id. The cart bar is tagged with an action name and
 * sends its clicks to the activity.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.api.dto.City;
import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamDao;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuCategoryParamValueDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemDao;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValueDao;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.norradex.inforino.core.ui.ParamControl;
import com.norradex.inforino.core.ui.RoundPlusMinusControl;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PizzaMenuFragment extends BaseFragment implements Cart.OnTotalChangeListener {
    /**
     * Address used for every item and parameter-value query here. It is resolved once in onCreate,
     * while the label in onResume reads Core's address each time.
     */
    private long mCurrentAddressId;
    /**
     * Set to -2 when the argument is absent.
     */
    private long mCategoryId;

    private TextView mCurrentAddress;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PizzaMenuRecyclerAdapter mAdapter;

    private View mCartTotalViewGroup;
    private TextView mCartTotalView;

    private Cart.OnTotalChangeListener mCartOnChangeListener;


    /**
     * A null categoryId throws NullPointerException when it is unboxed for putLong.
     */
    public static PizzaMenuFragment newInstance(Long categoryId) {
        Bundle args = new Bundle();
        args.putLong("menu_category_id", categoryId);
        PizzaMenuFragment fragment = new PizzaMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PizzaMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCategoryId = getArguments().getLong("menu_category_id", -2L);
        }

        mCurrentAddressId = Core.getInstance().getAddressId();

        //Если для адреса нет позиций в меню, берём нулевой адрес
        QueryBuilder<MenuItem> qb = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                .where(MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                        MenuItemDao.Properties.Deleted.eq(false))
                .limit(1);
        // The check covers all categories, not just mCategoryId. If the address has no non-deleted
        // item anywhere, both the listing and the card prices use the menu of address 0.
        if (qb.count() == 0) {
            mCurrentAddressId = 0L;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts hidden and is shown only when an address or city title is found below.
        mCurrentAddress.setVisibility(View.GONE);
        // Address mode takes precedence over city mode. The loaded address is dereferenced
        // directly, so a positive address id must exist in the database.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
            //Покажем адрес
            mCurrentAddress.setText(Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId()).getTitle());
            mCurrentAddress.setVisibility(View.VISIBLE);
        } else {
            //Либо покажем город
            if (Core.getInstance().getApplicationStyle().isSeparateCityMode() && Core.getInstance().getCityId() > 0) {
                City city = null;
                List<City> cities = Core.getInstance().getApplicationStyle().getCities();
                // Linear search for the city matching Core's city id. If none matches, the label
                // stays hidden.
                for (City itr : cities) {
                    if (itr.getCityId() == Core.getInstance().getCityId()) {
                        city = itr;
                        break;
                    }
                }
                if (city != null) {
                    mCurrentAddress.setText(city.getTitle());
                    mCurrentAddress.setVisibility(View.VISIBLE);
                }
            }
        }

        //Загрузим список
        mAdapter.clear();
        // The adapter is cleared just before this, so each resume replaces the whole list. Items
        // are ordered by their Position column.
        QueryBuilder<MenuItem> qb = Core.getInstance().getDaoSession().getMenuItemDao().queryBuilder()
                .where(MenuItemDao.Properties.MenuCategoryId.eq(mCategoryId),
                        MenuItemDao.Properties.AddressId.eq(mCurrentAddressId),
                        MenuItemDao.Properties.Deleted.eq(false))
                .orderAsc(MenuItemDao.Properties.Position);
        mAdapter.addAll(qb.list());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pizza_menu, container, false);
        // A dark grey background for the dark theme and a light grey one otherwise.
        rootView.setBackgroundColor(Core.getInstance().getApplicationStyle().getColorScheme() == ApplicationStyle.Theme.Dark ?
                Color.parseColor("#535353") : Color.parseColor("#E3E3E3"));

        mCurrentAddress = (TextView) rootView.findViewById(R.id.current_address);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);
        mLinearLayoutManager = new LinearLayoutManager(getActivity()) {
            //Внеэкранный запас прокрутки
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out cards up to 400 extra pixels beyond the visible area, so those just off
                // screen are ready before they scroll in.
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new PizzaMenuRecyclerAdapter();
        // The ids come from getItemId, which returns the MenuItem id, so ids must be unique within
        // the list.
        mAdapter.setHasStableIds(true);

        mRecyclerView.setAdapter(mAdapter);

        mCartTotalViewGroup = rootView.findViewById(R.id.cart_total_group);
        StyleHelper.setBodyBackground(mCartTotalViewGroup);
        // The tag tells the activity's click handler which action to run. The cast assumes the
        // hosting activity implements View.OnClickListener and throws ClassCastException
        // otherwise.
        mCartTotalViewGroup.setTag(R.id.inforino_action_name,"ab_cart_button");
        mCartTotalViewGroup.setOnClickListener((View.OnClickListener)getActivity());

        mCartTotalView = (TextView) rootView.findViewById(R.id.cart_total);

        // On each callback the total text is updated, and the bar's visibility follows the item
        // count. The initial setup below uses the price instead.
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(int size, float price) {

                mCartTotalView.setText(StyleHelper.getFormattedPrice(price));

                if(size > 0 ) {
                    mCartTotalViewGroup.setVisibility(View.VISIBLE);
                } else {
                    mCartTotalViewGroup.setVisibility(View.GONE);
                }
            }
        };
        // Registers this anonymous listener, not the fragment itself, so cart updates reach it
        // rather than the fragment's own onTotalChange.
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

        // Sets the bar from the current total straight away instead of waiting for a callback,
        // showing it only when the price is above 0.
        float price = Cart.getInstance().getTotalPrice();
        if( price > 0) {
            mCartTotalView.setText(StyleHelper.getFormattedPrice(price));
            mCartTotalViewGroup.setVisibility(View.VISIBLE);
        } else {
            mCartTotalViewGroup.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Does nothing; cart updates are handled by mCartOnChangeListener.
     */
    @Override
    public void onTotalChange(int size, float price) {
    }

    /**
     * Holds one reusable card. Its views are looked up once in the constructor, and bindView
     * rewrites every per-item field each time a card is reused.
     */
    public class PizzaCardViewHolder extends RecyclerView.ViewHolder implements ParamControl.ParamControlListener, RoundPlusMinusControl.Listener {
        private final View mRootView;
        private final TextView mTitleView;
        private final ImageView mImageView;
        private final ImageView mOverlay;
        private final View mCartGroup;
        private final Button mBtnSelect;
        private final TextView mWeightView;
        private final TextView mKCalView;
        private final TextView mPriceView;

        private final Button mBtnDescription;
        private final TextView mDescriptionView;

        private MenuItem mItem;
        /**
         * Adapter position recorded at bind time.
         */
        private int mPosition;

        PizzaCardViewHolder(View view) {
            super(view);
            mRootView = view;
            StyleHelper.setBodyBackground(mRootView);

            mTitleView = (TextView) mRootView.findViewById(R.id.title);
            mImageView = (ImageView) mRootView.findViewById(R.id.image);
            mOverlay = (ImageView) mRootView.findViewById(R.id.overlay);

            mBtnDescription = (Button) mRootView.findViewById(R.id.btn_description);
            mBtnDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDescription();
                }
            });

            mDescriptionView = (TextView) mRootView.findViewById(R.id.description);

            mCartGroup = mRootView.findViewById(R.id.cart_group);
            mWeightView = (TextView) mRootView.findViewById(R.id.weight);
            mKCalView = (TextView) mRootView.findViewById(R.id.kcal);
            mPriceView = (TextView) mRootView.findViewById(R.id.price);

            mBtnSelect = (Button) mRootView.findViewById(R.id.btn_select);
        }

        private void showDescription() {
            mDescriptionView.setVisibility(mDescriptionView.getVisibility() == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
        }

        /**
         * Resets the select button to visible and the description to collapsed on every bind,
         * because a reused holder may carry the previous item's state.
         */
        void bindView(MenuItem item, int position) {
            mPosition = position;
            mItem = item;

            mBtnSelect.setVisibility(View.VISIBLE);
            mDescriptionView.setVisibility(View.GONE);

            mTitleView.setText(mItem.getTitle());

            // Setting or clearing the listener on every bind stops a reused card from opening the
            // previous item's photo.
            if (!TextUtils.isEmpty(mItem.getImageUrl())) {
                Picasso.with(getActivity())
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.placeholder_wide)
                        .error(R.drawable.placeholder_wide)
                        .into(mImageView);
                mImageView.setOnClickListener(PhotoPreviewDialog.GetListener(PizzaMenuFragment.this, item.getImageUrl(), item.getDescr()));
            } else {
                mImageView.setImageResource(R.drawable.placeholder_wide);
                mImageView.setOnClickListener(null);
            }

            // Same precedence as the details screen: no-discount beats "new", and resource 0
            // clears the overlay.
            if (item.getIgnoreDiscount()) {
                mOverlay.setImageResource(R.drawable.overlay_nodiscount);
            } else {
                if (item.getIsNew()) {
                    mOverlay.setImageResource(R.drawable.overlay_new);
                } else {
                    mOverlay.setImageResource(0);
                }
            }

            mDescriptionView.setText(mItem.getDescr());

            mBtnDescription.setVisibility((!TextUtils.isEmpty(mItem.getDescr())) ? View.VISIBLE : View.GONE);

            calculatePrice();

            // The click reads mItem when it happens, so it opens the item most recently bound to
            // this card.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.performAction("pizza_details", mItem.getId());
                }
            });
        }

        @Override
        public void onValueChange() {
            calculatePrice();
        }

        @Override
        public void hideControls() {

        }

        /**
         * Runs database queries on every bind. Values come only from mCurrentAddressId, with no
         * title filter and no fallback to other addresses, unlike the details screen.
         */
        @Override
        public void calculatePrice() {
            Float price = 0f;
            Integer kcal = 0;
            Integer weight = 0;

            DaoSession daoSession = Core.getInstance().getDaoSession();
            List<MenuCategoryParam> params = daoSession.getMenuCategoryParamDao().queryBuilder()
                    .where(MenuCategoryParamDao.Properties.CategoryId.eq(mItem.getMenuCategoryId()))
                    .orderAsc(MenuCategoryParamDao.Properties.SortOrder)
                    .list();

            // For each parameter in sort order, the first value in its sort order that has an
            // enabled row for this item supplies the modifiers. For example, with sizes Small then
            // Large, where both are enabled at prices 400 and 600, the card shows 400.
            for (MenuCategoryParam param : params) {
                List<MenuCategoryParamValue> values = daoSession.getMenuCategoryParamValueDao().queryBuilder()
                        .where(MenuCategoryParamValueDao.Properties.ParamId.eq(param.getId()),
                                MenuCategoryParamValueDao.Properties.AddressId.eq(mCurrentAddressId))
                        .orderAsc(MenuCategoryParamValueDao.Properties.SortOrder)
                        .list();

                // A parameter with no values for the address adds nothing to the totals.
                if (values.size() > 0) {
                    for (MenuCategoryParamValue value : values) {
                        List<MenuPositionParamValue> prices = daoSession.getMenuPositionParamValueDao().queryBuilder()
                                .where(MenuPositionParamValueDao.Properties.PositionId.eq(mItem.getId()),
                                        MenuPositionParamValueDao.Properties.ParamId.eq(param.getId()),
                                        MenuPositionParamValueDao.Properties.ValueId.eq(value.getId()),
                                        MenuPositionParamValueDao.Properties.Enabled.eq(true))
                                .limit(1)
                                .list();

                        if (prices.size() > 0) {
                            price += prices.get(0).getPriceMod();
                            kcal += prices.get(0).getCalMod();
                            weight += prices.get(0).getWeightMod();
                            // Stops at the first matching value, so each parameter contributes at
                            // most one row.
                            break;
                        }
                    }
                }
            }

            // Each view is hidden when its sum is not positive, so a card with no enabled rows
            // shows no price, weight or calories.
            if (price > 0) {
                mPriceView.setText(StyleHelper.getFormattedPrice(price));
                mPriceView.setVisibility(View.VISIBLE);
            } else {
                mPriceView.setVisibility(View.GONE);
            }

            if (weight > 0) {
                mWeightView.setText(String.format("%d г", weight));
                mWeightView.setVisibility(View.VISIBLE);
            } else {
                mWeightView.setVisibility(View.GONE);
            }

            if (kcal > 0) {
                mKCalView.setText(String.format("%d ккал", kcal));
                mKCalView.setVisibility(View.VISIBLE);
            } else {
                mKCalView.setVisibility(View.GONE);
            }
        }

        @Override
        public void updateView() {

        }
    }

    /**
     * Binds MenuItem rows to PizzaCardViewHolder cards inflated from a single layout.
     */
    private class PizzaMenuRecyclerAdapter extends RecyclerBindableAdapter<MenuItem, PizzaCardViewHolder> {
        @Override
        protected void onBindItemViewHolder(PizzaCardViewHolder holder, int position, int type) {
            // Passes the position through so that the holder records it.
            holder.bindView(getItem(position), position);
        }

        @Override
        protected PizzaCardViewHolder viewHolder(View view, int type) {
            return new PizzaCardViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_pizza_card;
        }

        @Override
        public long getItemId(int position) {
            // The stable id set in onCreateView, taken from the MenuItem's database id.
            return ((MenuItem) getItem(position)).getId();
        }
    }
}
