/*
 * The category level comes from the argument, or is the root without one. Its children are read
 * from greenDAO on each resume and bound into a RecyclerView adapter. A click either opens another
 * level through the "price_2016" action or, when the child has no listed sub-categories, opens the
 * "pricelist" action. While resumed, the fragment listens to the cart's total, which keeps the
 * cart bar at the bottom up to date.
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

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.squareup.picasso.Picasso;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The price list in the style of the 2016 menu (app type Price2016, route "price_2016"): the
 * price categories of the local database as large picture rows. A category with sub-categories
 * opens them the same way; one without opens its products in the price list.
 */
public class Price2016Fragment extends BaseFragment implements Cart.OnTotalChangeListener {

    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";

    /**
     * The top of the price category tree, as in PriceListFragment.
     */
    private static final long ROOT_CATEGORY_ID = 378;

    /**
     * Without arguments, or without this key, the root level is shown.
     */
    private long mCategoryId = ROOT_CATEGORY_ID;

    private PriceCategoryAdapter mAdapter;
    private View mCartTotalViewGroup;
    private TextView mCartTotalView;

    public static Price2016Fragment newInstance() {
        return new Price2016Fragment();
    }

    public static Price2016Fragment newInstance(Long categoryId) {
        Bundle args = new Bundle();
        args.putLong(ARG_CATEGORY_ID, categoryId);
        Price2016Fragment fragment = new Price2016Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument is read in onCreate, so mCategoryId is set before onCreateView and
            // onResume use it.
            mCategoryId = getArguments().getLong(ARG_CATEGORY_ID, ROOT_CATEGORY_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_new, container, false);
        StyleHelper.setBodyBackground(rootView);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PriceCategoryAdapter();
        recyclerView.setAdapter(mAdapter);

        PriceCategory category = Core.getInstance().getDaoSession().getPriceCategoryDao().load(mCategoryId);
        // The header appears only below the root, and only when the category is in the database;
        // otherwise it stays as the layout sets it.
        if (category != null && mCategoryId != ROOT_CATEGORY_ID) {
            TextView header = (TextView) rootView.findViewById(R.id.current_address);
            header.setText(category.getTitle());
            header.setVisibility(View.VISIBLE);
        }

        mCartTotalViewGroup = rootView.findViewById(R.id.cart_total_group);
        StyleHelper.setBodyBackground(mCartTotalViewGroup);
        // The click goes to BaseActivity, with the action name stored in the inforino_action_name
        // tag.
        mCartTotalViewGroup.setTag(R.id.inforino_action_name, "ab_cart_button");
        mCartTotalViewGroup.setOnClickListener(getBaseActivity());
        mCartTotalView = (TextView) rootView.findViewById(R.id.cart_total);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Cart.getInstance().setOnTotalChangeListener(this);
        // The listener is set again on each resume, and onTotalChange is called once by hand so
        // the bar shows the cart's current state before any change.
        onTotalChange(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());

        mAdapter.clear();
        // The list is rebuilt on every resume, so categories changed while the screen was away
        // show on return.
        mAdapter.addAll(subCategories(mCategoryId).list());
    }

    /**
     * The non-empty, not deleted categories under the parent, shared or of the current address.
     */
    private QueryBuilder<PriceCategory> subCategories(long parentId) {
        // The conditions from where and whereOr are joined with AND: (shared address 0 or current
        // address) and this parent and not deleted and ChildrenCount above 0. Rows are sorted by
        // ExternalSort, then by Title when the sort keys are equal.
        return Core.getInstance().getDaoSession().getPriceCategoryDao().queryBuilder()
                .whereOr(PriceCategoryDao.Properties.AddressId.eq(0L), PriceCategoryDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                .where(PriceCategoryDao.Properties.ParentId.eq(parentId),
                        PriceCategoryDao.Properties.Deleted.eq(false),
                        PriceCategoryDao.Properties.ChildrenCount.gt(0))
                .orderAsc(PriceCategoryDao.Properties.ExternalSort, PriceCategoryDao.Properties.Title);
    }

    private void onCategoryClicked(PriceCategory category) {
        // count() runs the same query without loading rows. A category whose children all have a
        // ChildrenCount of 0 counts 0 and opens "pricelist" with its id as a String; otherwise the
        // "price_2016" action gets the Long id.
        if (subCategories(category.getId()).count() > 0) {
            getBaseActivity().performAction("price_2016", category.getId());
        } else {
            getBaseActivity().performAction("pricelist", category.getId().toString());
        }
    }

    @Override
    public void onTotalChange(int count, float total) {
        mCartTotalView.setText(StyleHelper.getFormattedPrice(total));
        // An empty cart (no distinct lines) hides the bar; the text is updated either way.
        mCartTotalViewGroup.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private class PriceCategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mTitleView;
        /**
         * Set in bindView, so the click listener, created once per holder, always opens the
         * category currently bound to this recycled row.
         */
        private PriceCategory mCategory;

        PriceCategoryViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mTitleView = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryClicked(mCategory);
                }
            });
        }

        void bindView(PriceCategory category) {
            mCategory = category;
            mTitleView.setText(category.getTitle());
            // The category's own picture, or the first one found among its products and
            // sub-categories.
            String image = Utils.getImageRecursive(category, StyleHelper.getDisplayWidth());
            if (TextUtils.isEmpty(image)) {
                // Cancelling first stops a pending load for a category that this row showed
                // earlier from replacing the placeholder.
                Picasso.with(getActivity()).cancelRequest(mImageView);
                mImageView.setImageResource(R.drawable.placeholder_gallery);
            } else {
                Picasso.with(getActivity())
                        .load(image)
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(mImageView);
            }
        }
    }

    private class PriceCategoryAdapter extends RecyclerBindableAdapter<PriceCategory, PriceCategoryViewHolder> {

        @Override
        protected void onBindItemViewHolder(PriceCategoryViewHolder holder, int position, int type) {
            holder.bindView(getItem(position));
        }

        @Override
        protected PriceCategoryViewHolder viewHolder(View view, int type) {
            return new PriceCategoryViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            // There is only one view type, so every row uses the same layout.
            return R.layout.list_item_menu_category;
        }
    }
}
