/*
 * Shows schedule events from the local database for a chosen date window and forwards a tapped
 * event to the hosting BaseActivity as an "afisha" action. onCreateView builds the date formatter
 * and the adapter, then sets the default window from today's midnight calendar to 25 years later
 * and loads it through updateSchedule. The filter button opens a chooser whose choice resets
 * mDateFrom and mDateTo and reloads the list. mAdapter and mDateFormat must exist before any query
 * or row binding, so onCreateView sets them first.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleEventHelper;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.dto.AfishaEvent;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class AfishaFragment extends BaseFragment implements View.OnClickListener
{
    private static final String TAG = "AfishaFragment";

    private SimpleDateFormat mTimeFormat;
    /**
     * Created in onCreateView and read by the adapter for each row's date, so rows can only be
     * bound after onCreateView.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Non-null only while a chooser is open; showChooserDialog uses it to avoid stacking a second
     * chooser, and both the item and cancel listeners clear it.
     */
    private AlertDialog mChooserDialog;
    private Dialog mEventDialog;
    private Button mDateFilterButton;

    private List<AfishaEvent> mData;
    private PlaybillAdapter mAdapter;
    /**
     * Current filter window passed to the schedule query; replaced as a pair on each chooser pick.
     */
    private Date mDateFrom;
    private Date mDateTo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_afisha, container, false);
        StyleHelper.setBodyBackground(rootView);

        mDateFormat = new SimpleDateFormat("d MMMM, E", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        View title = rootView.findViewById(R.id.title_view);
        // For app id 22433 the title is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if(Core.getInstance().getInforinoAppsId() == 22433)
        {
            // This app hides the title
            title.setVisibility(View.INVISIBLE);
        }

        mAdapter = new PlaybillAdapter();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.afisha_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        mDateFilterButton = (Button)rootView.findViewById(R.id.afisha_date_filter_button);
        ((Button)mDateFilterButton).setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        ((Button)mDateFilterButton).setOnClickListener(this);

        // The default window runs from the midnight calendar for today to 25 years later, so
        // effectively every upcoming event is listed until a narrower period is picked.
        Calendar today = Utils.getNormalizedMidnightCalendar();
        mDateFrom = today.getTime();
        today.add(Calendar.YEAR, 25);
        mDateTo = today.getTime();

        // Relies on mAdapter being set above, because updateSchedule calls setObjects on it.
        updateSchedule();
        return rootView;
    }

    private void updateSchedule()
    {
        // Runs the schedule query with its two fixed ids and the current window, then swaps the
        // whole result into the adapter, which redraws every row.
        mAdapter.setObjects(DatabaseHelper.getScheduleQueryBuilder(2L, 18L, mDateFrom, mDateTo).list());
    }

    @Override
    public void onClick(View view)
    {
        Log.d(TAG, String.format("onClick(%s)", view.getResources().getResourceName(view.getId())));
        if(view.getId() == R.id.afisha_date_filter_button)
        {
            showChooserDialog();
        }
        else if(view.getId() == R.id.dialog_event_reserve_button)
        {
            final BaseActivity activity = (BaseActivity)getActivity();
            // The action name and argument are read from tags on the clicked view and passed to
            // the activity as strings.
            activity.performAction(view.getTag(R.id.inforino_action_name).toString(), view.getTag(R.id.inforino_action_argument).toString());
        }
    }

    public void showChooserDialog()
    {
        // A second tap while the chooser is still open does nothing.
        if(mChooserDialog == null)
        {
            // The index mapping in the item listener below must follow the order of whichever
            // string array is picked here, since both branches switch on the same flag.
            final String[] options = getResources().getStringArray(Core.getInstance().getApplicationStyle().AlternativeAfishaPeriods
                    ? R.array.alternate_event_filter_strings
                    : R.array.event_filter_strings);
            mChooserDialog = new AlertDialog.Builder(getActivity())
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            mDateFilterButton.setText(options[i]);

                            // Each period starts at today's midnight and only its end moves,
                            // except default case 1, which also moves the start.
                            Calendar now = Utils.getNormalizedMidnightCalendar();
                            Date dateFrom = now.getTime();
                            if(Core.getInstance().getApplicationStyle().AlternativeAfishaPeriods)
                            {
                                // Alternative periods: 0 ends one month ahead, 1 six months ahead,
                                // 2 one year ahead, and any other index 25 years ahead.
                                switch (i) {
                                    case 0:
                                        now.add(Calendar.MONTH, 1);
                                        break;
                                    case 1:
                                        now.add(Calendar.MONTH, 6);
                                        break;
                                    case 2:
                                        now.add(Calendar.YEAR, 1);
                                        break;
                                    default:
                                        now.add(Calendar.YEAR, 25);
                                        break;
                                }
                            }
                            else
                            {
                                // Default periods: 0 ends at tomorrow's midnight, 1 is tomorrow
                                // alone, 2 spans a week, 3 a month, and any other index 25 years.
                                switch (i) {
                                    case 0:
                                        now.add(Calendar.DAY_OF_YEAR, 1);
                                        break;
                                    case 1:
                                        // Example: if today is the 10th, dateFrom becomes the 11th
                                        // at 00:00 and the end moves to the 12th at 00:00.
                                        now.add(Calendar.DAY_OF_YEAR, 1);
                                        dateFrom = now.getTime();
                                        now.add(Calendar.DAY_OF_YEAR, 1);
                                        break;
                                    case 2:
                                        now.add(Calendar.DAY_OF_YEAR, 7);
                                        break;
                                    case 3:
                                        now.add(Calendar.MONTH, 1);
                                        break;
                                    default:
                                        now.add(Calendar.YEAR, 25);
                                        break;
                                }
                            }
                            Date dateTo = now.getTime();
                            mDateFrom = dateFrom;
                            mDateTo = dateTo;
                            updateSchedule();

                            // Cleared so the next button tap builds a new chooser; a dialog built
                            // with setItems closes itself after a pick.
                            mChooserDialog = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialogInterface)
                        {
                            // Cancelling leaves the current window and button label unchanged and
                            // only allows a new chooser.
                            mChooserDialog = null;
                        }
                    })
                    .show();
        }
    }

    private class PlaybillAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView, descriptionView, premiereView;

        public PlaybillAdapterViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.afisha_list_item_image);
            titleView = (TextView)itemView.findViewById(R.id.afisha_list_item_title);
            descriptionView = (TextView)itemView.findViewById(R.id.afisha_list_item_description);
            premiereView = (TextView)itemView.findViewById(R.id.afisha_list_item_premiere);
        }
    }

    private class PlaybillAdapter extends RecyclerView.Adapter<PlaybillAdapterViewHolder> {
        /**
         * Starts empty, so the list shows no rows until updateSchedule supplies the query result.
         */
        List<ScheduleEvent> mObjects = new ArrayList<>();

        @Override
        public PlaybillAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_afisha, parent, false);
            return new PlaybillAdapterViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PlaybillAdapterViewHolder holder, final int position) {
            final ScheduleEvent item = mObjects.get(position);
            if (item != null) {
                String photoUrl;

                // App 22433 shows the event's first photo cropped to fill the view; other apps
                // show the title photo with the layout's scale type.
                if(Core.getInstance().getInforinoAppsId() == 22433)
                {
                    // This app shows the first photo, cropped
                    photoUrl = ScheduleEventHelper.getFirstPhoto(item);
                    ((ImageView)holder.imageView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                else
                {
                    photoUrl = ScheduleEventHelper.getTitlePhotoUrl(item);
                }
                // With a URL, Picasso loads it and shows the wide placeholder while loading and on
                // error. Without one, any pending request on this recycled view is cancelled, so
                // an older load cannot replace the gallery placeholder.
                if (!TextUtils.isEmpty(photoUrl))
                {
                    Picasso.with(getActivity())
                            .load(photoUrl)
                            .placeholder(R.drawable.placeholder_wide)
                            .error(R.drawable.placeholder_wide)
                            .into(holder.imageView);
                }
                else
                {
                    Picasso.with(getActivity()).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.placeholder_gallery);
                }
                holder.titleView.setText(item.getTitle());
                // Combines the formatted event date with the event's own time string.
                holder.descriptionView.setText(String.format("%s, начало в %s", mDateFormat.format(item.getDate()), item.getTime()));
                // Visibility is set in both branches because a recycled row may still show the
                // badge from an earlier event.
                if(item.getIsNew())
                    holder.premiereView.setVisibility(View.VISIBLE);
                else
                    holder.premiereView.setVisibility(View.GONE);

                // The listener captures the position of this bind and reads the event from
                // mObjects again when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Log.d(TAG, String.format("onListItemClick(%d)", position));
                        final ScheduleEvent selectedItem = mObjects.get(position);
                        showEventDialog(selectedItem, mDateFormat);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }

        public void setObjects(List<ScheduleEvent> objects) {
            // Keeps the given list reference and refreshes every row.
            this.mObjects = objects;
            notifyDataSetChanged();
        }
    }

    /**
     * Opens no dialog itself: it sends the event id as the argument of an "afisha" action to the
     * hosting BaseActivity.
     */
    private void showEventDialog(ScheduleEvent event, SimpleDateFormat dateFormat)
    {
        final BaseActivity activity = (BaseActivity)getActivity();
        activity.performAction("afisha", event.getId().toString());
    }
}
