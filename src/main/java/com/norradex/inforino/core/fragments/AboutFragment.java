/*
 * Shows an about screen built from one stored address row, or from the hosting activity's about
 * data when that row is missing or has no about text. The description goes into a text view and
 * the photo URLs feed a horizontal gallery adapter, where each tile opens a photo preview. Tile
 * size and gallery height come from the screen width. A panorama button is shown only when the
 * first stored address has a panorama, and a click on it opens that panorama in a dialog.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PanoramaDialog;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.ui.InforinoButton;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import trikita.log.Log;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "AboutFragment";

    /**
     * Set once in onCreateView. The adapter reads this list when binding tiles and passes it to
     * the preview dialog.
     */
    private List<String> mAboutPhotos;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        BaseActivity activity = (BaseActivity) getActivity();

        String mAboutText;
        // Loads the row for the current address id. It can be null, which sends the code down the
        // activity fallback branch below.
        Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());

        // An address whose about text is empty also falls back, so its photo list is ignored even
        // when it has one.
        if (address == null || TextUtils.isEmpty(address.getAbout())) {
            mAboutText = activity.getAbout().getDescription();
            mAboutPhotos = activity.getAbout().getPhotoUrls();
        } else {
            mAboutText = address.getAbout();
            // Photo URLs are stored comma-joined. "a.jpg,b.jpg" gives two tiles, while an empty
            // string gives one tile with an empty URL, which binds as a placeholder.
            mAboutPhotos = Arrays.asList(address.getAboutPhotos().split(","));
        }

        StyleHelper.setBodyBackground(rootView);

        TextView descriptionView = (TextView) rootView.findViewById(R.id.about_description);
        descriptionView.setText(mAboutText);

        // Each square tile is a third of the screen width, e.g. 1080 px gives 360 px.
        int imageSize = getResources().getDisplayMetrics().widthPixels / 3;

        RecyclerView horizontal_recycler_view = (RecyclerView) rootView.findViewById(R.id.about_gallery);
        AboutGalleryAdapter aboutGalleryAdapter = new AboutGalleryAdapter(mAboutPhotos, imageSize);

        horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        horizontal_recycler_view.setAdapter(aboutGalleryAdapter);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontal_recycler_view.getLayoutParams();
        // Gallery height is the image size plus two line dimensions, e.g. 360 + 2 × 16 = 392 px.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.line) * 2 + imageSize;
        horizontal_recycler_view.setLayoutParams(layoutParams);


        InforinoButton panoramaButton = (InforinoButton) rootView.findViewById(R.id.about_panorama_button);

        // Reads every address and uses the first row, not the row for the current address id
        // loaded above.
        List<Address> addresses = Core.getInstance().getDaoSession()
                .getAddressDao()
                .queryBuilder()
                .list();

        // Reads addresses.get(0) only when at least one address row exists; an empty table hides
        // the button.
        if (!addresses.isEmpty() && !TextUtils.isEmpty(addresses.get(0).getPanorama())) {
            panoramaButton.setOnClickListener(this);
        } else {
            panoramaButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class AboutGalleryAdapter extends RecyclerView.Adapter<AboutGalleryAdapter.AboutGalleryViewHolder> {

        private List<String> aboutPhotos;
        private int mImageSize;

        public AboutGalleryAdapter(List<String> aboutPhotos, int imageSize) {
            this.aboutPhotos = aboutPhotos;
            mImageSize = imageSize;
        }

        public class AboutGalleryViewHolder extends RecyclerView.ViewHolder {
            private ImageView aboutGalleryView;

            public ImageView getAboutGalleryView() {
                return aboutGalleryView;
            }

            public AboutGalleryViewHolder(View view) {
                super(view);
                aboutGalleryView = (ImageView) view.findViewById(R.id.about_gallery_item);
                // mImageSize belongs to the enclosing adapter, so every holder is capped at the
                // same square size.
                aboutGalleryView.setMaxWidth(mImageSize);
                aboutGalleryView.setMaxHeight(mImageSize);
            }
        }

        @Override
        public AboutGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_about_recycler_item, parent, false);
            return new AboutGalleryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AboutGalleryViewHolder holder, int position) {

            ImageView galleryItemView = holder.getAboutGalleryView();

            Picasso.with(getActivity())
                    .load(TextUtils.isEmpty(mAboutPhotos.get(position)) ? null : mAboutPhotos.get(position))
                    .resize(mImageSize, mImageSize)
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(galleryItemView);

            // Hands the dialog the whole list and this tile's position, so the preview can open at
            // the tapped photo.
            galleryItemView.setOnClickListener(
                    PhotoPreviewDialog.GetListener(AboutFragment.this, mAboutPhotos, position));
        }

        @Override
        public int getItemCount() {
            // This is the same list object as mAboutPhotos, because onCreateView passes it in.
            return aboutPhotos.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Queries the table again on every click and reads the first row, matching the check that
        // made the button visible.
        List<Address> addresses = Core.getInstance().getDaoSession()
                .getAddressDao()
                .queryBuilder()
                .list();

        if (!TextUtils.isEmpty(addresses.get(0).getPanorama())) {
            PanoramaDialog.show(AboutFragment.this, addresses.get(0).getPanorama());
        }
    }
}
