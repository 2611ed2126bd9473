/*
 * Lists stored notifications newest first; in address mode only those whose address id is the
 * current one or 0 are shown. onResume clears the adapter and reloads it from the database each
 * time. Binding an unread row sends a "read_from_inbox" statistic, and the row is marked read and
 * saved only once the server responds. Clicking a row whose action is set and is not "start" sends
 * a "conversion" statistic and asks the activity to perform the action. Statistics are sent only
 * when a notification token is stored in the default shared preferences, which onCreate reads
 * once.
 */
package com.norradex.inforino.core.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.NotificationStatistics;
import com.norradex.inforino.core.database.Notification;
import com.norradex.inforino.core.database.NotificationDao;
import com.norradex.inforino.core.ui.OverScrollRecyclerView;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFragment extends BaseFragment {

    private OverScrollRecyclerView mRecyclerView;
    private InboxRecyclerAdapter mAdapter;
    private SimpleDateFormat mDateFormatter;
    /**
     * Read once in onCreate; when it is empty, neither statistic is ever sent.
     */
    private String mToken;

    public static InboxFragment newInstance() {
        Bundle args = new Bundle();
        InboxFragment fragment = new InboxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to an empty string when no token has been stored.
        mToken = preferences.getString("notificationToken", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        StyleHelper.setBodyBackground(rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mRecyclerView = (OverScrollRecyclerView) rootView.findViewById(R.id.f_inbox_recycler);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new InboxRecyclerAdapter();
        // Stable ids come from getItemId, which returns each notification's database id.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
                getActivity(),
                ContextCompat.getColor(getActivity(), R.color.light_gray),
                StyleHelper.getDimension(R.dimen.line_border),
                StyleHelper.getDimension(R.dimen.standard_padding)));

        // Day.month.year followed by 24-hour time, in the device's default locale.
        mDateFormatter = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing and re-adding on each resume picks up new notifications and read flags saved
        // while the screen was away.
        mAdapter.clear();

        QueryBuilder<Notification> builder = Core.getInstance().getDaoSession().getNotificationDao().queryBuilder();
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            // Restricts rows to the current address id or address id 0; outside address mode,
            // every notification is listed.
            builder.whereOr(NotificationDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                    NotificationDao.Properties.AddressId.eq(0));
        }
        // listLazy loads each entity from the database only when it is first accessed, rather than
        // all at once.
        mAdapter.addAll(builder.orderDesc(NotificationDao.Properties.Date).listLazy());
    }


    private class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final TextView mDateView;
        private final TextView mNotification;
        private final ImageView mNextView;
        /**
         * Position of the last bind, which the click listener passes to onItemClicked; it is
         * updated on each bind because holders are reused.
         */
        private int mPosition;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            mRootView = itemView;
            mDateView = (TextView) itemView.findViewById(R.id.li_notification_date);
            mNotification = (TextView) itemView.findViewById(R.id.li_notification_message);
            mNextView = (ImageView) itemView.findViewById(R.id.li_notification_next);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(mPosition);
                }
            });

        }

        private boolean hasAction(Notification item) {
            // Uses the same test as onItemClicked, so the arrow is shown only on rows whose click
            // does something.
            return !TextUtils.isEmpty(item.getAction()) && !item.getAction().equals("start");
        }

        public void bindView(final Notification item, int position) {
            mPosition = position;
            // Unread rows get the unread row color and bold text.
            mRootView.setBackgroundColor(StyleHelper.getRowColor(!item.getRead()));

            mDateView.setText(mDateFormatter.format(item.getDate()));
            mNotification.setTypeface(null, item.getRead() ? Typeface.NORMAL : Typeface.BOLD);
            mNotification.setText(item.getMessage());
            mNextView.setVisibility(hasAction(item) ? View.VISIBLE : View.GONE);

            // Only unread rows with a token trigger the call; the read flag changes only in
            // onResponse, so the row stays unread on screen until the next reload.
            if (!item.getRead() && !TextUtils.isEmpty(mToken)) {
                BaseActivity activity = (BaseActivity) getActivity();
                NotificationStatistics statistics = new NotificationStatistics(mToken, item.getId(), "read_from_inbox");
                activity.getApiService().sendNotificationStatistics(Core.getInstance().getInforinoAppsId(), 1, statistics)
                        .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Retrofit calls onResponse for any HTTP reply, including error statuses,
                        // so any reply marks the notification read.
                        item.setRead(true);
                        Core.getInstance().getDaoSession().getNotificationDao().update(item);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // On failure the request URL and exception are logged to Crashlytics and
                        // the item stays unread, so the statistic is sent again the next time the
                        // row is bound.
                        Crashlytics.log(call.request().url().toString());
                        Crashlytics.logException(t);
                    }
                });
            }
        }
    }

    /**
     * Looks up the notification by the adapter position stored at bind time.
     */
    private void onItemClicked(int position) {
        final Notification notification = mAdapter.getItem(position);
        if (!TextUtils.isEmpty(notification.getAction()) && !notification.getAction().equals("start")) {

            // The statistic needs a token, but the action runs either way and does not wait for
            // the response.
            if (!TextUtils.isEmpty(mToken)) {
                BaseActivity activity = (BaseActivity) getActivity();
                NotificationStatistics statistics = new NotificationStatistics(mToken, notification.getId(), "conversion");
                activity.getApiService().sendNotificationStatistics(Core.getInstance().getInforinoAppsId(), 1, statistics).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {}

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Crashlytics.log(call.request().url().toString());
                        Crashlytics.logException(t);
                    }
                });
            }

            BaseActivity activity = (BaseActivity) getActivity();
            activity.performAction(notification.getAction(), notification.getArgument());
        }
    }

    /**
     * Binds Notification rows from list_item_notification into NotificationViewHolder and exposes
     * database ids as item ids.
     */
    private class InboxRecyclerAdapter extends RecyclerBindableAdapter<Notification, NotificationViewHolder> {

        @Override
        protected void onBindItemViewHolder(NotificationViewHolder viewHolder, int position, int type) {
            viewHolder.bindView(getItem(position), position);
        }

        @Override
        protected NotificationViewHolder viewHolder(View view, int type) {
            return new NotificationViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_notification;
        }

        @Override
        public long getItemId(int position) {
            // The notification's database id serves as the stable RecyclerView id.
            return getItem(position).getId();
        }
    }
}
