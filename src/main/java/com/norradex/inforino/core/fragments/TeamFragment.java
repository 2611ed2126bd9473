/*
 * Shows the team members returned by the team database query as a vertical list, using a square
 * row layout when the app type is ButtonsAtBottom and the regular layout otherwise. The query runs
 * synchronously when the view is created, and its result replaces the adapter's empty starting
 * list. Tapping a row asks the hosting activity, which must be a BaseActivity, to perform the
 * "team_member" action with the member's id as text.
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

import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.TeamMember;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseFragment {

    public static TeamFragment newInstance() {
        return new TeamFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);

        StyleHelper.setBodyBackground(rootView);

        // The adapter starts with an empty list and gets the query result at once; because that is
        // a different list object, setObjects replaces it and refreshes.
        TeamAdapter adapter = new TeamAdapter(new ArrayList<>());
        adapter.setObjects(DatabaseHelper.getTeamQueryBuilder().list());

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {
        List<TeamMember> mObjects;

        public TeamAdapter(List<TeamMember> list) {
            mObjects = list;
        }

        public void setObjects(List<TeamMember> list) {
            // Passing the list already held does nothing, not even a refresh.
            if (list == mObjects) return;

            mObjects = list;

            notifyDataSetChanged();
        }

        @Override
        public TeamAdapter.TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The style is read for each new holder, so both layouts must provide the image, title
            // and subtitle ids that TeamViewHolder looks up.
            if (Core.getInstance().getApplicationStyle().getApplicationType() == AppType.ButtonsAtBottom)
                return new TeamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_team_sq, parent, false));
            else
                return new TeamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_team, parent, false));
        }

        @Override
        public void onBindViewHolder(TeamAdapter.TeamViewHolder holder, int position) {
            final TeamMember item = mObjects.get(position);
            if (item == null) return;

            // A non-empty photo URL is loaded through Picasso, with the gallery placeholder shown
            // while loading and on error.
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                Picasso.with(getActivity())
                        .load(item.getPhotoUrl())
                        .placeholder(R.drawable.placeholder_gallery)
                        .error(R.drawable.placeholder_gallery)
                        .into(holder.photo);
            } else {
                // Cancelling first stops an earlier load for this recycled view from replacing the
                // team placeholder later.
                Picasso.with(getActivity()).cancelRequest(holder.photo);
                holder.photo.setImageResource(R.drawable.placeholder_team);
            }

            holder.name.setText(item.getName());
            holder.pos.setText(item.getPosition());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    // The id is passed as a decimal string, so id 42 becomes "42"; the cast throws
                    // if the host is not a BaseActivity.
                    activity.performAction("team_member", Long.toString(item.getId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        public class TeamViewHolder extends RecyclerView.ViewHolder {
            ImageView photo;
            TextView name;
            TextView pos;

            public TeamViewHolder(View itemView) {
                super(itemView);

                photo = (ImageView) itemView.findViewById(R.id.list_item_image);
                name = (TextView) itemView.findViewById(R.id.list_item_title);
                pos = (TextView) itemView.findViewById(R.id.list_item_subtitle);
            }
        }
    }
}
