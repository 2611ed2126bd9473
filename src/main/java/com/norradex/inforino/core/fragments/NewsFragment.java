/*
 * Shows the stored news items as a vertical list. The view is built with an empty adapter in
 * onCreateView, and every onResume queries the database again and hands the result to the adapter,
 * so read flags or deletions made on other screens appear when the user comes back. The query
 * keeps undeleted items, newest first. In separate-address mode it keeps only items for the
 * current address or for address 0. The inner adapter binds date, title, image, text and read
 * state into each row and passes a row tap to the hosting BaseActivity.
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

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.NewsItemDao;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

public class NewsFragment extends BaseFragment {

    private static final String TAG = "NewsFragment";
    private NewsAdapter mAdapter;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);
        StyleHelper.setBodyBackground(rootView);

        // Starts empty because the real rows arrive in onResume. The fragment lifecycle runs
        // onResume after onCreateView, so mAdapter is already set by then.
        mAdapter = new NewsAdapter(new ArrayList<NewsItem>());
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        QueryBuilder<NewsItem> qb = Core.getInstance().getDaoSession().getNewsItemDao().queryBuilder();
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            // greenDAO ANDs this OR group with the later where clause, giving (AddressId = current
            // OR AddressId = 0) AND Deleted = false. With current address 7, rows for address 7 or
            // 0 pass and rows for address 3 do not.
            qb.whereOr(NewsItemDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                    NewsItemDao.Properties.AddressId.eq(0));
        }
        qb.where(NewsItemDao.Properties.Deleted.eq(false));
        qb.orderDesc(NewsItemDao.Properties.Date);
        mAdapter.setObjects(qb.list());
    }

    /**
     * Holds the list by reference and redraws every row when the list is replaced; it does no
     * per-item diffing.
     */
    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
        private List<NewsItem> mItems;
        private final SimpleDateFormat mDateFormat;

        public NewsAdapter(List<NewsItem> objects) {
            mItems = objects;
            // The kk pattern prints hours 1 to 24, so half past two in the afternoon shows as
            // "14:30" and a time just after midnight shows hour 24. One formatter instance is
            // reused for every row.
            mDateFormat = new SimpleDateFormat("d MMMM, kk:mm", Locale.getDefault());
        }

        public void setObjects(List<NewsItem> list) {
            // Compares by reference. Passing the list already held does nothing, and any other
            // list replaces it and redraws all rows.
            if (list != mItems) {
                mItems = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_news, parent, false);
            return new NewsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {
            final NewsItem item = mItems.get(position);
            if (item != null) {
                holder.dateView.setText(mDateFormat.format(item.getDate()));
                holder.title.setText(item.getTitle());
                // Visibility is set on every bind because a recycled holder keeps whatever state
                // the previous item left on it.
                holder.title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
                // A null URL hides the image. Otherwise the wide placeholder shows while the image
                // loads and stays if the load fails.
                if (item.getImageUrl() != null) {
                    Picasso.with(NewsFragment.this.getActivity())
                            .load(item.getImageUrl())
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.imageView);
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.contentView.setText(item.getText());
                holder.contentView.setVisibility(TextUtils.isEmpty(item.getText()) ? View.GONE : View.VISIBLE);
                // A missing read flag counts as unread, so rows never marked either way get the
                // unread colour.
                boolean new_item = item.getIsRead() == null || !item.getIsRead();
                holder.itemView.setBackgroundColor(StyleHelper.getRowColor(new_item));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity is read at tap time, so the cast needs the fragment to still
                        // be attached to a BaseActivity.
                        BaseActivity base = (BaseActivity) getActivity();
                        base.performAction("news", item.getId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class NewsViewHolder extends RecyclerView.ViewHolder {
            TextView dateView;
            TextView title;
            ImageView imageView;
            TextView contentView;

            public NewsViewHolder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.news_date);
                title = (TextView) itemView.findViewById(R.id.news_title);
                imageView = (ImageView) itemView.findViewById(R.id.news_image);
                contentView = (TextView) itemView.findViewById(R.id.news_text);
            }
        }
    }
}
