/*
 * Lists price-list products flagged as either new or on sale. It reuses the parent
 * PriceListFragment's recycler, adapter, breadcrumbs and cart total fields, and passes itself as
 * the Cart total listener. newInstance stores the type's name in the arguments and onCreate turns
 * it back into a Type. onCreateView wires the list and the cart button, and onResume rebuilds the
 * whole list from a fresh database query each time.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.ui.BreadCrumbs;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PriceListSpecialFragment extends PriceListFragment {

    private static final String TAG = "PriceListSpecial";

    public static final String ARG_PRICELIST_TYPE = "ARG_PRICELIST_TYPE";

    /**
     * Chooses both the flag the query filters on and the breadcrumb root title.
     */
    public enum Type {
        New, Sale
    }

    private Type mType;

    public static PriceListSpecialFragment newInstance(Type type) {
        Bundle args = new Bundle();
        args.putString(ARG_PRICELIST_TYPE, type.name());
        PriceListSpecialFragment fragment = new PriceListSpecialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PriceListSpecialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to New; a stored name matching no constant makes valueOf
            // throw.
            mType = Type.valueOf(getArguments().getString(ARG_PRICELIST_TYPE, Type.New.toString()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.fragment_price_list, container, false);

        StyleHelper.setBodyBackground(rootView);

        mBreadCrumbs = (BreadCrumbs) rootView.findViewById(R.id.price_breadcrumbs);

        mRecyclerView =
                (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 400 extra pixels beyond the visible area, so rows just off screen are
                // ready before scrolling reaches them.
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new PriceListRecyclerAdapter();
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        mCartTotalView = (InforinoButton) rootView.findViewById(R.id.product_cart_total);
        mCartTotalView.setTag(R.id.inforino_action_name, "ab_cart_button");
        // The host activity must implement View.OnClickListener; it receives the click with the
        // action name stored in the tag above.
        mCartTotalView.setOnClickListener((View.OnClickListener) getActivity());

        Cart.getInstance().setOnTotalChangeListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        mResumed = true;
        super.onResume();
        // Clearing first keeps repeated resumes from appending the same products twice.
        mAdapter.clear();

        // Keeps products whose address id is 0 or the current address id, and drops those marked
        // deleted.
        final QueryBuilder<PriceProduct> queryBuilder = Core.getInstance().getDaoSession().getPriceProductDao()
                .queryBuilder()
                .whereOr(
                        PriceProductDao.Properties.AddressId.eq(0L),
                        PriceProductDao.Properties.AddressId.eq(Core.getInstance().getAddressId())
                )
                .where(PriceProductDao.Properties.Deleted.eq(false));
        switch (mType) {
            case New:
                queryBuilder.where(PriceProductDao.Properties.IsNew.eq(true));
                break;

            case Sale:
                queryBuilder.where(PriceProductDao.Properties.IsSale.eq(true));
                break;
        }
        // Sorted by ExternalSort, with ties ordered by Title.
        queryBuilder.orderAsc(PriceProductDao.Properties.ExternalSort, PriceProductDao.Properties.Title);

        List<PriceProduct> products = queryBuilder
                .list();
        mAdapter.addAll(products);

        mBreadCrumbs.setRootText(mType == Type.New ? "Новинки" : "Распродажа");
        mBreadCrumbs.setCurrentItem(null);

        // Refreshes the cart strip with the current order count and total, since the cart may have
        // changed while another screen was shown.
        onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());
    }
}
