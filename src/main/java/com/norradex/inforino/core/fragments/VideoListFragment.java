/*
 * Lists videos from the local database that belong to no address or to the current address, and
 * opens a video's link when its row is tapped. onCreateView runs the query once and hands the
 * result to a simple RecyclerView adapter. Each row shows a thumbnail loaded with Picasso, the
 * formatted date and the title.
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
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Video;
import com.norradex.inforino.core.database.VideoDao;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class VideoListFragment extends BaseFragment {

    private static final String TAG = "VideoListFragment";


    public static VideoListFragment newInstance() {
        VideoListFragment fragment = new VideoListFragment();
        return fragment;
    }


    public VideoListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);
        StyleHelper.setBodyBackground(rootView);

        // The adapter starts with an empty list, and setObjects then replaces it with the query
        // result.
        VideoAdapter videoAdapter = new VideoAdapter(new ArrayList<Video>());
        videoAdapter.setObjects(Core.getInstance().getDaoSession().getVideoDao()
                .queryBuilder()
                .whereOr(VideoDao.Properties.AddressId.eq(0),
                        VideoDao.Properties.AddressId.eq(Core.getInstance().getAddressId()))
                .list());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(videoAdapter);

        return rootView;
    }


    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        /**
         * Backing list for the adapter, replaced wholesale by setObjects.
         */
        List<Video> mObjects;
        /**
         * Day, month and year separated by dots, each day and month two digits and the year four.
         */
        private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        public VideoAdapter(List<Video> objectList) {
            mObjects = objectList;
        }

        public void setObjects(List<Video> objects) {
            // The check compares references, so passing the same list object again does not
            // notify, even if its contents changed.
            if (objects != mObjects) {
                mObjects = objects;
                notifyDataSetChanged();
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_video, parent, false);
            return new VideoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // A null entry is skipped, leaving the recycled holder showing whatever it was last
            // bound to.
            final Video item = mObjects.get(position);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    Picasso.with(getActivity())
                            .load(item.getImageUrl())
                            .placeholder(R.drawable.placeholder_gallery)
                            .error(R.drawable.placeholder_gallery)
                            .into(holder.imageView);
                } else {
                    // Cancelling first stops an earlier Picasso load for this recycled view from
                    // replacing the placeholder when it finishes later.
                    Picasso.with(getActivity()).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.placeholder_gallery);
                }
                holder.descrView.setText(mDateFormatter.format(item.getDate()));
                holder.titleView.setText(item.getTitle());
                // The listener is set again on each bind so that it captures the item currently at
                // this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the item's id and title before opening its link.
                        Log.d(TAG, String.format("onListItemClick(%d, %s)", item.getId(), item.getTitle()));
                        startActivity(IntentUtil.openWebsiteIntent(item.getLink()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }


        /**
         * Holds the three row views found once per inflated row, so binding does not search the
         * layout again.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView descrView;
            TextView titleView;

            public VideoViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.video_thumb);
                descrView = (TextView) itemView.findViewById(R.id.video_date);
                titleView = (TextView) itemView.findViewById(R.id.video_title);
            }

        }
    }
}
