/*
 * Shows one filtered product list of the online catalogue. The filter given to newInstance is kept
 * in the arguments and read back in onCreate. It then sets the first crumb's title and goes with
 * every page request. The parent's list, adapter, scroll listener and page callback are reused,
 * but the section request is skipped, so the list holds products only and page 1 is requested at
 * once.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The products of the online catalogue picked by a filter ("actions", "favorable", "new",
 * "sale"), page by page; the twin of PriceListSpecialFragment.
 */
public class PriceListApiFilteredFragment extends PriceListApiFragment {

    public static final String ARG_FILTER = "ARG_FILTER";

    private String mFilter;

    public static PriceListApiFilteredFragment newInstance(String filter) {
        Bundle args = new Bundle();
        args.putString(ARG_FILTER, filter);
        PriceListApiFilteredFragment fragment = new PriceListApiFilteredFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFilter = getArguments().getString(ARG_FILTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The only crumb names the filter and leads nowhere, as on PriceListSpecialFragment.
        mBreadCrumbs.setListener(null);
        return rootView;
    }

    @Override
    protected String getRootText() {
        // A missing or unknown filter falls back to the general catalogue title, the same text the
        // parent uses.
        if (mFilter == null) {
            return "Каталог";
        }
        switch (mFilter) {
            case "actions":
                return "Акции";
            case "favorable":
                return "Выгодные предложения";
            case "new":
                return "Новинки";
            case "sale":
                return "Распродажа";
            default:
                return "Каталог";
        }
    }

    @Override
    protected void load() {
        // No sections are requested here, so the page callback finds none ahead of the products,
        // and the total it gives the scroll listener is just the server's.
        loadProducts(1);
    }

    @Override
    protected void loadProducts(int page) {
        // The inherited scroll listener also calls this for page 2 and on; the filter takes the
        // place of the section uid and category id the parent would send.
        mApi.getProductsByType(mFilter, page, PAGE_SIZE, getImageSize(), getImageSize()).enqueue(mPageCallback);
    }
}
