/*
 * Shows one offer in detail, chosen by the id passed through newInstance. onCreate loads the offer
 * and marks it read straight away, so opening the screen is enough to clear its unread state in
 * the list. onCreateView fills the title, ended label, image, description, date and time spans,
 * days and terms. When no offer was found, it returns the layout untouched. The action button
 * either asks the hosting BaseActivity to enroll in the offer or opens the dialler with a number
 * taken from the offer or from an address.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.TitledTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class OfferFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OfferFragment";
    public static final String ARG_OFFER_ID = "offer_id";
    private long mOfferId;
    private Offer mOffer;

    public OfferFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the arguments Bundle, not a field, so it survives the system recreating the
     * fragment. onCreate reads it back from there.
     */
    public static OfferFragment newInstance(long offer_id) {
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_OFFER_ID, offer_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without arguments, mOfferId keeps its default 0, and 0 is the id that gets loaded.
        if (getArguments() != null) {
            mOfferId = getArguments().getLong(ARG_OFFER_ID);
        }
        DaoSession session = Core.getInstance().getDaoSession();
        mOffer = session.getOfferDao().load(mOfferId);
        // The read flag is written to the database before any view exists, so it is stored even if
        // the view is never shown.
        if (mOffer != null) {
            mOffer.setIsRead(true);
            session.getOfferDao().update(mOffer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_offer, container, false);
        StyleHelper.setBodyBackground(rootView);
        // Without an offer nothing can be bound. The layout is returned as it is, and the button
        // never gets its click listener.
        if (mOffer == null) {
            return rootView;
        }

        TextView titleView = (TextView) rootView.findViewById(R.id.offer_title);
        titleView.setText(mOffer.getTitle());

        TextView endedView = (TextView) rootView.findViewById(R.id.offer_ended);
        endedView.setVisibility(mOffer.isEnded() ? View.VISIBLE : View.GONE);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.offer_image);
        // Unlike the news list, an empty URL also hides the image here, not only a null one.
        if (!TextUtils.isEmpty(mOffer.getImageUrl())) {
            Picasso.with(getActivity()).load(mOffer.getImageUrl())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        TitledTextView descrView = (TitledTextView) rootView.findViewById(R.id.offer_description);
        descrView.setText(mOffer.getDescription());

        SimpleDateFormat fmt_date = new SimpleDateFormat("d.MM.yyyy", Locale.getDefault());
        SimpleDateFormat fmt_time = new SimpleDateFormat("kk:mm", Locale.getDefault());

        // Each part is added only when its date exists and is not hidden. With both parts present,
        // the from text and the to text are joined directly. With neither, the span is set to an
        // empty string.
        StringBuilder sb = new StringBuilder();
        TitledTextView dateSpanView = (TitledTextView) rootView.findViewById(R.id.offer_date_span);
        if (mOffer.getBeginDate() != null && !mOffer.getHideStart()) {
            sb.append(String.format(getString(R.string.part_from_date),
                    fmt_date.format(Utils.dateFromUnixTimestamp(mOffer.getBeginDate()))));
        }

        if (mOffer.getEndDate() != null && !mOffer.getHideEnd()) {
            sb.append(String.format(getString(R.string.part_to_date),
                    fmt_date.format(Utils.dateFromUnixTimestamp(mOffer.getEndDate()))));
        }
        dateSpanView.setText(sb.toString());

        TitledTextView timeSpanView = (TitledTextView) rootView.findViewById(R.id.offer_time_span);
        // Filled only when both ends are non-empty, giving for example "10:00 - 18:00"; otherwise
        // the view keeps its layout default.
        if (!TextUtils.isEmpty(mOffer.getBeginTime()) && !TextUtils.isEmpty(mOffer.getEndTime())) {
            timeSpanView.setText(String.format("%s - %s", mOffer.getBeginTime(), mOffer.getEndTime()));
        }

        TitledTextView daysView = (TitledTextView) rootView.findViewById(R.id.offer_days);
        // When the all-week flag is set, the everyday text replaces the stored days string.
        if (mOffer.getAllWeek()) {
            daysView.setText(R.string.everyday);
        } else {
            daysView.setText(mOffer.getDays());
        }

        TitledTextView termsView = (TitledTextView) rootView.findViewById(R.id.offer_terms);
        termsView.setText(mOffer.getTerms());

        InforinoButton dialButton = (InforinoButton) rootView.findViewById(R.id.offer_button);
        // this app receives a gift instead of dialling
        if (Core.getInstance().getInforinoAppsId() == 58983) {
            // Clearing the image leaves a text-only button for this app id.
            dialButton.setImage(null);
            dialButton.setText(getString(R.string.receive_gift));
        }
        // Ended offers show no button, so onClick only runs for offers that have not ended.
        dialButton.setVisibility(mOffer.isEnded() ? View.GONE : View.VISIBLE);
        dialButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Address address;
        String phone;
        // In separate-address mode the phone comes from the current address. Otherwise it comes
        // from the first stored address, which assumes at least one address exists.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            phone = address.getPhoneNumber();
        } else {
            List<Address> addresses = Core.getInstance().getDaoSession().getAddressDao().queryBuilder().list();
            address = addresses.get(0);
            phone = address.getPhoneNumber();
        }
        // A non-empty phone number on the offer itself overrides the address number.
        if (!TextUtils.isEmpty(mOffer.getPhone())) {
            phone = mOffer.getPhone();
        }
        // Same app id check as in onCreateView. On this branch the chosen phone is not used;
        // instead the host runs the enroll action with the offer id as a string.
        if (Core.getInstance().getInforinoAppsId() == 58983) {
            BaseActivity base = (BaseActivity) getActivity();
            base.performAction("enroll_offer", Long.toString(mOfferId));
        } else {
            startActivity(IntentUtil.dialIntent("tel:" + phone));
        }
    }
}
