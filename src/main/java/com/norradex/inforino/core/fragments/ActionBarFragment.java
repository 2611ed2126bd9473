/*
 * Builds an action bar from a layout chosen by a style argument, then fills in a logo, an up/menu
 * button, an optional cart button and a header. The logo, up and cart clicks are all routed to the
 * hosting activity, which must implement View.OnClickListener. While the fragment is resumed, its
 * badge view is registered with the Cart singleton, and the registration is cleared on pause.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import trikita.log.Log;

/**
 * This fragment represents color-styled Action Bar.
 */
public class ActionBarFragment extends BaseFragment {
    private static final String ARG_ACTION_BAR_STYLE = "ARG_ACTION_BAR_STYLE";
    private static final String ARG_ACTION_BAR_ROOT = "ARG_ACTION_BAR_ROOT";
    private static String TAG = "ActionBarFragment";

    /**
     * These style values are layout resource ids, passed straight to inflate in onCreateView.
     */
    public static final int
        THIN_STYLE = R.layout.action_bar_thin,
        THICK_STYLE = R.layout.action_bar_thick;

    private BadgeView mBadgeView;

    private int mStyle;
    private View mRootView;
    private ImageView mUpButton;
    private ImageView mCartButton;
    private TextView mHeader;
    private boolean mIsRoot;

    public ActionBarFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a non-root bar, which shows the back icon.
     */
    public static ActionBarFragment newInstance(int style) {
        return newInstance(style, false);
    }

    public static ActionBarFragment newInstance(int style, boolean isRoot) {
        Log.d(TAG, String.format("newInstance(%d)", style));

        ActionBarFragment fragment = new ActionBarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ACTION_BAR_STYLE, style);
        args.putBoolean(ARG_ACTION_BAR_ROOT, isRoot);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // THIN_STYLE is the default when the style key is absent.
            mStyle = getArguments().getInt(ARG_ACTION_BAR_STYLE, THIN_STYLE);
            Log.d(TAG, "Using style: " + getActivity().getResources().getResourceName(mStyle));

            mIsRoot = getArguments().getBoolean(ARG_ACTION_BAR_ROOT, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mRootView = inflater.inflate(mStyle, container, false);
        StyleHelper.setHeaderBackground(mRootView);
        ImageView logo = (ImageView) mRootView.findViewById(R.id.ab_logo);
        ApplicationStyle style = Core.getInstance().getApplicationStyle();
        String logoUrl;
        // The thick layout gets the full logo, and any other style gets the small one.
        if (mStyle == THICK_STYLE) {
            logoUrl = style.getLogo();
        } else {
            logoUrl = style.getLogoSmall();
        }
        Picasso.with(getActivity())
                .load(logoUrl)
                .placeholder(R.drawable.placeholder_wide)
                .error(R.drawable.placeholder_wide)
                .into(logo);
        // Casts the host activity to a click listener, so an activity that does not implement it
        // throws ClassCastException here.
        logo.setOnClickListener((View.OnClickListener) getActivity());

        // Up/Menu Button
        mUpButton = (ImageView) mRootView.findViewById(R.id.ab_up_button);
        // The root screen shows the menu icon, and every other screen shows back. Both share the
        // same activity listener.
        if (mIsRoot) {
            mUpButton.setImageResource(StyleHelper.getThemedDrawable(R.attr.ic_menu));
        } else {
            mUpButton.setImageResource(StyleHelper.getThemedDrawable(R.attr.ic_back));
        }
        mUpButton.setOnClickListener((View.OnClickListener) getActivity());

        // Cart Button
        mCartButton = (ImageView) mRootView.findViewById(R.id.ab_cart_button);
        // A badge exists only when the app has a cart. Otherwise mBadgeView stays null, onResume
        // registers null, and the cart icon is blank with no listener.
        if(Core.getInstance().hasCart()){
            mCartButton.setImageResource(StyleHelper.getThemedDrawable(R.attr.ic_cart));
            mCartButton.setOnClickListener((View.OnClickListener) getActivity());
            mBadgeView = new BadgeView(getActivity(), mCartButton);
        } else {
            mCartButton.setImageResource(R.drawable.empty_drawable);
        }
        // Header
        mHeader = (TextView) mRootView.findViewById(R.id.ab_header);

        return mRootView;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // Drops the Cart singleton's reference to this bar's badge while paused. onResume
        // registers it again.
        Cart.getInstance().setBadgeView(null);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        Cart.getInstance().setBadgeView(mBadgeView);
    }

    /**
     * Expects a View visibility constant and affects only the up and cart buttons, not the logo or
     * header. It relies on views assigned in onCreateView.
     */
    public void toggleControls(int visibility) {
        mUpButton.setVisibility(visibility);
        mCartButton.setVisibility(visibility);
    }
}
