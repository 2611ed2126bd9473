/*
 * Shows the bonus card terms text, taken from the BonusCardSettings held in Core, on the standard
 * body background.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BonusCardPageTermsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BonusCardPageTermsFragment extends Fragment {

    public BonusCardPageTermsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_terms, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView mTermsText = (TextView) rootView.findViewById(R.id.bonus_card_page_terms_terms);
        // The text is read once when the view is created, and there is no reload here. A later
        // change to the settings shows only after the view is rebuilt.
        mTermsText.setText(Core.getInstance().getBonusCardSettings().terms);

        return rootView;
    }

    public static BonusCardPageTermsFragment newInstance() {
        BonusCardPageTermsFragment fragment = new BonusCardPageTermsFragment();
        return fragment;
    }
}
