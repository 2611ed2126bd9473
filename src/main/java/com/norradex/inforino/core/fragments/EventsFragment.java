/*
 * Lists the stored, non-deleted events of one event type for the current address, and opens an
 * event when its row is tapped. onCreate reads the type id from the arguments, and onCreateView
 * wires the RecyclerView with a linear layout, the adapter and a divider. onResume refreshes the
 * address or city label and reloads the whole list from the database each time the fragment
 * resumes. Each row holder remembers its bound position and calls onItemClicked, which asks the
 * activity to perform "event" with that event's id.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import com.norradex.inforino.core.api.dto.City;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.EventDao;
import com.norradex.inforino.core.database.EventPhoto;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class EventsFragment extends BaseFragment {
    private static final String ARG_EVENT_TYPE_ID = "ARG_EVENT_TYPE_ID";

    /**
     * Event type filter used by the query. It defaults to 1 when the arguments lack the key.
     */
    private Long mEventTypeId;
    private EventRecyclerAdapter mAdapter;
    private OverScrollRecyclerView mRecyclerView;
    private TextView mCurrentAddress;

    public EventsFragment() {
    }

    public static EventsFragment newInstance(Long categoryId) {
        Bundle args = new Bundle();

        args.putLong(ARG_EVENT_TYPE_ID, categoryId);

        EventsFragment fragment = new EventsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            mEventTypeId = getArguments().getLong(ARG_EVENT_TYPE_ID, 1L);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);

        StyleHelper.setBodyBackground(rootView);

        mCurrentAddress = (TextView) rootView.findViewById(R.id.current_address);

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.list_recycler);

        // The 400 extra pixels of layout space let rows just beyond the visible area be laid out,
        // and their images start loading, before the user scrolls to them.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new EventRecyclerAdapter();

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), ContextCompat.getColor(getActivity(), R.color.light_gray), StyleHelper.getDimension(R.dimen.line_border), StyleHelper.getDimension(R.dimen.standard_padding)));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden first, so the label stays hidden when neither mode applies or no city matches.
        mCurrentAddress.setVisibility(View.GONE);

        // Address mode is checked before city mode, and an id counts only when it is above 0.
        if(Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() > 0) {
            com.norradex.inforino.core.database.Address addressEntity = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());

            mCurrentAddress.setText(addressEntity.getTitle());
            mCurrentAddress.setVisibility(View.VISIBLE);
        } else if(Core.getInstance().getApplicationStyle().isSeparateCityMode() && Core.getInstance().getCityId() > 0) {
            City city = null;

            // Linear search by city id; the first match wins.
            for (City it : Core.getInstance().getApplicationStyle().getCities()) {
                if(it.getCityId() == Core.getInstance().getCityId()) {
                    city = it;

                    break;
                }
            }

            if(city != null) {
                mCurrentAddress.setText(city.getTitle());
                mCurrentAddress.setVisibility(View.VISIBLE);
            }
        }

        // Cleared before reloading, so repeated onResume calls do not duplicate rows.
        mAdapter.clear();

        QueryBuilder<Event> queryBuilder = Core.getInstance().getDaoSession().getEventDao().queryBuilder();

        // Selects rows where (AddressId equals the current address or 0) and EventTypeId matches
        // and Deleted is false, newest id first. With current address 5, events at address 5 or 0
        // appear and those at address 7 do not, so address 0 marks events shared by all addresses.
        queryBuilder
                .whereOr(EventDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), EventDao.Properties.AddressId.eq(0))
                .where(EventDao.Properties.EventTypeId.eq(mEventTypeId), EventDao.Properties.Deleted.eq(false))
                .orderDesc(EventDao.Properties.Id);

        mAdapter.addAll(queryBuilder.list());
    }

    /**
     * The position comes from the holder's most recent bind.
     */
    private void onItemClicked(int position) {
        Event event = mAdapter.getItem(position);
        BaseActivity activity = (BaseActivity) getActivity();

        activity.performAction("event", event.getId());
    }

    private class EventViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final ImageView mImageView;
        private final TextView mTitleView;
        /**
         * Rewritten on every bind, because holders are recycled across rows.
         */
        private int mPosition;

        public EventViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView;
            mImageView = (ImageView) mRootView.findViewById(R.id.menu_list_item_image);
            mTitleView = (TextView) mRootView.findViewById(R.id.menu_list_item_title);

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked(mPosition);
                }
            });
        }

        void bindView(Event entity, int position) {
            mPosition = position;

            List<EventPhoto> eventPhotos = entity.getPhotos();
            String url = null;

            // When there are no photos the URL stays null, and Picasso then shows the placeholder,
            // which also replaces an image left over from a recycled row.
            if (eventPhotos.size() > 0)
                url = eventPhotos.get(0).getPhotoUrl();

            Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder_gallery).into(mImageView);

            mTitleView.setText(entity.getTitle());
        }
    }

    /**
     * Supplies the row layout and holder. Binding is delegated to EventViewHolder.bindView with
     * the item at that position.
     */
    private class EventRecyclerAdapter extends RecyclerBindableAdapter<Event, EventViewHolder> {

        @Override
        protected void onBindItemViewHolder(EventViewHolder viewHolder, int position, int viewType) {
            viewHolder.bindView(getItem(position), position);
        }

        @Override
        protected EventViewHolder viewHolder(View view, int viewType) {
            return new EventViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_event;
        }
    }
}
