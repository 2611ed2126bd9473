/*
 * Shows the details of one correspondent record loaded by id in onCreate. The header shows city,
 * country and agent name, and the address is built from its non-empty parts. Phone, fax, email,
 * emergency phone and website rows are hidden when their value is empty. Phone rows dial a cleaned
 * number, the email row starts an email intent, and the website row opens ModalActivity with the
 * address and title as extras.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Correspondent;
import com.norradex.inforino.core.ui.ExtendedTextView;
import com.norradex.inforino.core.ui.TitledTextView;

import java.util.Locale;

public class CorrespondentFragment extends BaseFragment {

    private Correspondent mCorrespondent;

    public CorrespondentFragment() {
        // Required empty public constructor
    }

    public static CorrespondentFragment newInstance(Long itemId) {
        CorrespondentFragment fragment = new CorrespondentFragment();
        Bundle args = new Bundle();
        // putLong unboxes itemId, so a null id throws a NullPointerException here.
        args.putLong("ARG_ID", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The record is loaded once, in onCreate. Without arguments mCorrespondent stays null,
            // and onCreateView dereferences it, so the fragment must be created through
            // newInstance.
            mCorrespondent = Core.getInstance().getDaoSession().getCorrespondentDao().load(getArguments().getLong("ARG_ID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_correspondent, container, false);
        StyleHelper.setBodyBackground(rootView);

        TitledTextView header = (TitledTextView) rootView.findViewById(R.id.correspondent_head);
        header.setTitle(String.format(Locale.getDefault(), "%s (%s)", mCorrespondent.getAddress_city(), mCorrespondent.getAddress_country()));
        header.setText(mCorrespondent.getAgentName());

        ExtendedTextView address = (ExtendedTextView) rootView.findViewById(R.id.correspondent_address);
        StringBuilder addressString = new StringBuilder();
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_line_1())) {
            addressString.append(mCorrespondent.getAddress_line_1()).append("\n");
        }
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_line_2())) {
            addressString.append(mCorrespondent.getAddress_line_2()).append("\n");
        }
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_line_3())) {
            addressString.append(mCorrespondent.getAddress_line_3()).append("\n");
        }
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_zip())) {
            addressString.append(mCorrespondent.getAddress_zip()).append(" ");
        }
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_city())) {
            addressString.append(mCorrespondent.getAddress_city()).append(" ");
        }
        if (!TextUtils.isEmpty(mCorrespondent.getAddress_country())) {
            addressString.append(mCorrespondent.getAddress_country());
        }
        address.setText(addressString.toString());

        ExtendedTextView contact = (ExtendedTextView) rootView.findViewById(R.id.correspondent_phone);
        // The text is set even when the phone is empty, because the next line hides the row in
        // that case.
        contact.setText(getString(R.string.correspondent_phone, mCorrespondent.getPhone()));
        contact.setVisibility(TextUtils.isEmpty(mCorrespondent.getPhone()) ? View.GONE : View.VISIBLE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the text before the first "/", removes "(24 hours)" and strips everything
                // except "+" and digits. For example, "+47 (22) 12-34-56 (24 hours) / +47 99"
                // becomes "+4722123456".
                String phone = mCorrespondent.getPhone().split("/")[0].replace("(24 hours)","").replaceAll("[^+0-9]","");
                startActivity(IntentUtil.dialIntent(phone));
            }
        });

        // The fax row gets no click listener and only displays the number.
        contact = (ExtendedTextView) rootView.findViewById(R.id.correspondent_fax);
        contact.setText(getString(R.string.correspondent_fax, mCorrespondent.getFax()));
        contact.setVisibility(TextUtils.isEmpty(mCorrespondent.getFax()) ? View.GONE : View.VISIBLE);

        contact = (ExtendedTextView) rootView.findViewById(R.id.correspondent_email);
        contact.setText(getString(R.string.correspondent_email, mCorrespondent.getEmail()));
        contact.setVisibility(TextUtils.isEmpty(mCorrespondent.getEmail()) ? View.GONE : View.VISIBLE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtil.emailIntent(mCorrespondent.getEmail()));
            }
        });

        contact = (ExtendedTextView) rootView.findViewById(R.id.correspondent_emergency_phone);
        contact.setText(getString(R.string.correspondent_emergency, mCorrespondent.getPhoneAH()));
        contact.setVisibility(TextUtils.isEmpty(mCorrespondent.getPhoneAH()) ? View.GONE : View.VISIBLE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The after-hours number gets the same cleaning as the main phone before dialing.
                String phone = mCorrespondent.getPhoneAH().split("/")[0].replace("(24 hours)","").replaceAll("[^+0-9]","");
                startActivity(IntentUtil.dialIntent(phone));
            }
        });

        contact = (ExtendedTextView) rootView.findViewById(R.id.correspondent_website);
        contact.setText(getString(R.string.correspondent_website, mCorrespondent.getWebsite()));
        contact.setVisibility(TextUtils.isEmpty(mCorrespondent.getWebsite()) ? View.GONE : View.VISIBLE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ModalActivity reads the "website" action and the ARG, TITLE and CONFIRM_EXIT
                // extras; CONFIRM_EXIT is set to false here.
                Intent webIntent = new Intent(getActivity(), ModalActivity.class);
                webIntent.setAction("website");
                webIntent.putExtra("ARG", mCorrespondent.getWebsite());
                webIntent.putExtra("TITLE", mCorrespondent.getAgentName());
                webIntent.putExtra("CONFIRM_EXIT", false);
                startActivity(webIntent);
            }
        });

        return rootView;
    }
}
