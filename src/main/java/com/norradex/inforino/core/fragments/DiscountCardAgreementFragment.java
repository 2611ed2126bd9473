/*
 * Shows the discount card terms with decline and accept buttons, and the hosting BaseActivity
 * handles both clicks. Each button carries an action name in its inforino_action_name tag. Decline
 * uses "back", and accept gets one of three actions, chosen from what the application style allows
 * for discount cards.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;

public class DiscountCardAgreementFragment extends BaseFragment {

    private RequestProgressDialog mProgressDialog;

    protected TextView mAgreementText;
    protected InforinoButton mAcceptButton;
    protected InforinoButton mDeclineButton;

    public static DiscountCardAgreementFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardAgreementFragment fragment = new DiscountCardAgreementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_base_agreement, container, false);

        StyleHelper.setBodyBackground(rootView);

        // The cast requires a BaseActivity host, which then serves as the click listener for both
        // buttons.
        final BaseActivity activity = (BaseActivity) getActivity();

        ApplicationStyle style = Core.getInstance().getApplicationStyle();

        mAgreementText = (TextView) rootView.findViewById(R.id.f_agreement_text);
        mAgreementText.setText(DiscountCard.getInstance().getTerms());

        mDeclineButton = (InforinoButton) rootView.findViewById(R.id.f_agreement_decline);
        mDeclineButton.setTag(R.id.inforino_action_name, "back");
        mDeclineButton.setOnClickListener(activity);

        mAcceptButton = (InforinoButton) rootView.findViewById(R.id.f_agreement_accept);

        // If both register and attach are allowed, accept selects a card; if registering isn't
        // allowed, it goes to entry whatever attach allows; if registering is allowed without
        // attach, it goes to register.
        if (style.canRegisterDiscountCard() && style.canAttachDiscountCard()) {
            mAcceptButton.setTag(R.id.inforino_action_name, "discount_cards_select");
        } else if (!style.canRegisterDiscountCard()) {
            mAcceptButton.setTag(R.id.inforino_action_name, "discount_card_entry");
        } else {
            mAcceptButton.setTag(R.id.inforino_action_name, "discount_card_register");
        }

        mAcceptButton.setOnClickListener(activity);


        return rootView;
    }
}
