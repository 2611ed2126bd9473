/*
 * Shows one level of a price catalogue, with the child categories and then the products of one
 * category, read from the greenDAO session and listed in a RecyclerView under breadcrumbs and a
 * cart-total button. The category id travels from newInstance through the fragment arguments, and
 * onCreate turns it into mCategoryId and mCategory. onCreateView builds the views and adapter
 * before onResume fills the adapter, so that order is required. Each row binds a PriceListEntry,
 * changes quantities through the shared Cart singleton, and sends taps to the hosting BaseActivity
 * as named actions.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PriceListEntry;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.PriceProductToCategory;
import com.norradex.inforino.core.database.PriceProductToCategoryDao;
import com.norradex.inforino.core.ui.BreadCrumbs;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * Receives breadcrumb selections for navigation and cart total changes for the floating total
 * button.
 */
public class PriceListFragment extends BaseFragment implements
        BreadCrumbs.BreadCrumbsListener, Cart.OnTotalChangeListener {
    public static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    private static final String TAG = "PriceListFragment";

    protected BreadCrumbs mBreadCrumbs;
    protected OverScrollRecyclerView mRecyclerView;
    protected PriceListRecyclerAdapter mAdapter;
    protected InforinoButton mCartTotalView;

    /**
     * Stays null at the tree root, and onResume then falls back to the fixed root parent id.
     */
    protected PriceCategory mCategory;
    /**
     * Id whose product links are listed, which is 378 when the argument was 0.
     */
    protected long mCategoryId;

    /**
     * onResume reloads the list only while this is false.
     */
    protected Boolean mResumed = false;

    /**
     * categoryId must not be null, because putLong takes a primitive and unboxing a null throws.
     */
    public static PriceListFragment newInstance(Long categoryId) {
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        PriceListFragment fragment = new PriceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
        }
        // An argument of 0 means the root: mCategoryId becomes 378 and mCategory stays null, so
        // onResume lists categories whose parent is 378. An argument of 5 loads category 5 and
        // lists its children. A negative id matches neither branch and is left as it is.
        if (mCategoryId > 0) {
            mCategory = Core.getInstance().getDaoSession().getPriceCategoryDao().load(mCategoryId);
        } else if (mCategoryId == 0) {
            mCategoryId = 378; // This is a top of Price List tree
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_price_list, container, false);
        StyleHelper.setBodyBackground(rootView);
        mBreadCrumbs = (BreadCrumbs) rootView.findViewById(R.id.price_breadcrumbs);
        mBreadCrumbs.setListener(this);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);
        // Laying out 400 extra pixels beyond the visible area builds rows ahead of scrolling, so
        // the images of off-screen items start loading early.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new PriceListRecyclerAdapter();
        // Stable ids come from each entry's own id through getItemId in the adapter below.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        mCartTotalView = (InforinoButton) rootView.findViewById(R.id.product_cart_total);
        // The host activity, set as click listener on the next line, gets this view and its
        // action-name tag. The cast throws ClassCastException if the activity does not implement
        // View.OnClickListener.
        mCartTotalView.setTag(R.id.inforino_action_name, "ab_cart_button");
        mCartTotalView.setOnClickListener((View.OnClickListener) getActivity());
        // Registers this fragment so cart changes made in any row update the total button through
        // onTotalChange.
        Cart.getInstance().setOnTotalChangeListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs mAdapter and mBreadCrumbs, so it must run after onCreateView.
        if (!mResumed) {
            QueryBuilder<PriceCategory> categoriesQueryBuilder = Core.getInstance().getDaoSession().getPriceCategoryDao().queryBuilder();
            // The whereOr and where conditions are combined with AND. A category shows only if it
            // belongs to no address (0) or to the current one, is not deleted and has at least one
            // child, and childless categories are left out.
            categoriesQueryBuilder
                    .whereOr(PriceCategoryDao.Properties.AddressId.eq(0l), PriceCategoryDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                    .where(PriceCategoryDao.Properties.Deleted.eq(false), PriceCategoryDao.Properties.ChildrenCount.gt(0));
            if (mCategory == null) {
                categoriesQueryBuilder.where(PriceCategoryDao.Properties.ParentId.eq(378));
            } else {
                categoriesQueryBuilder.where(PriceCategoryDao.Properties.ParentId.eq(mCategory.getId()));
            }
            // Sorts by the external sort key, and Title breaks ties among entries with equal keys.
            categoriesQueryBuilder.orderAsc(PriceCategoryDao.Properties.ExternalSort, PriceCategoryDao.Properties.Title);
            List<PriceCategory> categories = categoriesQueryBuilder.list();

            // Products are reached through the link table, so one product can appear under several
            // categories. Here only the ids linked to mCategoryId are collected.
            List<PriceProductToCategory> productsInCategory = Core.getInstance().getDaoSession().getPriceProductToCategoryDao().queryBuilder()
                    .where(PriceProductToCategoryDao.Properties.CategoryId.eq(mCategoryId))
                    .list();
            List<Long> productIds = new ArrayList<>();
            for (PriceProductToCategory productToCategory : productsInCategory) {
                productIds.add(productToCategory.getProductId());
            }

            // Clearing first stops a repeated resume from adding the same entries twice.
            // Categories go in before products, so subcategories always list above products.
            mAdapter.clear();
            mAdapter.addAll(categories);
            // The product query runs only when the link table gave at least one id, and otherwise
            // the list holds categories alone.
            if (productIds.size() > 0) {
                QueryBuilder<PriceProduct> productsQueryBuilder = Core.getInstance().getDaoSession().getPriceProductDao().queryBuilder();
                productsQueryBuilder
                        .whereOr(PriceProductDao.Properties.AddressId.eq(0l), PriceProductDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                        .where(PriceProductDao.Properties.Deleted.eq(false));
                // The address and deleted filters still apply, so a linked product can be left out
                // of the list.
                productsQueryBuilder.where(PriceProductDao.Properties.Id.in(productIds));
                productsQueryBuilder.orderAsc(PriceProductDao.Properties.ExternalSort, PriceProductDao.Properties.Title);
                List<PriceProduct> products = productsQueryBuilder.list();
                mAdapter.addAll(products);
            }

            mBreadCrumbs.setRootText("Каталог");
            mBreadCrumbs.setCurrentItem(mCategory);
            // Pushes the current cart count and total, so the button shows the cart state as soon
            // as the screen appears and not only after a later change.
            onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());
        }

    }

    /**
     * Holds the views of one recycled row, which can show a category or a product.
     */
    protected class PriceListEntryViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemImage;
        ImageView mItemImageOverlay;
        ProgressBar mItemImageProgress;
        TextView mArticleText;
        TextView mTitleText;
        TextView mPriceText;
        private final View mRootView;
        private final ImageView mMoreImage;
        private final TextView mMoreImageArticle;
        private final LinearLayout mCartGroup;
        private final TextView mCartMinText;
        private final View mCartControl;
        private final ImageButton mCartControlAdd;
        private final ImageButton mCartControlRemove;
        private final TextView mCartControlCount;
        /**
         * Position from the last bind, read by the click listener that the constructor sets only
         * once.
         */
        int mPosition;

        public PriceListEntryViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mItemImage = (ImageView) itemView.findViewById(R.id.price_item_image);
            mItemImageOverlay = (ImageView) itemView.findViewById(R.id.price_item_image_overlay);
            mItemImageProgress = (ProgressBar) itemView.findViewById(R.id.price_item_image_progress);
            mArticleText = (TextView) itemView.findViewById(R.id.price_item_article);
            mTitleText = (TextView) itemView.findViewById(R.id.price_item_title);
            mPriceText = (TextView) itemView.findViewById(R.id.price_item_price);
            mMoreImage = (ImageView) itemView.findViewById(R.id.price_item_more_r);
            mMoreImageArticle = (TextView) itemView.findViewById(R.id.price_item_more);
            mCartGroup = (LinearLayout) itemView.findViewById(R.id.cart_control_group);
            mCartMinText = (TextView) itemView.findViewById(R.id.cart_min);
            // Style colours are applied once per holder, because they do not depend on the bound
            // entry.
            mCartMinText.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
            mCartControl = itemView.findViewById(R.id.cart_quantity);
            mCartControl.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor2());
            mCartControlCount = (TextView) itemView.findViewById(R.id.cart_count);
            mCartControlAdd = (ImageButton) itemView.findViewById(R.id.cart_plus);
            mCartControlRemove = (ImageButton) itemView.findViewById(R.id.card_minus);
            // The listener reads mPosition when clicked, so it reports whatever entry the holder
            // was last bound to.
            mRootView.findViewById(R.id.price_item_clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        /**
         * Every visibility, text and background is set again on each bind, because a holder that
         * showed a product may be reused for a category and the reverse.
         */
        public void bindView(final PriceListEntry entry, int position) {
            int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
            String url = Utils.getImageRecursive(entry, size);
            Log.d(TAG, String.format("Bind(%d, %s, %s)", entry.getId(), entry.getTitle(), url));

            // The spinner shows while Picasso loads, and both callbacks hide it. An entry with no
            // image URL gets the placeholder drawable and no spinner.
            if (!TextUtils.isEmpty(url)) {
                mItemImageProgress.setVisibility(View.VISIBLE);
                Picasso.with(getActivity())
                        .load(url)
                        .resize(size, size)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mItemImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                mItemImageProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                mItemImageProgress.setVisibility(View.GONE);
                            }
                        });
            } else {
                Picasso.with(getActivity())
                        .load(R.drawable.placeholder_gallery)
                        .into(mItemImage);
                mItemImageProgress.setVisibility(View.GONE);
            }

            if (entry instanceof PriceCategory) {
                final PriceCategory category = (PriceCategory) entry;
                mTitleText.setText(category.getTitle());
            }

            if (entry instanceof PriceProduct) {
                final PriceProduct product = (PriceProduct) entry;
                mTitleText.setText(entry.getTitle());
                mArticleText.setText(String.format("Арт: %s", product.getArticle()));
                mArticleText.setVisibility(View.VISIBLE);
                mPriceText.setText(StyleHelper.getFormattedPrice(product.getPrice()));
                mPriceText.setVisibility(View.VISIBLE);
                mPriceText.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
                // Two known overlay texts map to their own drawables, and an empty overlay clears
                // the image.
                if (!TextUtils.isEmpty(product.getOverlay())) {
                    if (product.getOverlay().equals("Только в Москве")) {
                        mItemImageOverlay.setImageResource(R.drawable.overlay_only_in_moscow);
                    } else if (product.getOverlay().equals("Только в Сочи")) {
                        mItemImageOverlay.setImageResource(R.drawable.overlay_only_in_sochi);
                    }
                } else {
                    mItemImageOverlay.setImageResource(0);
                }

                mCartGroup.setVisibility(View.VISIBLE);
                mMoreImage.setVisibility(View.GONE);
                mMoreImageArticle.setVisibility(View.VISIBLE);

                // A translucent tint (alpha 42 of 255) with the RGB of style colour 2, used as the
                // row background while the product is in the cart.
                final int highlightColor = Color.argb(42,
                        Color.red(Core.getInstance().getApplicationStyle().getColor2()),
                        Color.green(Core.getInstance().getApplicationStyle().getColor2()),
                        Color.blue(Core.getInstance().getApplicationStyle().getColor2()));

                if (Cart.getInstance().contains(PurchasableHelper.from(product))) {
                    mRootView.setBackgroundColor(highlightColor);
                } else {
                    mRootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }

                // The quantity step defaults to 1, and a positive package amount replaces it. For
                // example, a package amount of 6 makes plus add 6 and minus remove 6, and shows
                // the minimum label. A null or 0 amount gives a step of 1 and hides the label.
                int increment = 1;
                if (product.getPackageAmount() != null && product.getPackageAmount() > 0) {
                    increment = product.getPackageAmount().intValue();
                }
                final int finalIncrement = increment;

                final PurchasableHelper helper = PurchasableHelper.from(product);

                mCartMinText.setText(String.format("min. %d шт", finalIncrement));
                mCartMinText.setVisibility(finalIncrement > 1 ? View.VISIBLE : View.GONE);

                // The count and highlight come from the Cart on each bind and are refreshed after
                // every plus or minus, so the row follows the cart without rebinding.
                mCartControlCount.setText(Cart.getInstance().getCount(helper) + "");
                mCartControlAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new count is read back from the Cart after the change, so the shown
                        // number is whatever the Cart ends up holding.
                        Cart.getInstance().modifyOrder(helper, finalIncrement);
                        mCartControlCount.setText(Cart.getInstance().getCount(helper) + "");
                        mRootView.setBackgroundColor(Cart.getInstance().contains(helper) ? highlightColor : getResources().getColor(android.R.color.transparent));
                    }
                });
                mCartControlRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal passes the negative step to the same modifyOrder call.
                        Cart.getInstance().modifyOrder(helper, -finalIncrement);
                        mCartControlCount.setText(Cart.getInstance().getCount(helper) + "");
                        mRootView.setBackgroundColor(Cart.getInstance().contains(helper) ? highlightColor : getResources().getColor(android.R.color.transparent));
                    }
                });
            } else {
                // A category row hides every product field and shows the more arrow, which undoes
                // any product state left from an earlier bind.
                mArticleText.setVisibility(View.GONE);
                mPriceText.setVisibility(View.GONE);
                mItemImageOverlay.setImageResource(0);
                mCartGroup.setVisibility(View.GONE);
                mMoreImage.setVisibility(View.VISIBLE);
                mMoreImageArticle.setVisibility(View.GONE);
                mRootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }


            // Set last, so the click listener sees the position matching this entry.
            mPosition = position;
        }
    }

    /**
     * Every entry uses the single list_item_price layout, and bindView tells categories from
     * products by their runtime type.
     */
    protected class PriceListRecyclerAdapter extends RecyclerBindableAdapter<PriceListEntry, PriceListEntryViewHolder> {

        @Override
        protected void onBindItemViewHolder(PriceListEntryViewHolder priceListEntryViewHolder, int position, int type) {
            priceListEntryViewHolder.bindView(this.getItem(position), position);
        }

        @Override
        protected PriceListEntryViewHolder viewHolder(View view, int type) {
            return new PriceListEntryViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_price;
        }

        @Override
        public long getItemId(int position) {
            // The entry's own id becomes the stable RecyclerView id.
            return this.getItem(position).getId();
        }
    }

    /**
     * The host must be a BaseActivity. A category opens another price-list level through
     * "pricelist" with its id, and a product opens its detail screen through "pricelist_item". Any
     * other entry type does nothing.
     */
    public void onItemClicked(int position) {
        PriceListEntry entry = mAdapter.getItem(position);
        BaseActivity activity = (BaseActivity) getActivity();

        if (entry instanceof PriceCategory) {
            activity.performAction("pricelist", entry.getId().toString());
        } else if (entry instanceof PriceProduct) {
            activity.performAction("pricelist_item", entry.getId().toString());
        }
    }

    @Override
    public void onBreadCrumbSelected(Long selectedId) {
        BaseActivity activity = (BaseActivity) getActivity();
        // A breadcrumb uses the same "pricelist" action as tapping a category, so it opens that
        // level as a new list.
        activity.performAction("pricelist", selectedId.toString());
    }

    @Override
    public void onTotalChange(int count, float total) {
        // An empty cart hides the button, and a count above zero shows the formatted total.
        if (count > 0) {
            mCartTotalView.setText(StyleHelper.getFormattedPrice(total));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);

        }
    }
}
