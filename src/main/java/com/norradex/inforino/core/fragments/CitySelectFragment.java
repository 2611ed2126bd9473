/*
 * Lists the cities from the application style and lets the user pick one. A pick stores the city
 * id in Core, flags a data reload and leaves through the activity's back press. Whether a city was
 * already set (a non-zero id) is captured when the view is created. If none was set, the action
 * bar controls are hidden between onStart and onStop. onPreExitFragment reports the live state of
 * the city id.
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
import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.City;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CitySelectFragment extends BaseFragment implements OnPreExitFragmentListener {

    private boolean mCityIsSet;

    public CitySelectFragment() {
        // Required empty public constructor
    }

    public static CitySelectFragment newInstance() {
        return new CitySelectFragment();
    }

    private boolean cityIsSet() {
        return (Core.getInstance().getCityId() != 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_list, container, false);
        StyleHelper.setBodyBackground(rootView);
        // The snapshot is taken only here, so picking a city later still lets onStop restore the
        // controls that onStart hid.
        mCityIsSet = cityIsSet();
        final CityAdapter adapter = new CityAdapter(Core.getInstance().getApplicationStyle().getCities());

        RecyclerView listView = (RecyclerView) rootView.findViewById(android.R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!mCityIsSet) {
            ((BaseActivity) getActivity()).toggleActionBarControls(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!mCityIsSet) {
            ((BaseActivity) getActivity()).toggleActionBarControls(View.VISIBLE);
        }
    }

    @Override
    public boolean onPreExitFragment(boolean backPressed) {
        // Reads the current id rather than mCityIsSet, so after a pick this returns true, and it
        // returns false while the id is still 0.
        return cityIsSet();
    }

    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

        List<City> mObjects;

        public CityAdapter(List<City> list) {
            mObjects = list;
        }

        public void setObjects(List<City> list) {
            if (list != mObjects) {
                mObjects = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public CityAdapter.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        @Override
        public void onBindViewHolder(CityAdapter.CityViewHolder holder, int position) {
            final City city = mObjects.get(position);
            // Null entries are not bound at all.
            if (city != null) {
                holder.title.setText(city.getTitle());
                if (!TextUtils.isEmpty(city.getImageUrl())) {
                    Picasso.with(getActivity())
                            .load(city.getImageUrl())
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.image);
                } else {
                    // Cancelling first stops an earlier Picasso request for this recycled
                    // ImageView from replacing the local placeholder when it completes.
                    Picasso.with(getActivity()).cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.placeholder_city);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id and the reload flag are set before onBackPressed, so anything
                        // consulted during the back press, such as onPreExitFragment, already sees
                        // the new city.
                        Core.getInstance().setCityId(city.getCityId());
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.setDataReloadNeeded(true);
                        activity.onBackPressed();
                    }
                });
            }
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            ImageView image;

            public CityViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.list_item_title);
                image = (ImageView) itemView.findViewById(R.id.list_item_image);
            }
        }
    }
}
