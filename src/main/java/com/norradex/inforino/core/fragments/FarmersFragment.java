/*
 * Lists every stored address as a tappable row and opens the farmer page for the tapped one.
 * onCreateView sets up the RecyclerView and adapter. onResume refills the adapter from the
 * database each time the fragment comes back, so it relies on onCreateView having run first. Each
 * row holder remembers its bound position, and a click on it goes through onItemClicked, which
 * looks up the address at that position and asks the hosting BaseActivity to perform the "farmer"
 * action with the address id as a string.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.squareup.picasso.Picasso;

public class FarmersFragment extends BaseFragment {

    private FarmersRecyclerAdapter mAdapter;
    private OverScrollRecyclerView mRecyclerView;
    private boolean mResumed;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FarmersFragment.
     */
    public static FarmersFragment newInstance() {
        Bundle args = new Bundle();
        FarmersFragment fragment = new FarmersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_farmers, container, false);

        StyleHelper.setBodyBackground(rootView);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);
        // The layout manager reports 400 extra pixels of layout space, so rows beyond the visible
        // area are laid out before they are scrolled into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FarmersRecyclerAdapter();
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing before addAll stops rows from being duplicated on each resume and picks up
        // addresses added or removed while the fragment was paused.
        mAdapter.clear();
        mAdapter.addAll(Core.getInstance().getDaoSession().getAddressDao().loadAll());
    }


    private void onItemClicked(int position) {
        Address entry = mAdapter.getItem(position);

        BaseActivity activity = (BaseActivity) getActivity();
        // The id is sent as its decimal string, e.g. 42 becomes "42".
        activity.performAction("farmer", entry.getId().toString());
    }

    protected class FarmersRecyclerAdapter extends RecyclerBindableAdapter<Address, FarmerEntryViewHolder> {

        @Override
        protected void onBindItemViewHolder(FarmerEntryViewHolder farmerEntryViewHolder, int position, int type) {
            // Hands the holder both the item and its adapter position so the holder can report the
            // same position on click.
            farmerEntryViewHolder.bindView(getItem(position), position);
        }

        @Override
        protected FarmerEntryViewHolder viewHolder(View view, int type) {
            return new FarmerEntryViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_farmer;
        }
    }

    protected class FarmerEntryViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final ImageView mImageView;
        private final TextView mTitleView;
        private final TextView mSubtitleView;
        /**
         * Position of the last bound item; the click listener reads it, so each bindView call must
         * refresh it.
         */
        private int mPosition;

        public FarmerEntryViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView;
            mImageView = (ImageView) mRootView.findViewById(R.id.list_item_image);
            mTitleView = (TextView) mRootView.findViewById(R.id.list_item_title);
            mSubtitleView = (TextView) mRootView.findViewById(R.id.list_item_subtitle);

            // The listener is attached once per holder and reads mPosition at click time, so a
            // recycled holder reports its current row.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });
        }

        public void bindView(Address entry, int position) {
            int size = getResources().getDimensionPixelSize(R.dimen.image_size_list);
            mPosition = position;
            Picasso.with(getActivity()).load(entry.getPhoto()).resize(size, size).centerCrop()
                    .placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery)
                    .into(mImageView);
            mTitleView.setText(entry.getTitle());
            // Rows show only the image and title; the subtitle is hidden on every bind.
            mSubtitleView.setVisibility(View.GONE);
        }
    }

}
