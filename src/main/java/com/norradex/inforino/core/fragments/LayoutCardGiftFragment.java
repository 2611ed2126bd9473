/*
 * Fills the gift screen once, in onCreateView, from the loyalty settings. The gift text is always
 * set; the photo is loaded by Picasso only when a URL is present.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.v2.LoyaltyCardSettings;
import com.squareup.picasso.Picasso;

/**
 * The loyalty card's gift ("loyalty_gift"): what a full card earns, with the program's photo when
 * the settings have one.
 */
public class LayoutCardGiftFragment extends BaseFragment {

    public static LayoutCardGiftFragment newInstance() {
        return new LayoutCardGiftFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout_card_gift, container, false);
        StyleHelper.setBodyBackground(rootView);

        LoyaltyCardSettings settings = Core.getInstance().getLoyaltyCardSettings();

        TextView giftView = (TextView) rootView.findViewById(R.id.f_lcg_gift);
        giftView.setText(settings.getGift());

        // With no URL the image view keeps the visibility the layout gives it, and nothing is
        // loaded.
        if (!TextUtils.isEmpty(settings.getPhotoUrl())) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.f_lcg_image);
            imageView.setVisibility(View.VISIBLE);
            // The gallery placeholder shows while the photo loads, and also replaces a photo that
            // fails to load.
            Picasso.with(getActivity())
                    .load(settings.getPhotoUrl())
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(imageView);
        }

        return rootView;
    }
}
