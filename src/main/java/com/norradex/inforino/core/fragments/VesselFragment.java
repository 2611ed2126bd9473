/*
 * Shows one vessel's details, loaded from the local ship table by the id passed to newInstance.
 * onCreate reads the id from the argument bundle and loads the record, and onCreateView then
 * copies each of its fields into a titled text view. The record is held in a field, so it must be
 * loaded in onCreate before onCreateView runs.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Ship;
import com.norradex.inforino.core.ui.TitledTextView;

public class VesselFragment extends Fragment {

    /**
     * The id is unboxed by putLong, so it must not be null. It is stored under the "ARG_ID" key
     * that onCreate reads back.
     */
    public static VesselFragment newInstance(Long itemId) {
        VesselFragment fragment = new VesselFragment();
        Bundle args = new Bundle();
        args.putLong("ARG_ID", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    public VesselFragment() {
    }

    /**
     * Loaded in onCreate; it stays null when the fragment has no arguments.
     */
    private Ship mVessel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getLong returns 0 if the key is absent, so a bundle without "ARG_ID" loads the
            // record with id 0.
            mVessel = Core.getInstance().getDaoSession().getShipDao()
                    .load(getArguments().getLong("ARG_ID"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vessel, container, false);
        StyleHelper.setBodyBackground(rootView);

        // Each field is copied as-is, with no empty-value handling, so whatever the record holds
        // is shown.
        TitledTextView title = (TitledTextView) rootView.findViewById(R.id.vessel_title);
        title.setText(mVessel.getVessel());

        TitledTextView operator = (TitledTextView) rootView.findViewById(R.id.vessel_operator);
        operator.setText(mVessel.getOperator());

        TitledTextView type = (TitledTextView) rootView.findViewById(R.id.vessel_type);
        type.setText(mVessel.getType());

        TitledTextView imo = (TitledTextView) rootView.findViewById(R.id.vessel_imo);
        imo.setText(mVessel.getImo());

        TitledTextView gt = (TitledTextView) rootView.findViewById(R.id.vessel_gt);
        gt.setText(mVessel.getGt());

        TitledTextView flag = (TitledTextView) rootView.findViewById(R.id.vessel_flag);
        flag.setText(mVessel.getFlag());

        TitledTextView built = (TitledTextView) rootView.findViewById(R.id.vessel_built);
        built.setText(mVessel.getBuilt());

        TitledTextView classInception = (TitledTextView) rootView.findViewById(R.id.vessel_inception);
        classInception.setText(mVessel.getInception());

        TitledTextView classExpiry = (TitledTextView) rootView.findViewById(R.id.vessel_expiry);
        classExpiry.setText(mVessel.getExpiry());

        return rootView;
    }

}
