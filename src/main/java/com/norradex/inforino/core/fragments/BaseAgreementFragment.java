/*
 * Shows a terms text with accept and decline buttons, choosing the title, the text and the accept
 * route from the action given to newInstance. The action travels in the arguments Bundle and is
 * read in onCreate, before onCreateView builds the view. The fragment handles no clicks itself:
 * both buttons take the activity as their listener and carry their route under the
 * inforino_action_name tag.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BonusCardSettings;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.norradex.inforino.core.ui.InforinoButton;

/**
 * The terms of the loyalty card ("loyalty_card") or of the bonus card ("bonus_card"), shown while
 * no card is attached. Accept goes on to the card's registration, decline goes back; both buttons
 * are routed by their tags through the activity, as on DiscountCardAgreementFragment.
 */
public class BaseAgreementFragment extends BaseFragment {

    private static final String ARG_ACTION = "ARG_ACTION";

    protected TextView mAgreementText;
    protected InforinoButton mAcceptButton;
    protected InforinoButton mDeclineButton;

    /**
     * Null when no arguments were set; any value other than bonus_card, null included, shows the
     * loyalty card terms.
     */
    private String mAction;

    /**
     * @param action the route that opened the terms: "loyalty_card" or "bonus_card"
     */
    public static BaseAgreementFragment newInstance(String action) {
        Bundle args = new Bundle();
        // Kept in the arguments rather than only in a field, so it is still there when the system
        // recreates the fragment.
        args.putString(ARG_ACTION, action);
        BaseAgreementFragment fragment = new BaseAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAction = getArguments().getString(ARG_ACTION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_agreement, container, false);
        StyleHelper.setBodyBackground(rootView);

        // BaseActivity must implement View.OnClickListener, since the activity is passed to
        // setOnClickListener below.
        BaseActivity activity = getBaseActivity();

        mAgreementText = (TextView) rootView.findViewById(R.id.f_agreement_text);
        mAcceptButton = (InforinoButton) rootView.findViewById(R.id.f_agreement_accept);
        mDeclineButton = (InforinoButton) rootView.findViewById(R.id.f_agreement_decline);

        // Comparing from the literal is null-safe, so a null action falls to the loyalty card
        // branch.
        if ("bonus_card".equals(mAction)) {
            BonusCardSettings settings = Core.getInstance().getBonusCardSettings();
            activity.setTitle(settings.headerTitle);
            mAgreementText.setText(settings.terms);
            mAcceptButton.setTag(R.id.inforino_action_name, "bonus_card_init");
        } else {
            LoyaltyCardSettings settings = Core.getInstance().getLoyaltyCardSettings();
            activity.setTitle(settings.getTitle());
            mAgreementText.setText(LayoutCardTermsFragment.terms(settings));
            mAcceptButton.setTag(R.id.inforino_action_name, "loyalty_card_reg");
        }
        // The activity receives the clicked view and, with it, the route tag set above.
        mAcceptButton.setOnClickListener(activity);

        // Decline carries the back route through the same activity listener.
        mDeclineButton.setTag(R.id.inforino_action_name, "back");
        mDeclineButton.setOnClickListener(activity);

        return rootView;
    }
}
