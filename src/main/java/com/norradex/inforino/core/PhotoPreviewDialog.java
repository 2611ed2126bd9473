/*
 * Full-screen dialog that pages through one or more images with pinch zoom, an optional caption
 * and a close button. The GetListener overloads return click listeners that open it, and the Show
 * overloads all funnel into one method that packs the images, start page and caption into the
 * arguments. onCreate unpacks them, onCreateView builds a ViewPager over the inner PreviewAdapter,
 * and each page loads its image with Picasso into a PhotoView.
 */
package com.norradex.inforino.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "PhotoPreviewFragment";
    private static final String ARG_IMAGE_URLS = "image_urls";
    private static final String ARG_START_PAGE = "start_page";
    private static final String ARG_CAPTION = "caption";
    private List<String> mImageUrls;
    private int mStartPage;
    private String mCaption;

    public static View.OnClickListener GetListener(@NonNull final Fragment parentFragment, @NonNull final String imageUrl) {
        return GetListener(parentFragment, imageUrl, null);
    }

    public static View.OnClickListener GetListener(@NonNull final Fragment parentFragment, @NonNull final String imageUrl, final String caption) {
        // A single URL becomes a one-item list starting at page 0, so each path ends in the same
        // list-based Show.
        final List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);

        return GetListener(parentFragment, imageUrls, 0, caption);
    }

    public static View.OnClickListener GetListener(@NonNull final Fragment parentFragment, @NonNull final List<String> imageUrls) {
        return GetListener(parentFragment, imageUrls, 0);
    }

    public static View.OnClickListener GetListener(@NonNull final Fragment parentFragment, @NonNull final List<String> imageUrls, final int start) {
        return GetListener(parentFragment, imageUrls, start, null);
    }

    public static View.OnClickListener GetListener(@NonNull final Fragment parentFragment, @NonNull final List<String> imageUrls, final int start, final String caption) {
        // The dialog is built when the view is clicked, not when the listener is made, so each
        // click opens a new dialog over the same captured list.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show(parentFragment, imageUrls, start, caption);
            }
        };
    }

    public static void Show(@NonNull Fragment parentFragment, @NonNull String imageUrl) {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Show(parentFragment, imageUrls);
    }

    private static void Show(@NonNull Fragment parentFragment, @NonNull List<String> imageUrls) {
        Show(parentFragment, imageUrls, 0, null);
    }

    /**
     * The images, start page and caption are kept in the fragment arguments, so they survive
     * when the system rebuilds the dialog.
     */
    private static void Show(@NonNull Fragment parentFragment, @NonNull List<String> imageUrls, int start, String caption) {
        PhotoPreviewDialog previewDialog = new PhotoPreviewDialog();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList, the type a Bundle string list needs, so later
        // changes to the caller's list do not reach the dialog.
        args.putStringArrayList(ARG_IMAGE_URLS, new ArrayList<>(imageUrls));
        args.putInt(ARG_START_PAGE, start);
        args.putString(ARG_CAPTION, caption);
        previewDialog.setArguments(args);
        // Showing it through the parent's child fragment manager ties the dialog to the parent
        // fragment; no tag is given.
        previewDialog.show(parentFragment.getChildFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrls = getArguments().getStringArrayList(ARG_IMAGE_URLS);
        mStartPage = getArguments().getInt(ARG_START_PAGE);
        mCaption = getArguments().getString(ARG_CAPTION);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_preview, container);

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.preview_pager);

        PreviewAdapter adapter = new PreviewAdapter();
        adapter.setImages(mImageUrls);

        viewPager.setAdapter(adapter);
        // Set after the adapter so pages exist; ViewPager clamps an out-of-range start, so start 5
        // with 3 images shows the last one.
        viewPager.setCurrentItem(mStartPage);

        ImageView close = (ImageView) rootView.findViewById(R.id.dialog_close);
        close.setOnClickListener(this);

        TextView caption = (TextView) rootView.findViewById(R.id.dialog_caption);

        // With a null or empty caption, the caption view is removed from layout and the close
        // button is pinned to the parent's bottom edge instead.
        if (TextUtils.isEmpty(mCaption)) {

            caption.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            close.setLayoutParams(params);

        } else {

            caption.setText(mCaption);
        }

        // Requested before DialogFragment sets this view as the window content, which happens
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private class PreviewAdapter extends PagerAdapter {

        /**
         * Null until setImages runs, so setImages must come before the adapter is attached or
         * getCount cannot work.
         */
        List<String> mItems;

        @Override
        public int getCount() {
            return mItems.size();
        }

        public void setImages(List<String> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            final PhotoView photoView = new PhotoView(container.getContext());

            // fit() waits until the view is measured and scales the image to its size; no
            // placeholder is shown, and on error the page stays blank because onError does
            // nothing.
            Picasso.with(getActivity())
                    .load(mItems.get(position))
                    .fit().centerInside().noPlaceholder()
                    .into(photoView, new Callback() {

                        @Override
                        public void onSuccess() {
                            // The attacher is created only once the image has arrived, so zoom and
                            // pan are set up for the loaded drawable, and update() recomputes its
                            // matrix.
                            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView, true);
                            attacher.update();
                        }

                        @Override
                        public void onError() {}
                    });

            // ViewPager needs the page added to the container here; the view itself is the
            // returned key, which isViewFromObject compares by identity and destroyItem removes.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
