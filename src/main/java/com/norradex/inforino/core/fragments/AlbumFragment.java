/*
 * Shows one album: its date, its title and a grid of its photos, where tapping a photo opens a
 * preview. newInstance puts the album id into the arguments, onCreate reads it back, and
 * onCreateView loads that album from the DAO. The photo URLs are gathered in album order, so a
 * grid position points at the same URL in the preview list.
 */
package com.norradex.inforino.core.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.Album;
import com.norradex.inforino.core.database.AlbumPhoto;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class AlbumFragment extends BaseFragment
{
    private static final String TAG = "AlbumFragment";

    private static final String ARG_ALBUM_ID = "ARG_ALBUM_ID";
    /**
     * Stays 0 when there are no arguments or the key is absent; newInstance always sets it.
     */
    private long mAlbumId;

    private TextView mDateView;
    private TextView mTitleView;
    private GridView mPhotoGrid;

    private SimpleDateFormat mDateFormat;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            mAlbumId = getArguments().getLong(ARG_ALBUM_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");
        final View rootView = inflater.inflate(R.layout.fragment_album, container, false);

        mDateView = (TextView)rootView.findViewById(R.id.album_date);
        mTitleView = (TextView)rootView.findViewById(R.id.album_title);
        mPhotoGrid = (GridView)rootView.findViewById(R.id.album_photos);

        StyleHelper.setBodyBackground(rootView);

        final Album album = Core.getInstance().getDaoSession().getAlbumDao().load(mAlbumId);
        mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        // The date is formatted as day.month.year with two-digit day and month, for example
        // 05.03.2020.
        mDateView.setText(mDateFormat.format(album.getDate()));
        mTitleView.setText(album.getTitle());

        // Cell height is a third of the screen width in pixels; a 1080 px wide screen gives 360 px
        // tall cells.
        final AlbumPhotosAdapter adapter = new AlbumPhotosAdapter(getResources().getDisplayMetrics().widthPixels / 3);
        final List<String> images = new ArrayList<>();
        // Order is kept, so each grid position matches its index in the list handed to the preview
        // listener.
        for(AlbumPhoto photo : album.getPhotos())
        {
            images.add(photo.getUrl());
        }
        adapter.setObjects(images);
        mPhotoGrid.setAdapter(adapter);

        return rootView;
    }

    public static AlbumFragment newInstance(Long albumId)
    {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ALBUM_ID, albumId);
        fragment.setArguments(args);
        return fragment;
    }

    private class AlbumPhotosAdapter extends BaseAdapter
    {
        private int mImageSize;
        private List<String> mItems;

        public AlbumPhotosAdapter(int imageSize)
        {
            mImageSize = imageSize;
        }

        public void setObjects(List<String> items)
        {
            // Only a different list reference triggers a refresh; passing the same list again,
            // even after changing its contents, does nothing.
            if(items != mItems)
            {
                mItems = items;
                notifyDataSetChanged();
            }
        }

        @Override
        public String getItem(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // A recycled view is reused as is; the styling below runs only when a new ImageView is
            // created.
            ImageView imageView = (ImageView)view;
            if(imageView == null)
            {
                imageView = new ImageView(getActivity());
                imageView.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());
                final int imagePadding = Utils.ScaleToPixels(2);
                // The padding lets the style's background color show around the photo as a frame.
                imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImageSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    // Keeps the cropped photo inside the padding; the method exists only from API
                    // 16, hence the version check.
                    imageView.setCropToPadding(true);
                }
            }
            // Runs on every call so a recycled view gets this position's URL; Picasso replaces any
            // earlier request made on the same view.
            Picasso.with(getActivity())
                .load(mItems.get(position))
                .placeholder(R.drawable.placeholder_wide)
                .error(R.drawable.placeholder_wide)
                .into(imageView);

            // Set on every bind so the tap opens the preview at this cell's current position.
            imageView.setOnClickListener(PhotoPreviewDialog.GetListener(AlbumFragment.this, mItems, position));
            return imageView;
        }

    }

}
