/*
 * Lists offers in two blocks: first the offers whose end date has not passed, then the ones that
 * have ended, each block sorted by start date, newest first. Both queries run once in
 * onCreateView, so the list shows the database as it was when the view was built. Each row shows
 * image, title, description, start date and an ended look. A tap replaces the activity container
 * with an OfferFragment for that offer and adds the change to the back stack, so Back returns to
 * the list.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.database.OfferDao;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

public class OfferListFragment extends BaseFragment {

    /**
     * Built once per fragment in the constructor and shared by all rows. The d.MM.yyyy pattern
     * prints the day without padding and the month padded to two digits.
     */
    private final SimpleDateFormat mFormatter;
    private static final String TAG = "OfferListFragment";

    public OfferListFragment() {
        super();
        mFormatter = new SimpleDateFormat("d.MM.yyyy", Locale.getDefault());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);
        final BaseActivity base = (BaseActivity) getActivity();
        StyleHelper.setBodyBackground(rootView);

        // Read once so both queries split on the same instant. An offer ending exactly now counts
        // as active (ge) and never also as ended (lt).
        long unixtime = Utils.dateToUnixTime(new Date());
        OfferAdapter mAdapter = new OfferAdapter(new ArrayList<Offer>());
        // As in the news list, the address OR group is ANDed with the where clauses that follow.
        QueryBuilder<Offer> qb = Core.getInstance().getDaoSession().getOfferDao().queryBuilder();
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            qb.whereOr(OfferDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                    OfferDao.Properties.AddressId.eq(0));
        }
        // Passing two conditions to one where call ANDs them, so an offer must be neither deleted
        // nor blocked.
        qb.where(OfferDao.Properties.Deleted.eq(false), OfferDao.Properties.Blocked.eq(false));
        // In SQL a null end date fails both this >= comparison and the later < one, so offers
        // without an end date appear in neither block.
        qb.where(OfferDao.Properties.EndDate.ge(unixtime));
        qb.orderDesc(OfferDao.Properties.BeginDate);
        // setObjects keeps the returned list itself, and that is the list addAll below appends to.
        mAdapter.setObjects(qb.list());

        QueryBuilder<Offer> qb2 = Core.getInstance().getDaoSession().getOfferDao().queryBuilder();
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            qb2.whereOr(OfferDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                    OfferDao.Properties.AddressId.eq(0));
        }
        qb2.where(OfferDao.Properties.Deleted.eq(false), OfferDao.Properties.Blocked.eq(false));
        qb2.where(OfferDao.Properties.EndDate.lt(unixtime));
        qb2.orderDesc(OfferDao.Properties.BeginDate);
        // Appending after the active block keeps ended offers at the bottom whatever their start
        // dates.
        mAdapter.addAll(qb2.list());

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(),
                ContextCompat.getColor(getActivity(), R.color.light_gray),
                StyleHelper.getDimension(R.dimen.line_border),
                StyleHelper.getDimension(R.dimen.standard_padding)));

        return rootView;
    }

    private class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {
        private List<Offer> mItems;

        public OfferAdapter(List<Offer> objects) {
            mItems = objects;
        }

        /**
         * Reference comparison, as in the news adapter; any different list replaces the initial
         * empty one and redraws.
         */
        public void setObjects(List<Offer> list) {
            if (list != mItems) {
                mItems = list;
                notifyDataSetChanged();
            }
        }

        /**
         * Adds to the held list in place, so it needs that list to accept additions.
         */
        public void addAll(Collection<? extends Offer> list) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_offer, parent, false);
            return new OfferViewHolder(v);
        }

        @Override
        public void onBindViewHolder(OfferViewHolder holder, int position) {
            final Offer item = mItems.get(position);

            if (item != null) {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    Picasso.with(OfferListFragment.this.getActivity()).load(item.getImageUrl())
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.imageView);
                } else {
                    // Cancelling first stops a load started for this recycled view's previous item
                    // from later overwriting the placeholder.
                    Picasso.with(OfferListFragment.this.getActivity()).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.placeholder_offer);
                }
                holder.titleView.setText(item.getTitle());
                holder.descrView.setText(item.getDescription());
                // Ended offers always get the gray background whatever their read state. Only
                // offers that have not ended use the unread/read row colour, with a missing flag
                // counted as unread.
                if (item.isEnded()) {
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(
                            OfferListFragment.this.getContext(),
                            R.color.lightest_gray_alpha));
                    holder.offerEnded.setVisibility(View.VISIBLE);
                } else {
                    holder.itemView.setBackgroundColor(
                            StyleHelper.getRowColor(item.getIsRead() == null || !item.getIsRead()));
                    holder.offerEnded.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, String.format("onListItemClick(%d, %s)", item.getId(), item.getTitle()));
                        BaseActivity base_activity = (BaseActivity) getActivity();
                        // getFragmentManager is the manager that holds this list, so the detail
                        // replaces the list inside the same container and Back brings the list
                        // back.
                        getFragmentManager().beginTransaction()
                                .replace(base_activity.getActivityContainer(), OfferFragment.newInstance(item.getId()))
                                .addToBackStack(null)
                                .commit();
                    }
                });
                // The start line shows only when the begin date exists and is not hidden, the same
                // check OfferFragment uses for its date span.
                if (!item.getHideStart() && item.getBeginDate() != null) {
                    holder.offerStart.setVisibility(View.VISIBLE);
                    holder.offerStart.setText(getString(R.string.publish_date,
                            mFormatter.format(Utils.dateFromUnixTimestamp(item.getBeginDate()))));
                } else {
                    holder.offerStart.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class OfferViewHolder extends RecyclerView.ViewHolder {
            TextView offerStart;
            TextView offerEnded;
            TextView titleView;
            TextView descrView;
            ImageView imageView;

            public OfferViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView)itemView.findViewById(R.id.offer_image);
                titleView = (TextView)itemView.findViewById(R.id.offer_title);
                descrView = (TextView)itemView.findViewById(R.id.offer_description);
                offerEnded = (TextView)itemView.findViewById(R.id.offer_ended);
                offerStart = (TextView)itemView.findViewById(R.id.offer_start);
            }
        }
    }
}
