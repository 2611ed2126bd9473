/*
 * Shows a horizontally paged gallery of photo entries, with back and forward arrows and a dot
 * indicator beneath it. setImages swaps in a new list and notifies the pager adapter, which
 * rebuilds every page from mImages. Each page loads its URL with Picasso, reports the start and
 * end of loading to an optional listener, and opens a preview dialog for the whole URL list when
 * tapped. The parent fragment should be set before pages are built, because each page captures it
 * when it is created.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norradex.inforino.core.PhotoEntry;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.pravzhizn.Photo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductImageSlider extends LinearLayout {
    /**
     * Backing list for the adapter; it starts empty and setImages replaces it by assignment.
     */
    private List<PhotoEntry> mImages;
    /**
     * Optional; every use checks for null, and it is read again when each load finishes, not when
     * the load starts.
     */
    private OnImageLoadingListener mOnLoadingListener;
    private ViewPager mImagePager;
    /**
     * Read when each page is instantiated and passed to the preview click listener, so pages built
     * before setParentFragment keep the value null.
     */
    private Fragment mParentFragment;
    private LinearLayout mSliderControlGroup;
    private CirclePageIndicator mPageIndicator;
    private ImageButton mPrev;
    private ImageButton mNext;

    public ProductImageSlider(Context context) {
        this(context, null);
    }

    public ProductImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductImageSlider(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setOrientation(VERTICAL);
        mImages = new ArrayList<>();
        mImagePager = new ViewPager(context);
        // The pager height is fixed by a dimension resource and the width fills the parent.
        mImagePager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.product_image_height)));
        mImagePager.setAdapter(new ProductImageSliderAdapter(context));
        addView(mImagePager);
        mSliderControlGroup = new LinearLayout(context);
        mSliderControlGroup.setOrientation(HORIZONTAL);
        mSliderControlGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSliderControlGroup.setGravity(Gravity.CENTER_VERTICAL);
        addView(mSliderControlGroup);
        // One LayoutParams instance is shared by both arrow buttons.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPrev = new ImageButton(context);
        mPrev.setLayoutParams(params);
        mPrev.setBackgroundResource(R.drawable.empty_drawable);
        mPrev.setImageResource(R.drawable.ic_slider_arrow_back);
        mPrev.setSelected(false);
        mPrev.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPrev.setAdjustViewBounds(true);
        mPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page: on page 0 a tap does nothing, and on page 3 it moves to
                // page 2.
                int current = mImagePager.getCurrentItem();
                if (current != 0) {
                    mImagePager.setCurrentItem(current - 1);
                }
            }
        });
        mSliderControlGroup.addView(mPrev);
        int darkGreyColor = getResources().getColor(R.color.dark_gray);
        int padding = getResources().getDimensionPixelSize(R.dimen.standard_padding_quarter);
        mPageIndicator = new CirclePageIndicator(context);
        // Zero width with weight 1 makes the indicator take all the width left between the two
        // arrows.
        mPageIndicator.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mPageIndicator.setPadding(padding, padding, padding, padding);
        mPageIndicator.setCentered(true);
        mPageIndicator.setOrientation(HORIZONTAL);
        // Integer division: a 48 px button size gives a dot radius of 8 px.
        mPageIndicator.setRadius(getResources().getDimensionPixelSize(R.dimen.slider_button_size) / 6);
        mPageIndicator.setStrokeColor(darkGreyColor);
        mPageIndicator.setFillColor(darkGreyColor);
        mPageIndicator.setSnap(true);
        mSliderControlGroup.addView(mPageIndicator);
        mNext = new ImageButton(context);
        mNext.setLayoutParams(params);
        mNext.setBackgroundResource(R.drawable.empty_drawable);
        mNext.setImageResource(R.drawable.ic_slider_arrow_forward);
        mNext.setSelected(false);
        mNext.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNext.setAdjustViewBounds(true);
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = mImagePager.getCurrentItem();
                // Stops at the last page: with 4 images the last index is 3, so a tap there does
                // nothing.
                if (current != mImagePager.getAdapter().getCount() - 1) {
                    mImagePager.setCurrentItem(current + 1);
                }
            }
        });
        mSliderControlGroup.addView(mNext);
    }

    public void setImages(List<PhotoEntry> images) {
        // Null or empty input becomes a one-entry list holding a placeholder photo, so the pager
        // shows one page and the arrow row is hidden.
        if (images == null || images.size() == 0) {
            images = new ArrayList<>();
            images.add(new Photo("R.drawable.placeholder_gallery"));
        }
        mImages = images;
        // Because getItemPosition returns POSITION_NONE, this destroys every existing page and
        // rebuilds it from the new list.
        mImagePager.getAdapter().notifyDataSetChanged();
        // Rebinding after the adapter is notified lets the indicator pick up the new page count.
        mPageIndicator.setViewPager(mImagePager);
        // Arrows and dots appear only when there are two or more images.
        mSliderControlGroup.setVisibility(mImages.size() > 1 ? VISIBLE : GONE);
    }

    /**
     * Builds a new list of URLs in display order, so index n in the preview dialog matches page n.
     */
    public List<String> getUrls() {
        List<String> result = new ArrayList<>();
        for (PhotoEntry image : mImages) {
            result.add(image.getUrl());
        }
        return result;
    }

    public void setParentFragment(Fragment parentFragment) {
        mParentFragment = parentFragment;
    }

    public void setOnLoadingListener(OnImageLoadingListener onLoadingListener) {
        mOnLoadingListener = onLoadingListener;
    }

    /**
     * Each page calls onLoadingStarted once, and onLoadingFinished follows when Picasso reports
     * either success or error for that page.
     */
    public interface OnImageLoadingListener {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    private class ProductImageSliderAdapter extends PagerAdapter {
        private final Context mContext;

        public ProductImageSliderAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            // Read from the outer field on each call, so the count changes as soon as setImages
            // assigns the new list.
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int pos) {
            // A new image view for each page; it is also the object returned to the pager, which
            // isViewFromObject compares by identity.
            ImageView view = new ProportionalImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setAdjustViewBounds(true);
            if (mOnLoadingListener != null) {
                mOnLoadingListener.onLoadingStarted();
            }
            // The gallery placeholder shows while the image loads and stays on failure; both
            // outcomes end with onLoadingFinished.
            Picasso.with(getContext())
                    .load(mImages.get(pos).getUrl())
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(view, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (mOnLoadingListener != null) {
                                mOnLoadingListener.onLoadingFinished();
                            }
                        }

                        @Override
                        public void onError() {
                            if (mOnLoadingListener != null) {
                                mOnLoadingListener.onLoadingFinished();
                            }
                        }
                    });
            // The URL list and position are captured now; a later setImages rebuilds this page and
            // its listener.
            view.setOnClickListener(PhotoPreviewDialog.GetListener(mParentFragment, getUrls(), pos));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as gone on notifyDataSetChanged, so no old image
            // survives a list swap.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
