/*
 * Pages through a list of image URLs in a ViewPager, with a circle indicator and a control group.
 * The inner adapter reads the outer mImageUrls list directly. Replacing that list in setImages and
 * notifying the adapter is therefore enough to change the pages. The controls are shown only when
 * there is more than one image.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norradex.inforino.core.R;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of components which includes view pager and its pager indicator
 */
public class ImageSlider extends FrameLayout {

    /**
     * Builds one full-size, center-cropped ImageView per page and loads its URL with Picasso.
     */
    protected class ImagesAdapter extends PagerAdapter {

        private final Context mContext;

        public ImagesAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            ImageView v = new ImageView(mContext);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.setAdjustViewBounds(true);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Picasso.with(mContext)
                    .load(mImageUrls.get(position))
                    .into(v);

            parent.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object view) {
            // The key returned by instantiateItem is the view, so it can be removed directly.
            parent.removeView((View)view);
        }

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private ViewPager mSlider;
    private View mSliderControlGroup;
    private ImageButton mSliderControlNext;
    private ImageButton mSliderControlPrev;
    private CirclePageIndicator mSliderControlPager;

    /**
     * Starts empty, so the pager shows no pages until setImages is called.
     */
    private List<String> mImageUrls = new ArrayList<>();

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_image_slider, this);

        mSlider = (ViewPager) findViewById(R.id.image_slider);
        mSlider.setAdapter(new ImagesAdapter(context));

        mSliderControlGroup = findViewById(R.id.image_slider_controls);
        mSliderControlPager = (CirclePageIndicator) findViewById(R.id.image_slider_pager);
    }

    public void setImages(List<String> photos){
        // The list is stored as given, not copied, and must not be null because its size is read
        // below.
        mImageUrls = photos;

        // The pager must learn the new count before the indicator is bound to it, or the indicator
        // would draw stale dots.
        mSlider.getAdapter().notifyDataSetChanged();
        mSliderControlPager.setViewPager(mSlider);

        // For example, 0 or 1 images hide the controls, and 3 images show them.
        mSliderControlGroup.setVisibility(mImageUrls.size() > 1 ? VISIBLE : GONE);
    }

}
