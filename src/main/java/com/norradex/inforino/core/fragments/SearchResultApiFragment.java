/*
 * Runs a product search against the remote Api and lists the answer in a RecyclerView, or shows an
 * empty-state text when nothing comes back. The terms arrive in the arguments, and the first
 * search starts once the view exists. Every later call to updateResults cancels the request in
 * flight and starts another, so mCall names the only request whose answer may reach the screen.
 * Both callbacks check that identity, and that the view still exists, before touching the adapter.
 * The inner SearchAdapter binds the rows, and a tap hands the item's id to the hosting activity.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SearchResultInterface;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.pravzhizn.Api;
import com.norradex.inforino.core.pravzhizn.Item;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search in the online catalogue ("search" with price list type 2), the twin of
 * SearchResultFragment. A new search from the activity's search bar replaces the results.
 */
public class SearchResultApiFragment extends BaseFragment implements SearchResultInterface {

    /**
     * Tags the Crashlytics log line written when a request fails.
     */
    private static final String TAG = "SearchResultApiFragment";
    private static final String ARG_SEARCH_TERMS = "ARG_SEARCH_TERMS";

    /**
     * One page of results; the search has no paging on screen.
     */
    private static final int RESULTS_COUNT = 50;

    /**
     * The latest terms passed to updateResults; onCreateView searches again with them each time
     * the view is rebuilt.
     */
    private String mTerms;
    /**
     * Built once per fragment in onCreate by PriceListApiFragment.createApi() and used by every
     * search.
     */
    private Api mApi;
    /**
     * After showResults exactly one of these two views is visible: the list when it has rows, the
     * empty text otherwise.
     */
    private RecyclerView mListView;
    private TextView mEmptyView;
    /**
     * Created in onCreate, so it outlives the view and keeps the last rows across a view rebuild
     * until the repeated search replaces them.
     */
    private SearchAdapter mAdapter;
    /**
     * The answer of an older search is dropped once a newer one is sent.
     */
    private Call<ApiResponse> mCall;

