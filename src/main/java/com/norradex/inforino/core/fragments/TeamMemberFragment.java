/*
 * Shows one team member's details from the local database, looked up by the numeric id passed to
 * newInstance. The id travels through the fragment's argument bundle, is read back in onCreate,
 * and onCreateView loads the record once and fills the name, position, description and photo
 * views. Call and mail buttons appear only for contact fields that have a value, and the spacer
 * between them appears only when both do.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.TeamMember;
import com.norradex.inforino.core.ui.InforinoButton;
import com.squareup.picasso.Picasso;

public class TeamMemberFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the id and onCreate reads it back.
     */
    private static final String ARG_TEAM_MEMBER_ID = "ARG_TEAM_MEMBER_ID";

    /**
     * Id of the record to show, or 0 when the fragment was created without arguments.
     */
    private long mTeamMemberId;


    public TeamMemberFragment() {
    }


    /**
     * Callers should create the fragment here rather than with the bare constructor, since the id
     * is delivered only through the argument bundle.
     */
    public static TeamMemberFragment newInstance(long teamMemberId) {
        TeamMemberFragment fragment = new TeamMemberFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TEAM_MEMBER_ID, teamMemberId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTeamMemberId = getArguments().getLong(ARG_TEAM_MEMBER_ID, 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_member, container, false);
        StyleHelper.setBodyBackground(rootView);

        // The record is read once per view creation, and the click listeners below capture this
        // final reference rather than reloading it.
        final TeamMember teamMember = Core.getInstance().getDaoSession().getTeamMemberDao().load(mTeamMemberId);

        InforinoButton callButton = (InforinoButton) rootView.findViewById(R.id.f_tm_comm_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.dialIntent(teamMember.getPhone()));
            }
        });
        // TextUtils.isEmpty treats both null and an empty string as empty, so a member with no
        // phone gets no call button at all.
        callButton.setVisibility(TextUtils.isEmpty(teamMember.getPhone()) ? View.GONE : View.VISIBLE);

        InforinoButton mailButton = (InforinoButton) rootView.findViewById(R.id.f_tm_comm_message);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.emailIntent(teamMember.getEmail()));
            }
        });
        mailButton.setVisibility(TextUtils.isEmpty(teamMember.getEmail()) ? View.GONE : View.VISIBLE);

        Space commSpace = (Space) rootView.findViewById(R.id.f_tm_comm_space);
        // The spacer separates two visible buttons, so it is kept only when both contact fields
        // are set. For example, a phone with an empty email hides the mail button and this spacer,
        // leaving the call button alone.
        commSpace.setVisibility(TextUtils.isEmpty(teamMember.getPhone())
                || TextUtils.isEmpty(teamMember.getEmail()) ? View.GONE : View.VISIBLE);

        ImageView memberPhoto = (ImageView) rootView.findViewById(R.id.member_photo);
        // Without a URL the image view keeps whatever the layout gives it and gets no click
        // listener, so no preview opens.
        if (!TextUtils.isEmpty(teamMember.getPhotoUrl())) {
            // The same placeholder is shown while loading and on a failed load.
            Picasso.with(getActivity())
                    .load(teamMember.getPhotoUrl())
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(memberPhoto);
            memberPhoto.setOnClickListener(PhotoPreviewDialog.GetListener(this, teamMember.getPhotoUrl()));
        }

        TextView name = (TextView) rootView.findViewById(R.id.member_name);
        name.setText(teamMember.getName());

        TextView position = (TextView) rootView.findViewById(R.id.member_position);
        position.setText(teamMember.getPosition());

        TextView description = (TextView) rootView.findViewById(R.id.member_description);
        description.setText(teamMember.getDescription());

        return rootView;
    }

}
