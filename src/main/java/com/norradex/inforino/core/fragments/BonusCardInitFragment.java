/*
 * Shows the entry screen, with buttons to attach an existing bonus card or to register a new one.
 * Each button carries its action name in a view tag and uses the hosting activity as its click
 * listener. Its text comes from the bonus card settings when they give a non-empty title.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norradex.inforino.core.BonusCardSettings;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.ui.InforinoButton;

public class BonusCardInitFragment extends BaseFragment {

    public static BonusCardInitFragment newInstance() {
        return new BonusCardInitFragment();
    }

    public BonusCardInitFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_init, container, false);

        StyleHelper.setBodyBackground(rootView);

        BonusCardSettings settings = Core.getInstance().getBonusCardSettings();

        getBaseActivity().setTitle(settings.headerTitle);

        InforinoButton btn = (InforinoButton) rootView.findViewById(R.id.bonus_card_attach);
        // The action name is stored under inforino_action_name, where the activity's click handler
        // can read it from the clicked view.
        btn.setTag(R.id.inforino_action_name, "bonus_card_attach");
        // A null or empty title keeps the button text from the layout.
        if (!TextUtils.isEmpty(settings.attachTitle)) {
            btn.setText(settings.attachTitle);
        }
        btn.setOnClickListener(getBaseActivity());

        btn = (InforinoButton) rootView.findViewById(R.id.bonus_card_register);
        btn.setTag(R.id.inforino_action_name, "bonus_card_register");
        if (!TextUtils.isEmpty(settings.registerTitle)) {
            btn.setText(settings.registerTitle);
        }
        btn.setOnClickListener(getBaseActivity());

        return rootView;
    }
}
