/*
 * Shows the details of one stored event. onCreate loads the event by the id passed through
 * newInstance and collects its photo URLs, and onCreateView then fills the layout from that event
 * and list. The first image and the more-photos button share one preview listener over the full
 * URL list. The video button opens the event's video URL, and the enroll button asks the hosting
 * activity to perform "event_enroll" with the event id. onCreate must run before onCreateView,
 * because the view code reads mEvent and mEventPhotos without null checks.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.EventPhoto;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonTop;
import com.norradex.inforino.core.ui.TitledTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_ITEM_ID = "ARG_ITEM_ID";
    private long                mEventId;
    private Event               mEvent;
    private TextView            mTitleView;
    private TitledTextView      mDescriptionView;
    private TitledTextView      mTermsView;
    private InforinoButton      mEnrollButton;
    private ImageView           mPhotoView;
    private InforinoButton      mMorePhotosButton;
    private List<String>        mEventPhotos;

    public EventDetailsFragment() {
    }

    /**
     * The id must not be null, because putLong unboxes it to a primitive long.
     */
    public static EventDetailsFragment newInstance(Long id) {
        Bundle args = new Bundle();

        args.putLong(ARG_ITEM_ID, id);

        EventDetailsFragment fragment = new EventDetailsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or no stored key, mEventId stays 0.
        if (getArguments() != null)
            mEventId = getArguments().getLong(ARG_ITEM_ID, 0);

        // Loads by primary key. mEvent is dereferenced right below and again in onCreateView, so
        // the id has to match a stored event.
        mEvent = Core.getInstance().getDaoSession().getEventDao().load(mEventId);
        mEventPhotos = new ArrayList<>();

        // Keeps the order given by getPhotos, so index 0 is the image shown in mPhotoView and the
        // first one the preview opens.
        for (EventPhoto photoDto : mEvent.getPhotos())
            mEventPhotos.add(photoDto.getPhotoUrl());
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_details, container, false);

        StyleHelper.setBodyBackground(rootView);
        mTitleView = (TextView) rootView.findViewById(R.id.event_title);
        mTitleView.setText(mEvent.getTitle());

        // Built once and attached to both the image and the more-photos button, so either one
        // opens the preview at position 0 over every URL.
        View.OnClickListener previewListener = PhotoPreviewDialog.GetListener(this, mEventPhotos, 0);
        mPhotoView = (ImageView) rootView.findViewById(R.id.event_image);

        // With no photos, the image is hidden and gets no click listener.
        if(mEventPhotos.size() < 1) {
            mPhotoView.setVisibility(View.GONE);
        } else {
            Picasso.with(getActivity()).load(mEventPhotos.get(0)).placeholder(R.drawable.placeholder_gallery).into(mPhotoView);
            mPhotoView.setOnClickListener(previewListener);
        }

        Space space = (Space) rootView.findViewById(R.id.btn_space);

        mMorePhotosButton = (InforinoButton) rootView.findViewById(R.id.event_photos_button);

        // The button shows only from two photos up: one photo gives size 1 < 2, so it is hidden
        // and the image alone leads to the preview. Its listener is still set afterwards.
        if(mEventPhotos.size() < 2) {
            mMorePhotosButton.setVisibility(View.GONE);
            mMorePhotosButton.setVisibility(View.GONE);
        }

        mMorePhotosButton.setOnClickListener(previewListener);

        InforinoButtonTop videoButton = (InforinoButtonTop) rootView.findViewById(R.id.event_video_btn);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.openWebsiteIntent(mEvent.getVideoUrl()));
            }
        });

        // A null or empty video URL hides the button together with its spacer, so the click
        // handler can only fire when a URL exists.
        if (TextUtils.isEmpty(mEvent.getVideoUrl())) {
            videoButton.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }

        mDescriptionView = (TitledTextView) rootView.findViewById(R.id.event_description);
        mDescriptionView.setText(mEvent.getDescr());

        mTermsView = (TitledTextView) rootView.findViewById(R.id.event_terms);
        mTermsView.setText(mEvent.getTerms());

        mEnrollButton = (InforinoButton) rootView.findViewById(R.id.event_enroll_button);
        mEnrollButton.setVisibility(mEvent.getEnrollmentAvailable() ? View.VISIBLE : View.GONE );

        // The layout's own label stays unless the event supplies a non-empty button title.
        if (!TextUtils.isEmpty(mEvent.getButtonTitle()))
            mEnrollButton.setText(mEvent.getButtonTitle());

        mEnrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host is a BaseActivity; any other activity makes this cast throw
                // ClassCastException.
                BaseActivity activity = (BaseActivity) getActivity();

                activity.performAction("event_enroll", mEvent.getId());
            }
        });

        return rootView;
    }
}
