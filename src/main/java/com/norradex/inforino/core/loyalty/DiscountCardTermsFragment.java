/*
 * Shows the discount card's terms text on the styled body background. The text is read from the
 * DiscountCard singleton each time the view is created, so it reflects whatever terms that object
 * holds at that moment.
 */
package com.norradex.inforino.core.loyalty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.fragments.BaseFragment;

/**
 * The discount card's terms ("discount_terms"), opened from the card's page; the same text as on
 * DiscountCardAgreementFragment, without accept and decline.
 */
public class DiscountCardTermsFragment extends BaseFragment {

    public static DiscountCardTermsFragment newInstance() {
        // Takes no arguments; everything it shows comes from DiscountCard.
        return new DiscountCardTermsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_terms, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView termsView = (TextView) rootView.findViewById(R.id.bonus_card_page_terms_terms);
        termsView.setText(DiscountCard.getInstance().getTerms());

        return rootView;
    }
}
