/*
 * Shows one news entry loaded by id from the local database: date, title, image, text and buttons
 * for a photo gallery and a video link. onCreate marks the entry as read, may switch the app's
 * current address to the entry's address, and collects the entry's photo URLs. onCreateView then
 * fills the views from that state, so it depends on onCreate having loaded the entry.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemPhoto;
import com.norradex.inforino.core.database.NewsItemPhotoDao;
import com.norradex.inforino.core.ui.InforinoButtonTop;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class NewsDetailFragment extends BaseFragment {

    /**
     * Public so callers can build the argument bundle with the same key that newInstance uses.
     */
    public static final String ARG_NEWS_ID = "ARG_NEWS_ID";
    private static final String TAG = "NewsDetailFragment";
    private long mNewsId;
    private NewsItem mNewsItem;
    private List<String> mNewsPhotos;

    public NewsDetailFragment() {
    }

    public static NewsDetailFragment newInstance(long newsId) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_NEWS_ID, newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getLong yields 0 when the key is missing.
            mNewsId = getArguments().getLong(ARG_NEWS_ID);
        }

        DaoSession daoSession = Core.getInstance().getDaoSession();

        mNewsItem = daoSession.getNewsItemDao().load(mNewsId);

        // Only an entry found in the database is marked read and persisted.
        if (mNewsItem != null) {
            mNewsItem.setIsRead(true);
            daoSession.getNewsItemDao().update(mNewsItem);
            // A non-zero address id on the entry that differs from the current one becomes the
            // app's current address.
            if (mNewsItem.getAddressId() != 0 && mNewsItem.getAddressId() != Core.getInstance().getAddressId()) {
                Core.getInstance().setAddressId(mNewsItem.getAddressId());
            }
        }

        // Photo URLs are collected in the order the query returns them.
        List<NewsItemPhoto> photos = daoSession.getNewsItemPhotoDao().queryBuilder()
                .where(NewsItemPhotoDao.Properties.NewsId.eq(mNewsId))
                .list();

        mNewsPhotos = new ArrayList<>();
        for (NewsItemPhoto photo : photos) {
            mNewsPhotos.add(photo.getImageUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        StyleHelper.setBodyBackground(rootView);

        // Day of month and full month name in the default locale, then the hour from 1 to 24 (kk)
        // with minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM, kk:mm", Locale.getDefault());

        TextView dateView = (TextView) rootView.findViewById(R.id.news_date);
        dateView.setText(sdf.format(mNewsItem.getDate()));

        TextView titleView = (TextView) rootView.findViewById(R.id.news_title);
        titleView.setText(mNewsItem.getTitle());

        // The title is hidden when the entry has none.
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.news_image);

        // No URL hides the image; otherwise Picasso shows the placeholder while loading and on
        // error.
        if (TextUtils.isEmpty(mNewsItem.getImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            Picasso.with(getActivity())
                    .load(mNewsItem.getImageUrl())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(imageView);
        }

        TextView textView = (TextView) rootView.findViewById(R.id.news_text);
        textView.setText(mNewsItem.getText());

        textView.setVisibility(TextUtils.isEmpty(textView.getText()) ? View.GONE : View.VISIBLE);

        Space space = (Space) rootView.findViewById(R.id.btn_space);
        InforinoButtonTop photosButton = (InforinoButtonTop) rootView.findViewById(R.id.news_photos_btn);
        // The gallery opens at index 0; with one photo or none, the button and the spacer are
        // hidden.
        photosButton.setOnClickListener(PhotoPreviewDialog.GetListener(this, mNewsPhotos, 0));
        if (mNewsPhotos.size() <= 1) {
            photosButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        InforinoButtonTop videoButton = (InforinoButtonTop) rootView.findViewById(R.id.news_video_btn);
        // Opens the video URL through IntentUtil; without a URL the button and the spacer between
        // the two buttons are hidden.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentUtil.openWebsiteIntent(mNewsItem.getVideoUrl()));
            }
        });
        if (TextUtils.isEmpty(mNewsItem.getVideoUrl())) {
            videoButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        return rootView;
    }

}
