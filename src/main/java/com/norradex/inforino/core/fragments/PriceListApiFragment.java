/*
 * Browses the online catalogue one section at a time. onCreate reads the section id and optional
 * uid and takes the crumb path left by the previous screen, and onCreateView builds a fresh list.
 * onResume registers the cart listener, refreshes the crumbs and starts loading when the list is
 * empty. Loading asks for the sub-sections, then chains into product pages, each added by one
 * shared callback that also tells the endless scroll listener the expected total. Tapping a
 * section or a crumb leaves the path in a static field and opens the next screen through the base
 * activity, while product rows change the cart in place.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.google.gson.annotations.SerializedName;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.EndlessRecyclerOnScrollListener;
import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PriceListEntry;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.pravzhizn.Api;
import com.norradex.inforino.core.pravzhizn.Crumb;
import com.norradex.inforino.core.pravzhizn.Item;
import com.norradex.inforino.core.pravzhizn.Section;
import com.norradex.inforino.core.ui.BreadCrumbs;
import com.norradex.inforino.core.ui.InforinoButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The online catalogue (price list type 2), the twin of PriceListFragment: the sub-sections of a
 * section and its products, page by page, with bread crumbs and the cart total bar. Section 0 is
 * the top of the catalogue.
 */
public class PriceListApiFragment extends BaseFragment implements
        BreadCrumbs.BreadCrumbsListener, Cart.OnTotalChangeListener {

    private static final String TAG = "PriceListApiFragment";

    public static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    public static final String ARG_SECTION_UID = "ARG_SECTION_UID";

    /**
     * Products asked for per page; the same size goes with every page request, here and in
     * subclasses.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * The crumb path handed from a screen to the section it opens; the route carries only the id.
     */
    private static ArrayList<Crumb> sNextCrumbs;

    /**
     * Built in onCreate by createApi, so it is set before any load starts.
     */
    protected Api mApi;

    protected BreadCrumbs mBreadCrumbs;
    protected RecyclerView mRecyclerView;
    protected PriceListApiAdapter mAdapter;
    protected InforinoButton mCartTotalView;
    protected EndlessRecyclerOnScrollListener mScrollListener;

    /**
     * Zero, which is also the value when the argument is missing, marks the top of the catalogue.
     */
    protected long mCategoryId;
    private String mSectionUid;
    /**
     * Path from the top down to this section, empty by default; handed to the crumbs on every
     * resume and copied as the base of the next screen's path.
     */
    private List<Crumb> mCrumbs = new ArrayList<>();

    /**
     * Without a section uid, products are listed by the category id instead.
     */
    public static PriceListApiFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, id);
        PriceListApiFragment fragment = new PriceListApiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param sectionUid the section's XML_ID, by which its products are listed
     */
    public static PriceListApiFragment newInstance(long id, String sectionUid) {
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, id);
        args.putString(ARG_SECTION_UID, sectionUid);
        PriceListApiFragment fragment = new PriceListApiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The catalogue API of this app; OrderHistoryFragment uses it too.
     */
    static Api createApi() {
        String url;
        // Two app ids use their own fixed base URLs; every other id builds one from the template
        // with the id as its path segment.
        if (Core.getInstance().getInforinoAppsId() == 74475) {
            url = Utils.serverUrl("https://shop-one.example/shop/");
        } else if (Core.getInstance().getInforinoAppsId() == 74629) {
            url = Utils.serverUrl("http://store-two.example/");
        } else {
            // Formatted with Locale.US so the app id comes out in ASCII digits whatever the device
            // language.
            url = String.format(Locale.US, Utils.serverUrl("http://api.apps-platform.example/company/%d/pricelist_live/v1/"), Core.getInstance().getInforinoAppsId());
        }
        // A new Retrofit client is built on every call, so each fragment holds its own; Gson turns
        // the JSON bodies into ApiResponse objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bare fragment has neither argument, which leaves id 0 and no uid, the top of the
            // catalogue.
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID);
            mSectionUid = getArguments().getString(ARG_SECTION_UID);
        }
        // The handed path is cut after this section; a path without it (or the top) gives none.
        if (mCategoryId != 0 && sNextCrumbs != null) {
            // Example: a handed path with crumb ids 1, 5, 9 opened on section 5 keeps crumbs 1 and
            // 5; the later entries belong to deeper screens left behind when a crumb was tapped.
            for (int i = 0; i < sNextCrumbs.size(); i++) {
                if (sNextCrumbs.get(i).categoryId == mCategoryId) {
                    mCrumbs = new ArrayList<>(sNextCrumbs.subList(0, i + 1));
                    break;
                }
            }
        }
        // Cleared every time, even when unused, so a path left by one screen can't be picked up by
        // an unrelated later one.
        sNextCrumbs = null;
        mApi = createApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_price_list, container, false);
        StyleHelper.setBodyBackground(rootView);

        mBreadCrumbs = (BreadCrumbs) rootView.findViewById(R.id.price_breadcrumbs);
        mBreadCrumbs.setListener(this);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // A new view starts a new list, so its pages and the scroll listener's count agree.
        mAdapter = new PriceListApiAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The listener counts pages itself and calls back with the next number, which goes through
        // loadProducts so subclasses can swap the request.
        mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                loadProducts(page);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        mCartTotalView = (InforinoButton) rootView.findViewById(R.id.product_cart_total);
        // The base activity handles the click; the tag gives it the action name used for the cart
        // button.
        mCartTotalView.setTag(R.id.inforino_action_name, "ab_cart_button");
        mCartTotalView.setOnClickListener(getBaseActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart keeps one listener, which the screen on top may have taken.
        Cart.getInstance().setOnTotalChangeListener(this);
        // Redraws the total at once, since cart changes made on another screen reached a different
        // listener.
        onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());
        // Rows show the cart counts, which may have changed on another screen.
        mAdapter.notifyDataSetChanged();

        // Set on every resume rather than once, because the view may be new and subclasses
        // override getRootText.
        mBreadCrumbs.setRootText(getRootText());
        mBreadCrumbs.setCrumbs(mCrumbs);

        // An empty adapter means a new view or nothing loaded yet: returning with the old view
        // keeps its rows, a recreated view loads from scratch, and a failed load that left the
        // list empty is tried again on the next resume.
        if (mAdapter.getItemCount() == 0) {
            load();
        }
    }

    /**
     * @return the text of the first crumb
     */
    protected String getRootText() {
        return "Каталог";
    }

    /**
     * Fills the list: the sub-sections first, then the first page of products.
     */
    protected void load() {
        // Both sides of the image size are the list thumbnail size, the same size rows resize
        // their images to.
        mApi.getCategoryList(mCategoryId, getImageSize(), getImageSize()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The reply can arrive after the fragment has been detached; the adapter is then
                // left alone.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null && response.body().isSucceeded()) {
                    Section[] sections = response.body().getPayload(Section[].class);
                    if (sections != null) {
                        // Sections are added before any product is requested, which keeps them at
                        // the head of the list as mPageCallback assumes.
                        mAdapter.addAll(Arrays.asList(sections));
                    }
                    // Products follow even when the payload has no sections; a failed section
                    // request asks for no products at all.
                    loadProducts(1);
                } else {
                    onLoadFailed(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                onLoadFailed(call, t);
            }
        });
    }

    /**
     * Loads one page of the section's products; the top of the catalogue has none.
     */
    protected void loadProducts(int page) {
        Call<ApiResponse> call;
        // A section uid wins over the category id: a screen opened with both lists products by
        // parent uid and ignores the id for this request.
        if (!TextUtils.isEmpty(mSectionUid)) {
            call = mApi.getProductsByParent(mSectionUid, page, PAGE_SIZE, getImageSize(), getImageSize());
        } else if (mCategoryId != 0) {
            call = mApi.getProducts(null, mCategoryId, page, PAGE_SIZE, getImageSize(), getImageSize());
        } else {
            // With neither, no request is made, so the scroll listener's later pages also do
            // nothing.
            return;
        }
        call.enqueue(mPageCallback);
    }

    /**
     * Adds a page of products to the list and tells the scroll listener how many there are.
     */
    protected final Callback<ApiResponse> mPageCallback = new Callback<ApiResponse>() {
        // One instance serves every page request of this fragment and its subclasses; it is
        // created with the fragment, before onCreate runs.
        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            if (!isAdded()) {
                return;
            }
            if (response.isSuccessful() && response.body() != null && response.body().isSucceeded()) {
                ProductsPage page = response.body().getPayload(ProductsPage.class);
                if (page != null && page.items != null) {
                    // Sections come before the products, so they count towards the total here.
                    int sections = mAdapter.getItemCount() - countProducts();
                    mScrollListener.setTotalItemCount(page.total == null ? null : page.total + sections);
                    // Added after the total is set; a page without ITEMS adds nothing and leaves
                    // the total as it was.
                    mAdapter.addAll(page.items);
                }
            } else {
                onLoadFailed(call, null);
            }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {
            onLoadFailed(call, t);
        }
    };

    /**
     * Walks the whole adapter and counts the product rows; every other row is a section. It runs
     * once per page, so its cost grows with the list.
     */
    private int countProducts() {
        int count = 0;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getItem(i) instanceof Item) {
                count++;
            }
        }
        return count;
    }

    private void onLoadFailed(Call<ApiResponse> call, @Nullable Throwable t) {
        // Logs the failed request's URL at error level; an unsuccessful reply has no throwable, so
        // only that line is sent. The list keeps what it already has and nothing is shown to the
        // user.
        Crashlytics.log(Log.ERROR, TAG, call.request().url().toString());
        if (t != null) {
            Crashlytics.logException(t);
        }
    }

    protected int getImageSize() {
        // Pixel size of a list thumbnail; it is sent to the server as width and height and also
        // used by the rows to resize images, so the two agree.
        return getResources().getDimensionPixelSize(R.dimen.image_size_list);
    }

    /**
     * A section opens with the crumb path extended by it, a product opens its page.
     */
    protected void onItemClicked(PriceListEntry entry) {
        if (entry instanceof Section) {
            Section section = (Section) entry;
            // The crumb takes the section's title and id, matching what the next screen's onCreate
            // searches the path for.
            Crumb crumb = new Crumb();
            crumb.title = section.title;
            crumb.categoryId = section.getId();
            // Must be set before performAction, since the next fragment's onCreate reads it; it is
            // a copy, so this screen's own crumbs stay unchanged.
            sNextCrumbs = new ArrayList<>(mCrumbs);
            sNextCrumbs.add(crumb);
            getBaseActivity().performAction("price_api", section.getId().toString(), section.getParent());
        } else if (entry instanceof Item) {
            // Entries that are neither sections nor products do nothing on tap.
            getBaseActivity().performAction("price_api_item", entry.getId());
        }
    }

    @Override
    public void onBreadCrumbSelected(Long selectedId) {
        // Hands over the full current path; the next screen keeps only the part up to the chosen
        // id, or none for the top.
        sNextCrumbs = new ArrayList<>(mCrumbs);
        getBaseActivity().performAction("price_api", selectedId.toString());
    }

    @Override
    public void onTotalChange(int count, float total) {
        // With an empty cart the total button is hidden instead of showing a zero price.
        if (count > 0) {
            mCartTotalView.setText(StyleHelper.getFormattedPrice(total));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }
    }

    /**
     * Payload of the product lists and the search: one page of products and how many there are.
     */
    static class ProductsPage {
        /**
         * Gson fills these from the ITEMS and TOTAL keys; total is an Integer, so a missing count
         * stays null instead of becoming zero.
         */
        @SerializedName("ITEMS")
        List<Item> items;
        @SerializedName("TOTAL")
        Integer total;
    }

    /**
     * A row of list_item_price for a section or a product; products have cart controls.
     */
    protected class PriceListApiViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; the style colors are applied in the constructor
         * because they are the same for every row.
         */
        private final View mRootView;
        private final ImageView mItemImage;
        private final ImageView mItemImageOverlay;
        private final ProgressBar mItemImageProgress;
        private final TextView mArticleText;
        private final TextView mTitleText;
        private final TextView mPriceText;
        private final ImageView mMoreImage;
        private final TextView mMoreImageArticle;
        private final LinearLayout mCartGroup;
        private final TextView mCartMinText;
        private final ImageButton mCartControlAdd;
        private final ImageButton mCartControlRemove;
        private final TextView mCartControlCount;
        private PriceListEntry mEntry;

        public PriceListApiViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mItemImage = (ImageView) itemView.findViewById(R.id.price_item_image);
            mItemImageOverlay = (ImageView) itemView.findViewById(R.id.price_item_image_overlay);
            mItemImageProgress = (ProgressBar) itemView.findViewById(R.id.price_item_image_progress);
            mArticleText = (TextView) itemView.findViewById(R.id.price_item_article);
            mTitleText = (TextView) itemView.findViewById(R.id.price_item_title);
            mPriceText = (TextView) itemView.findViewById(R.id.price_item_price);
            mPriceText.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
            mMoreImage = (ImageView) itemView.findViewById(R.id.price_item_more_r);
            mMoreImageArticle = (TextView) itemView.findViewById(R.id.price_item_more);
            mCartGroup = (LinearLayout) itemView.findViewById(R.id.cart_control_group);
            mCartMinText = (TextView) itemView.findViewById(R.id.cart_min);
            mCartMinText.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
            itemView.findViewById(R.id.cart_quantity).setBackgroundColor(Core.getInstance().getApplicationStyle().getColor2());
            mCartControlCount = (TextView) itemView.findViewById(R.id.cart_count);
            mCartControlAdd = (ImageButton) itemView.findViewById(R.id.cart_plus);
            mCartControlRemove = (ImageButton) itemView.findViewById(R.id.card_minus);
            // The listener reads mEntry at click time, so a recycled row opens whatever entry it
            // was last bound to.
            itemView.findViewById(R.id.price_item_clickable).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mEntry);
                }
            });
        }

        public void bindView(PriceListEntry entry) {
            mEntry = entry;
            mTitleText.setText(entry.getTitle());

            List<PhotoEntry> images = entry.getImages();
            // Only the first image is shown; a row with no images, or with an empty URL, gets the
            // placeholder.
            String url = images.size() > 0 ? images.get(0).getUrl() : null;
            if (TextUtils.isEmpty(url)) {
                // Cancelling matters for recycled rows: a request still running for the earlier
                // entry would otherwise finish later and replace the placeholder.
                Picasso.with(getActivity()).cancelRequest(mItemImage);
                mItemImage.setImageResource(R.drawable.placeholder_gallery);
            } else {
                int size = getImageSize();
                Picasso.with(getActivity())
                        .load(url)
                        .resize(size, size)
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mItemImage);
            }
            mItemImageProgress.setVisibility(View.GONE);

            if (entry instanceof Item) {
                Item item = (Item) entry;
                // The prefixed text is set even when the article is empty; the line is then just
                // hidden.
                mArticleText.setText(String.format("Арт: %s", item.getArticle()));
                mArticleText.setVisibility(TextUtils.isEmpty(item.getArticle()) ? View.GONE : View.VISIBLE);
                mPriceText.setText(StyleHelper.getFormattedPrice(item.getPrice()));
                mPriceText.setVisibility(View.VISIBLE);
                // A city overlay wins over the new badge, since the row has one overlay image;
                // resource 0 clears it.
                if ("Только в Москве".equals(item.getOverlay())) {
                    mItemImageOverlay.setImageResource(R.drawable.overlay_only_in_moscow);
                } else if ("Только в Сочи".equals(item.getOverlay())) {
                    mItemImageOverlay.setImageResource(R.drawable.overlay_only_in_sochi);
                } else if (item.getIsNew()) {
                    mItemImageOverlay.setImageResource(R.drawable.overlay_new);
                } else {
                    mItemImageOverlay.setImageResource(0);
                }
                mCartGroup.setVisibility(Core.getInstance().hasCart() ? View.VISIBLE : View.GONE);
                mMoreImage.setVisibility(View.GONE);
                mMoreImageArticle.setVisibility(View.VISIBLE);
                // The int value of the increment amount is the step for each cart tap.
                bindCart(PurchasableHelper.from(item), item.getIncrementAmount().intValue());
            } else {
                // Every view that products change is reset here, because holders are reused for
                // both sections and products; the background also drops any cart tint left by a
                // product row.
                mArticleText.setVisibility(View.GONE);
                mPriceText.setVisibility(View.GONE);
                mItemImageOverlay.setImageResource(0);
                mCartGroup.setVisibility(View.GONE);
                mMoreImage.setVisibility(View.VISIBLE);
                mMoreImageArticle.setVisibility(View.GONE);
                mRootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Each tap adds or removes one package; rows already in the cart are tinted.
         */
        private void bindCart(final PurchasableHelper helper, final int increment) {
            // Example: an increment of 6 shows 'min. 6 шт' and each tap adds or removes 6; with 1
            // the label is hidden.
            mCartMinText.setText(String.format("min. %d шт", increment));
            mCartMinText.setVisibility(increment > 1 ? View.VISIBLE : View.GONE);
            refreshCart(helper);
            // Listeners are replaced on every bind so they hold this row's helper, not the one
            // from an earlier entry.
            mCartControlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cart.getInstance().modifyOrder(helper, increment);
                    // Redraws the count and tint right after the change, without rebinding the
                    // row.
                    refreshCart(helper);
                }
            });
            mCartControlRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cart.getInstance().modifyOrder(helper, -increment);
                    refreshCart(helper);
                }
            });
        }

        private void refreshCart(PurchasableHelper helper) {
            int color2 = Core.getInstance().getApplicationStyle().getColor2();
            mCartControlCount.setText(String.valueOf(Cart.getInstance().getCount(helper)));
            // The tint is color2 at alpha 42 of 255, about 16% opacity, shown while the row's
            // product is in the cart.
            mRootView.setBackgroundColor(Cart.getInstance().contains(helper)
                    ? Color.argb(42, Color.red(color2), Color.green(color2), Color.blue(color2))
                    : Color.TRANSPARENT);
        }
    }

    /**
     * One view type and one layout serve both sections and products; bindView tells them apart.
     */
    protected class PriceListApiAdapter extends RecyclerBindableAdapter<PriceListEntry, PriceListApiViewHolder> {

        @Override
        protected void onBindItemViewHolder(PriceListApiViewHolder holder, int position, int type) {
            holder.bindView(getItem(position));
        }

        @Override
        protected PriceListApiViewHolder viewHolder(View view, int type) {
            return new PriceListApiViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_price;
        }
    }
}
