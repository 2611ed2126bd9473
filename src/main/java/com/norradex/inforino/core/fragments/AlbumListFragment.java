/*
 * Lists photo albums from the local database, newest first, each row showing the first photo, the
 * date and the title. In separate-address mode, only albums for the current address or with
 * address id 0 are queried. The query runs once in onCreateView and the list is not refreshed
 * afterwards. A tapped row sends the album id to the hosting BaseActivity as a "show_album"
 * action.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Album;
import com.norradex.inforino.core.database.AlbumDao;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

public class AlbumListFragment extends BaseFragment
{
    private static final String TAG = "AlbumListFragment";

    private SimpleDateFormat mDateFormat;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);
        StyleHelper.setBodyBackground(rootView);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);

        QueryBuilder<Album> qb = Core.getInstance().getDaoSession().getAlbumDao().queryBuilder();
        if(Core.getInstance().getApplicationStyle().isSeparateAddressMode())
        {
            // Keeps albums whose address id equals the current one or is 0; outside this mode no
            // address filter is applied.
            qb.whereOr(AlbumDao.Properties.AddressId.eq(Core.getInstance().getAddressId()), AlbumDao.Properties.AddressId.eq(0));
        }
        // Sorted by date in descending order, so the newest album is at the top.
        qb.orderDesc(AlbumDao.Properties.Date);
        AlbumAdapter albumAdapter = new AlbumAdapter(qb.list());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(albumAdapter);

        // Set after the adapter is attached; rows are bound during layout, after onCreateView has
        // returned, so the formatter exists by the time the first row needs it.
        mDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Log.d(TAG, "onCreateView finished");
        return rootView;
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>
    {
        List<Album> mAlbumList;

        public AlbumAdapter(List<Album> albumList)
        {
            super();
            this.mAlbumList = albumList;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, parent, false);
            return new AlbumViewHolder(v);
        }

        @Override
        public int getItemCount()
        {
            return mAlbumList.size();
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, final int position)
        {
            final Album item = mAlbumList.get(position);
            if (item != null) {
                // Falls back to the gallery placeholder when the album has no photos or its first
                // photo has no URL; otherwise that first photo is the row image.
                if (item.getPhotos().isEmpty() || item.getPhotos().get(0).getUrl() == null)
                {
                    holder.image.setImageResource(R.drawable.placeholder_gallery);
                }
                else
                {
                    Picasso.with(getActivity())
                        .load(item.getPhotos().get(0).getUrl())
                        .placeholder(R.drawable.placeholder_wide)
                        .error(R.drawable.placeholder_wide)
                        .into(holder.image);
                }
                // The holder field "title" is bound to the date view and "price" to the title
                // view, so here the date goes to "title" and the album title to "price".
                holder.title.setText(mDateFormat.format(item.getDate()));
                holder.price.setText(item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Log.d(TAG, String.format("onListItemClick(%d)", position));
                        // Reads the album again by the position captured at bind time and sends
                        // its id as a string.
                        final Album selectedItem = mAlbumList.get(position);
                        BaseActivity activity = (BaseActivity)getActivity();
                        activity.performAction("show_album", selectedItem.getId().toString());
                    }
                });
            }

        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder
        {
            ImageView image;
            TextView title, price;
            public AlbumViewHolder(View itemView)
            {
                super(itemView);
                image = (ImageView)itemView.findViewById(R.id.album_list_item_image);
                // Field names differ from their views: "title" holds album_list_item_date and
                // "price" holds album_list_item_title.
                title = (TextView)itemView.findViewById(R.id.album_list_item_date);
                price = (TextView)itemView.findViewById(R.id.album_list_item_title);
            }
        }
    }
}
