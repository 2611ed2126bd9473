/*
 * Shows a titled, horizontally scrolling list of MenuCategory entries and reports taps on them.
 * The constructor inflates its layout into this view and wires a horizontal layout manager and an
 * adapter with stable ids into the recycler. setItems replaces the adapter's contents. Each view
 * holder binds an image and title and remembers its adapter position. A tap on the row goes
 * through onItemClicked, which looks the entry up again in the adapter and passes it to the
 * registered listener, if there is one.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.MenuCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedProducts extends LinearLayout {

    /**
     * Inner, not static, because it calls the outer view's getResources, getContext and
     * onItemClicked.
     */
    protected class ProductViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final ImageView mImageView;
        private final TextView mTitleView;
        private final TextView mPriceView;

        /**
         * Refreshed on every bind, so a recycled holder reports the entry it currently shows
         * rather than the first one it was bound to.
         */
        private int mPosition;

        public ProductViewHolder(View view) {
            super(view);
            mRootView = view;
            mImageView = (ImageView)mRootView.findViewById(R.id.product_image);
            mTitleView = (TextView)mRootView.findViewById(R.id.product_title);
            mPriceView = (TextView)mRootView.findViewById(R.id.product_price);

            // Registered once per holder; it reads mPosition at click time, not at creation.
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        public void bindView(MenuCategory entry, int position) {
            // Picasso resizes the image to this square pixel size before centerCrop, which
            // requires a target size. The placeholder shows while loading and also when loading
            // fails.
            int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);

            mPosition = position;

            Picasso.with(getContext())
                    .load(entry.getImage())
                    .resize(size, size)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(mImageView);

            mTitleView.setText(entry.getTitle());
        }
    }

    protected class ProductsAdapter extends RecyclerBindableAdapter<MenuCategory, ProductViewHolder> {

        @Override
        protected void onBindItemViewHolder(ProductViewHolder productViewHolder, int position, int type) {
            // The adapter's position is handed through so the holder can report it on click.
            productViewHolder.bindView(getItem(position), position);
        }

        @Override
        protected ProductViewHolder viewHolder(View view, int type) {
            return new ProductViewHolder(view);
        }

        @Override
        protected int layoutId(int i) {
            // Every view type uses the same row layout.
            return R.layout.list_item_product;
        }

        @Override
        public long getItemId(int position) {
            // The entry id serves as the stable id enabled below, so ids must be unique within one
            // list.
            return getItem(position).getId();
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(MenuCategory entry);
    }

    private OverScrollRecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private ProductsAdapter mAdapter;
    private TextView mTitleView;

    public FeaturedProducts(Context context) {
        this(context, null);
    }

    public FeaturedProducts(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedProducts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, which the
        // findViewById calls below depend on.
        inflater.inflate(R.layout.component_featured_products, this);

        mTitleView = (TextView) findViewById(R.id.featured_title);
        mRecyclerView = (OverScrollRecyclerView)findViewById(R.id.list_recycler);

        // Horizontal and not reversed, so the first item sits at the start edge.
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ProductsAdapter();
        // Must come before setAdapter: RecyclerView throws if stable ids are changed once the
        // adapter has observers.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Clears first, so the call replaces the list rather than appending to it.
     */
    public void setItems(List<MenuCategory> items) {
        mAdapter.clear();
        mAdapter.addAll(items);
    }

    private void onItemClicked(int position) {
        // With no listener set, taps are ignored.
        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(mAdapter.getItem(position));
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
