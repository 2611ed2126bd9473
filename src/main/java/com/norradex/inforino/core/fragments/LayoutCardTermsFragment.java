/*
 * Shows the loyalty terms in the bonus card's terms layout. The language is chosen through
 * terms(), a package-level static method that other classes in the package can call too.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.LocaleHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;

/**
 * The loyalty program's terms ("loyalty_terms"), the loyalty twin of BonusCardPageTermsFragment.
 */
public class LayoutCardTermsFragment extends BaseFragment {

    public static LayoutCardTermsFragment newInstance() {
        return new LayoutCardTermsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and the view id are shared with the bonus card's terms page.
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_terms, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView termsView = (TextView) rootView.findViewById(R.id.bonus_card_page_terms_terms);
        termsView.setText(terms(Core.getInstance().getLoyaltyCardSettings()));

        return rootView;
    }

    /**
     * The program's terms: English ones for an English interface when the server has them.
     */
    static String terms(LoyaltyCardSettings settings) {
        // Only the exact language code "en" picks the English text; any other language, or an
        // empty English text, falls back to getTerms.
        if ("en".equals(LocaleHelper.getLanguage(Core.getInstance())) && !TextUtils.isEmpty(settings.getTermsEn())) {
            return settings.getTermsEn();
        }
        return settings.getTerms();
    }
}
