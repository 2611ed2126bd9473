/*
 * Shows the full details of one schedule event, loaded by id from the DAO in onCreate and rendered
 * into a dialog-style layout in onCreateView. Most fields take their text first from the catalog
 * of the event's first params entry, then from that params entry or the event itself, and any
 * field with no value is hidden. The photo list gathered in onCreate, with the catalog poster
 * first and then the catalog images, feeds a preview button. The reserve button gets an action
 * name and argument stored as view tags, and its clicks go to the hosting BaseActivity.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleEventHelper;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.database.ScheduleEventCatalog;
import com.norradex.inforino.core.database.ScheduleEventCatalogImage;
import com.norradex.inforino.core.database.ScheduleEventParams;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonTop;
import com.norradex.inforino.core.ui.TitledTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AfishaDetailsFragment extends BaseFragment {
    public static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private long mEventId;

    private ScheduleEvent mEvent;
    private ScheduleEventParams mParams;

    /**
     * Built only when a catalog exists and otherwise left null.
     */
    private ArrayList<String> mPhotos;

    /**
     * Null when the event has no params or its first params entry has no catalog; every
     * catalog-based field checks this first.
     */
    private ScheduleEventCatalog mCatalog;

    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;

    /**
     * putLong unboxes eventId, so passing a null Long throws.
     */
    public static AfishaDetailsFragment newInstance(Long eventId) {
        Bundle args = new Bundle();
        args.putLong(ARG_EVENT_ID, eventId);

        AfishaDetailsFragment fragment = new AfishaDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            mEventId = getArguments().getLong(ARG_EVENT_ID);
        }

        // Both formats use the device locale, so month and weekday names follow it; the date
        // pattern gives the day number, full month name and short weekday.
        mDateFormat = new SimpleDateFormat("d MMMM, E", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // onCreateView uses mEvent without a null check, so the id must belong to a stored event.
        mEvent = Core.getInstance().getDaoSession().getScheduleEventDao().load(mEventId);

        // Only the first params entry is used; any later entries are ignored.
        if(mEvent.getParams().size() > 0) {
            mParams = mEvent.getParams().get(0);
            mCatalog = mParams.getCatalog();
        }

        // Filling up photos
        if(mCatalog != null) {
            mPhotos = new ArrayList<String>();

            // The poster is added first, so index 0 passed to the preview opens the poster when
            // there is one.
            if(!TextUtils.isEmpty(mCatalog.getAfisha())) {
                mPhotos.add(mCatalog.getAfisha());
            }

            for (ScheduleEventCatalogImage photo:mCatalog.getImages()) {
                mPhotos.add(photo.getUrl());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_event, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView dateView = (TextView)rootView.findViewById(R.id.dialog_event_date);
        dateView.setText(mDateFormat.format(mEvent.getDate()));

        ImageView imageView = (ImageView) rootView.findViewById(R.id.dialog_event_image);

        // The title photo comes from ScheduleEventHelper, apart from mPhotos; with no URL the
        // image view keeps its layout default and gets no click listener.
        String url = ScheduleEventHelper.getTitlePhotoUrl(mEvent);

        if(!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(imageView);

            imageView.setOnClickListener(PhotoPreviewDialog.GetListener(this, url));
        }

        InforinoButtonTop photosButton = (InforinoButtonTop)rootView.findViewById(R.id.more_photos);
        photosButton.setOnClickListener(PhotoPreviewDialog.GetListener(this, mPhotos, 0));

        // Hide button if there is no more than one image (in total)
        if(mCatalog == null || mPhotos.size() < 2) {
            photosButton.setVisibility(View.GONE);
        }

        TextView titleView = (TextView)rootView.findViewById(R.id.dialog_event_title);
        titleView.setText(mEvent.getTitle());

        TitledTextView genreView = (TitledTextView)rootView.findViewById(R.id.event_genre);
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getGenre())) {
            genreView.setText(mCatalog.getGenre());
        } else {
            genreView.setVisibility(View.GONE);
        }

        TitledTextView descrView = (TitledTextView)rootView.findViewById(R.id.dialog_event_description);
        // The catalog description is parsed as HTML, while the event's own description is shown as
        // plain text.
        if( mCatalog != null && !TextUtils.isEmpty(mCatalog.getDescription())) {
            descrView.setText(Html.fromHtml(mCatalog.getDescription()));
        } else if (!TextUtils.isEmpty(mEvent.getDescription())) {
            descrView.setText(mEvent.getDescription());
        } else {
            descrView.setVisibility(View.GONE);
        }

        TitledTextView authorsView = (TitledTextView)rootView.findViewById(R.id.dialog_event_authors);
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getAuthors())) {
            authorsView.setText(Html.fromHtml(mCatalog.getAuthors()));
        } else {
            authorsView.setVisibility(View.GONE);
        }

        TitledTextView commentView = (TitledTextView)rootView.findViewById(R.id.event_comment);
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getAdditionalInfo())) {
            commentView.setText(Html.fromHtml(mCatalog.getAdditionalInfo()));
        } else {
            commentView.setVisibility(View.GONE);
        }

        TitledTextView premiereView = (TitledTextView)rootView.findViewById(R.id.event_premiere);
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getPremiereLocation())) {
            // The premiere date uses the same day, month and weekday pattern as the event date.
            premiereView.setText(String.format("%s, %s", mCatalog.getPremiereLocation(), mDateFormat.format(mCatalog.getPremiereDate())));
        } else {
            premiereView.setVisibility(View.GONE);
        }

        TitledTextView lengthView = (TitledTextView)rootView.findViewById(R.id.event_length);
        // Catalog length text wins; otherwise the event's minutes are used, so 95 shows as 95
        // followed by the minutes suffix, and 0 or less hides the field.
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getLength())) {
            lengthView.setText(mCatalog.getLength());
        } else if(mEvent.getLengthMinutes() > 0) {
            lengthView.setText(String.format("%d мин", mEvent.getLengthMinutes()));
        } else {
            lengthView.setVisibility(View.GONE);
        }

        TitledTextView ageView = (TitledTextView)rootView.findViewById(R.id.event_age);
        // Age comes from the catalog, then from the params entry, and is hidden if neither has
        // one.
        if(mCatalog != null && !TextUtils.isEmpty(mCatalog.getAgeRestriction())) {
            ageView.setText(mCatalog.getAgeRestriction());
        } else if (mParams != null && !TextUtils.isEmpty(mParams.getAge())) {
            ageView.setText(mParams.getAge());
        } else {
            ageView.setVisibility(View.GONE);
        }

        TitledTextView priceView = (TitledTextView)rootView.findViewById(R.id.event_price);
        if(mParams != null && !TextUtils.isEmpty(mParams.getPrice())) {
            priceView.setText(mParams.getPrice());
        } else {
            priceView.setVisibility(View.GONE);
        }

        TitledTextView timeView = (TitledTextView)rootView.findViewById(R.id.event_start_time);
        // Start time is always set, with no empty check or hiding.
        timeView.setText(mEvent.getTime());

        // Additional information
        TitledTextView addit1 = (TitledTextView)rootView.findViewById(R.id.event_addit_1);
        // Like the fields above, these are hidden when there are no params.
        TitledTextView addit2 = (TitledTextView)rootView.findViewById(R.id.event_addit_2);
        if(mParams != null) {
            addit1.setTitle(mParams.getAdditTitle1());
            addit1.setText(mParams.getAdditText1());

            addit2.setTitle(mParams.getAdditTitle2());
            addit2.setText(mParams.getAdditText2());
        } else {
            addit1.setVisibility(View.GONE);
            addit2.setVisibility(View.GONE);
        }

        // Buttons
        InforinoButton button = (InforinoButton)rootView.findViewById(R.id.dialog_event_reserve_button);

        Address address;
        // In separate-address mode the phone number comes from the selected address; otherwise
        // from the first stored address, which needs at least one address in the table.
        if(Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
        } else {
            address = Core.getInstance().getDaoSession().getAddressDao().loadAll().get(0);
        }

        // Fallback argument for the call, website and default cases when the params entry gives
        // none.
        String s = "tel:" + address.getPhoneNumber();

        int appId = Core.getInstance().getInforinoAppsId();
        Long addrId = Core.getInstance().getAddressId();
        
        // One app id gets a ticket icon and fixed label and ignores AfishaButtonName; the next
        // check gives another app id its own icon whatever the label is.
        if(Core.getInstance().getInforinoAppsId() == 22433) {
            button.setImage(R.drawable.ic_ticket);
            button.setText("Купить билет");
        } else if(!TextUtils.isEmpty(Core.getInstance().getApplicationStyle().AfishaButtonName)) {
            button.setText(Core.getInstance().getApplicationStyle().AfishaButtonName);
        }

        if(Core.getInstance().getInforinoAppsId() == 74714) {
            button.setImage(R.drawable.ic_attend_74714);
        }

        String action = mParams != null ? mParams.getAction() : null;
        String argument = mParams != null ? mParams.getArgument() : null;

        // An empty or absent params action falls back to the style's AfishaButtonAction.
        if(TextUtils.isEmpty(action)) {
            action = Core.getInstance().getApplicationStyle().AfishaButtonAction;
        }

        // Voxxter
        if(appId == 64956 && addrId == 90762L) {
            button.setTag(R.id.inforino_action_name, "website");
            button.setTag(R.id.inforino_action_argument, "http://m.voxxter.ru/buttons/?order_id=31&key=YOUR_VOXXTER_KEY&back=http%3A%2F%2Fwww.theatre.example%2F");
        } else {
            // A switch on a String throws if action is still null, so the style default must be
            // set when params give no action.
            switch (action) {
                case "call":
                    button.setTag(R.id.inforino_action_name, "call");
                    button.setTag(R.id.inforino_action_argument, TextUtils.isEmpty(argument) ? s : argument);
                    break;
                case "website":
                    // The website action becomes website_external when the params entry asks for
                    // external use; the argument still falls back to the tel: string.
                    button.setTag(R.id.inforino_action_name, mParams != null && mParams.getUseExternal() ? "website_external" : "website");
                    button.setTag(R.id.inforino_action_argument, TextUtils.isEmpty(argument) ? s : argument);
                    break;
                case "afisha_enroll":
                    button.setTag(R.id.inforino_action_name, "afisha_enroll");
                    // The enroll action carries the event's id rather than a string.
                    button.setTag(R.id.inforino_action_argument, mEvent.getId());
                    break;
                // Any unknown action is handled like call.
                default:
                    button.setTag(R.id.inforino_action_name, "call");
                    button.setTag(R.id.inforino_action_argument, TextUtils.isEmpty(argument) ? s : argument);
                    break;
            }
        }
        
        // The activity receives the click and the two tags set above tell it which action to run
        // and with what argument.
        button.setOnClickListener((BaseActivity)getActivity());

        ImageView view = (ImageView)rootView.findViewById(R.id.dialog_close);

        TextView isPremiereView = (TextView)rootView.findViewById(R.id.event_is_premiere);

        // The premiere badge follows the event's isNew flag and is set both ways, so its layout
        // default never decides.
        if(mEvent.getIsNew()) {
            isPremiereView.setVisibility(View.VISIBLE);
        } else {
            isPremiereView.setVisibility(View.GONE);
        }

        return rootView;
    }
}