    /**
     * The terms travel in the arguments bundle, so they come back when the system recreates the
     * fragment.
     */
    public static SearchResultApiFragment newInstance(String terms) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_TERMS, terms);
        SearchResultApiFragment fragment = new SearchResultApiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string, so updateResults never gets null and a fragment made
        // without terms just shows the empty state.
        mTerms = "";
        if (getArguments() != null) {
            mTerms = getArguments().getString(ARG_SEARCH_TERMS, "");
        }
        mApi = PriceListApiFragment.createApi();
        mAdapter = new SearchAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        StyleHelper.setBodyBackground(rootView);
        mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mListView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mListView.setAdapter(mAdapter);

        // The search starts only here, after both views are found, because showResults writes to
        // them; a short or empty term fills the list synchronously before the view is returned.
        updateResults(mTerms);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes onFailure return early through isCanceled, so no answer is applied to a
        // view that is gone.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void updateResults(@NonNull String terms) {
        mTerms = terms;
        // The request in flight is cancelled and forgotten first, so an answer to older terms can
        // neither be shown nor clear mCall for the new request.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        // Like the local search, at least two characters are needed.
        if (terms.trim().length() < 2) {
            // Example: " a " trims to "a", length 1, so the list is emptied, no request is sent
            // and mCall stays null.
            showResults(new ArrayList<Item>());
            return;
        }

        // The row image size in pixels is sent as both the width and the height.
        int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
        // The trimmed terms are sent, while mTerms keeps them as they were passed in.
        mCall = mApi.search(terms.trim(), 1, RESULTS_COUNT, size, size, null);
        mCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A response to a request that has been replaced, or one arriving after the view
                // was destroyed, is dropped without touching mCall or the views.
                if (call != mCall || getView() == null) {
                    return;
                }
                mCall = null;
                List<Item> items = new ArrayList<>();
                // An HTTP error, an empty body and a body not marked succeeded all fall through to
                // the empty list, so on screen they look the same as no matches.
                if (response.isSuccessful() && response.body() != null && response.body().isSucceeded()) {
                    PriceListApiFragment.ProductsPage page = response.body().getPayload(PriceListApiFragment.ProductsPage.class);
                    // A payload without a page or without items also leaves the empty list rather
                    // than null, which showResults needs for items.size().
                    if (page != null && page.items != null) {
                        items = page.items;
                    }
                }
                showResults(items);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A cancelled request is the normal outcome of a newer search or of onDestroyView,
                // and it is neither logged nor shown.
                if (call.isCanceled()) {
                    return;
                }
                // Every real failure is logged with its URL, even one whose request was already
                // replaced; only the current request clears the list.
                Crashlytics.log(Log.ERROR, TAG, call.request().url().toString());
                Crashlytics.logException(t);
                if (call == mCall && getView() != null) {
                    mCall = null;
                    showResults(new ArrayList<Item>());
                }
            }
        });
    }

    /**
     * Expects a non-null list; the adapter keeps this very list, so each caller passes a fresh
     * one.
     */
    private void showResults(List<Item> items) {
        mAdapter.setObjects(items);
        mListView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasResults() {
        // Counts the rows last handed to the adapter, which can still be an older search's rows
        // until the current request answers.
        return mAdapter.getItemCount() > 0;
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

        /**
         * Starts empty, so getItemCount works before any search has answered.
         */
        private List<Item> mObjects = new ArrayList<>();

        void setObjects(List<Item> objects) {
            // Keeps the list by reference rather than copying it, and redraws every row.
            mObjects = objects;
            notifyDataSetChanged();
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_price, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            final Item item = mObjects.get(position);

            // Rows are recycled, so both branches set the image; an item without an image gets the
            // placeholder directly instead of a Picasso load.
            if (TextUtils.isEmpty(item.image)) {
                holder.image.setImageResource(R.drawable.placeholder_gallery);
            } else {
                // Picasso shows the placeholder while loading and again if the load fails.
                Picasso.with(getActivity())
                        .load(item.image)
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(holder.image);
            }

            // The two overlay texts are matched exactly and take precedence over the new flag, so
            // an item that has both gets the text overlay.
            if ("Только в Москве".equals(item.getOverlay())) {
                holder.overlay.setImageResource(R.drawable.overlay_only_in_moscow);
            } else if ("Только в Сочи".equals(item.getOverlay())) {
                holder.overlay.setImageResource(R.drawable.overlay_only_in_sochi);
            } else if (item.getIsNew()) {
                holder.overlay.setImageResource(R.drawable.overlay_new);
            } else {
                // Resource 0 clears an overlay left over from the row's previous item.
                holder.overlay.setImageResource(0);
            }

            holder.title.setText(item.getTitle());
            holder.article.setText(item.getArticle());
            // An empty article hides its view, so the row keeps no blank line.
            holder.article.setVisibility(TextUtils.isEmpty(item.getArticle()) ? View.GONE : View.VISIBLE);
            // The price colour is read from the application style each time a row is bound.
            holder.price.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
            holder.price.setText(StyleHelper.getFormattedPrice(item.getPrice()));
            holder.price.setVisibility(View.VISIBLE);
            // The separator in the shared row layout stays hidden in search rows.
            holder.line.setVisibility(View.GONE);

            // The listener captures this item, so a recycled row that is bound again carries its
            // new item's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getBaseActivity().performAction("price_api_item", item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        class SearchViewHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView overlay;
            final TextView article;
            final TextView price;
            final TextView title;
            final View line;

            SearchViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.price_item_image);
                overlay = (ImageView) itemView.findViewById(R.id.price_item_image_overlay);
                article = (TextView) itemView.findViewById(R.id.price_item_article);
                price = (TextView) itemView.findViewById(R.id.price_item_price);
                title = (TextView) itemView.findViewById(R.id.price_item_title);
                line = itemView.findViewById(R.id.separator);
                // Search rows have no cart controls or progress.
                itemView.findViewById(R.id.cart_control_group).setVisibility(View.GONE);
                itemView.findViewById(R.id.price_item_image_progress).setVisibility(View.GONE);
            }
        }
    }
}
