/*
 * Lists every stored card upload vertically, newest first, with a date and time line per row,
 * opens a card on tap, and deletes it after a confirmation dialog. Other code can mark upload ids
 * through addEntityToUpdate. The next fetchCardsData reloads those entities from the database
 * before sorting, then empties the static set. A tap sets
 * CardListFragmentPreview.showAlertNoChanges and asks the activity to perform "card_list_preview"
 * with the card id. A confirmed delete removes the card's params, then its images, then the card
 * itself from the database, and then removes only that row from the list.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.CardUpload;
import com.norradex.inforino.core.ui.DividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import trikita.log.Log;

public class CardListFragment extends BaseFragment {
    private static final String TAG = CardListFragment.class.getSimpleName();
    CardListItemAdapter mAdapter;
    /**
     * Static, so it is shared by all instances; this class only ever resets it to false when its
     * view is destroyed.
     */
    public static boolean navigateBack = false;
    /**
     * Day, full month name and short weekday in the default locale, for example "5 March, Tue" in
     * English. Rebuilt on each onCreateView.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * 24-hour clock, for example "14:07".
     */
    private SimpleDateFormat mTimeFormat;

    /**
     * Static so marks survive while no list view exists. Being a set, it refreshes an id marked
     * several times only once.
     */
    static Set<Long> cardUploadIdsToUpdate = new HashSet<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_card_list, container, false);

        StyleHelper.setBodyBackground(rootView);

        mDateFormat = new SimpleDateFormat("d MMMM, E", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Must be created before fetchCardsData, which writes straight into mAdapter.
        mAdapter = new CardListItemAdapter();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.card_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.line_divider), false, true));
        recyclerView.setAdapter(mAdapter);

        fetchCardsData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        navigateBack = false;
    }

    private void fetchCardsData() {
        DaoSession session = Core.getInstance().getDaoSession();
        List<CardUpload> cards = session.getCardUploadDao().loadAll();
        // reload entities that were changed elsewhere
        for (CardUpload card: cards) {
            if (cardUploadIdsToUpdate.contains(card.getId())) {
                // refresh reloads the entity's fields from the database, so changes made through
                // another path show up here.
                card.refresh();
            }
        }
        // Cleared after the loop, so marked ids not present among the loaded cards are dropped as
        // well.
        cardUploadIdsToUpdate.clear();
        // newest first
        Collections.sort(cards, new Comparator<CardUpload>() {
            @Override
            public int compare(CardUpload lhs, CardUpload rhs) {
                return lhs.getDate().getTime() > rhs.getDate().getTime() ? -1
                        : ((lhs.getDate().getTime() < rhs.getDate().getTime()) ? 1 : 0);
            }
        });
        // The adapter is new on each onCreateView, so appending here fills an empty list rather
        // than adding duplicates.
        mAdapter.addCardItems(cards);
    }


    /**
     * Called from outside, and the id is refreshed on the next load of this list. A null id would
     * be stored too, but no card can match it.
     */
    public static void addEntityToUpdate(Long id) {
        cardUploadIdsToUpdate.add(id);
    }

    private class CardListItemAdapter extends RecyclerView.Adapter<CardListItemAdapter.CardListItemViewHolder> {
        List<CardUpload> mCardItems = new ArrayList<>();

        CardListItemAdapter() {
            super();
        }

        /**
         * Appends rather than replaces and redraws the whole list. A null list is ignored.
         */
        void addCardItems(List<CardUpload> items) {
            if (items != null) {
                mCardItems.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public CardListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_list, parent, false);
            return new CardListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CardListItemViewHolder holder, int position) {
            final CardUpload item = mCardItems.get(position);
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
            }
            else {
                if (item.getImages() != null && item.getImages().size() > 0) {
                    Picasso.with(CardListFragment.this.getContext())
                            .load(Uri.parse(item.getImages().get(0).getPhotoUrl()))
                            .centerInside()
                            .fit()
                            .error(ContextCompat.getDrawable(CardListFragment.this.getContext(), R.drawable.ic_no_image_icon_6))
                            .into(holder.imageView);
                }
                else {
                    Picasso.with(CardListFragment.this.getContext()).cancelRequest(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                }

                if (item.getParams() != null && item.getParams().size() > 0 && (!item.getParams().get(0).getValue().equals(""))) {
                    holder.titleView.setText(item.getParams().get(0).getValue());
                }
                else {
                    if (item.getTitle() != null && !item.getTitle().equals("")) {
                        holder.titleView.setText(item.getTitle());
                    }
                    else {
                        holder.titleView.setText(getString(R.string.card_list_item_title_placeholder));
                    }
                }

                // getUpdated is a Boolean, so null counts as not updated. Both strings take the
                // formatted date first and then the time.
                if (item.getUpdated() != null && item.getUpdated()) {
                    holder.descriptionView.setText(getString(R.string.card_list_item_title_description_updated,
                            mDateFormat.format(item.getDate()), mTimeFormat.format(item.getDate())));
                }
                else {
                    holder.descriptionView.setText(getString(R.string.card_list_item_title_description,
                            mDateFormat.format(item.getDate()), mTimeFormat.format(item.getDate())));
                }
                // Set anew on each bind so the captured item always matches the row being shown.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardListFragmentPreview.showAlertNoChanges = true;
                        ((BaseActivity) getActivity()).performAction("card_list_preview", item.getId());
                    }
                });

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If show returns null, no dialog appears and nothing is deleted.
                        final BaseDialog dlg = BaseDialog.show(CardListFragment.this, getString(R.string.card_list_item_image_delete), "", "Отменить", "Удалить");
                        if (dlg != null) {
                            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Object result = dlg.getSelectedButton();
                                    // "2" is the delete button
                                    if (result != null && result.equals("2")) {
                                        // The position is read when the dialog closes, not when
                                        // the row was bound, because rows may have moved since
                                        // then.
                                        int adapterPosition = holder.getAdapterPosition();
                                        if (adapterPosition == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        // Child rows are deleted before the card, and the
                                        // in-memory lists are cleared so the cached entity keeps
                                        // no deleted children.
                                        Core.getInstance().getDaoSession().getCardUploadParamsDao().deleteInTx(item.getParams());
                                        item.getParams().clear();
                                        Core.getInstance().getDaoSession().getCardUploadImageDao().deleteInTx(item.getImages());
                                        item.getImages().clear();
                                        Core.getInstance().getDaoSession().getCardUploadDao().delete(item);
                                        // Removing the item and notifying only that position keeps
                                        // the other rows and their animations intact. A row
                                        // already detached has no position and is skipped above.
                                        mCardItems.remove(adapterPosition);
                                        notifyItemRemoved(adapterPosition);
                                    }
                                }
                            });
                        }

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return mCardItems.size();
        }

        /**
         * Caches the row's views once per holder, so binding avoids repeated findViewById lookups.
         */
        class CardListItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout contentView;
            TextView titleView;
            TextView descriptionView;
            ImageButton deleteView;

            CardListItemViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.card_list_item_image);
                contentView = (LinearLayout) itemView.findViewById(R.id.card_list_item_content);
                titleView = (TextView) itemView.findViewById(R.id.card_list_item_title);
                descriptionView = (TextView) itemView.findViewById(R.id.card_list_item_description);
                deleteView = (ImageButton) itemView.findViewById(R.id.card_list_item_delete);
            }
        }
    }
}
