/*
 * Shows a screen where the user picks between entering an existing discount card and registering a
 * new one. onCreate reads a stored card value from the contact preferences before any view exists.
 * onCreateView then inflates the selection layout, applies the body background, and wires two
 * buttons. Each button passes a fixed action string to the hosting activity's performAction.
 */
package com.norradex.inforino.core.loyalty;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.fragments.BaseFragment;
import com.norradex.inforino.core.ui.InforinoButton;

public class DiscountCardActionSelectFragment extends BaseFragment {
    /**
     * The factory attaches an empty argument bundle, so the fragment takes no parameters from its
     * caller.
     */
    public static DiscountCardActionSelectFragment newInstance() {
        Bundle args = new Bundle();
        DiscountCardActionSelectFragment fragment = new DiscountCardActionSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the saved card value. After onCreate it is never null, because a missing
     * "discount_card" key yields the empty-string default.
     */
    private String mDiscountCard;

    private View mPageSelection;
    private View mPageCardEntry;
    private View mPageCardRegister;
    private View mPageCardView;

    private ImageView mBarCodeView;

    private EditText mCodeFirstField;
    private EditText mCodeSecondField;
    private EditText mCodeThirdField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = PreferencesHelper.getContactPreferences();
        mDiscountCard = sharedPreferences.getString("discount_card", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discount_card_selection, container, false);
        StyleHelper.setBodyBackground(view);

        InforinoButton addCardButton = (InforinoButton) view.findViewById(R.id.btn_add_card);
        // The cast assumes the host is a BaseActivity, so any other host throws ClassCastException
        // on tap. getActivity() returns null if the fragment has been detached by the time of the
        // click.
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).performAction("discount_card_entry");
            }
        });

        InforinoButton registerCardButton = (InforinoButton) view.findViewById(R.id.btn_register_card);
        registerCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).performAction("discount_card_register");
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
