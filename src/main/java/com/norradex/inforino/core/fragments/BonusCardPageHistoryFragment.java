/*
 * Lists the bonus card's transaction history under its balance, both taken from the card held in
 * Core. onCreateView sets up the date formatter, the grey header row, a RecyclerView with a
 * divider decoration and the adapter, then calls reload. reload clears the adapter and refills it
 * from the card's History. The inner adapter binds each BonusCardHistory through the view holder,
 * which formats the date, picks a label and colour by the sign of the change, and shows its size.
 * Both inner classes are non-static so the holder can use the fragment's formatter.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardHistory;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BonusCardPageHistoryFragment extends BaseFragment {

    private TextView mBalanceView;
    private BonusCardHistoryAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SimpleDateFormat mFormatter;

    public BonusCardPageHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_history, container, false);

        // The pattern puts day, month and two-digit year on one line and hours and minutes on a
        // second, so the date cell is two lines tall. It must exist before the adapter binds any
        // row.
        mFormatter = new SimpleDateFormat("dd.MM.yy\nHH:mm", Locale.getDefault());

        mBalanceView = (TextView) rootView.findViewById(R.id.bonus_card_balance);
        View bonusOfferHeader = rootView.findViewById(R.id.bonus_history_row);
        // Tints the static header row so it stands apart from the data rows below it.
        int grey = getResources().getColor(R.color.light_gray_alpha);
        bonusOfferHeader.setBackgroundColor(grey);

        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.bonus_history_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(
                new SimpleDividerItemDecoration(getActivity(),
                        ContextCompat.getColor(getActivity(), R.color.light_gray),
                        StyleHelper.getDimension(R.dimen.line_border),
                        StyleHelper.getDimension(R.dimen.standard_padding)));
        mAdapter = new BonusCardHistoryAdapter();
        mRecyclerView.setAdapter(mAdapter);

        reload();

        return rootView;
    }

    public static BonusCardPageHistoryFragment newInstance() {
        return new BonusCardPageHistoryFragment();
    }

    public void reload() {
        final BonusCard card = Core.getInstance().getBonusCard();
        if (mBalanceView != null) {
            // Unlike the card page, the balance here uses the device locale, so the decimal
            // separator follows the user's settings.
            mBalanceView.setText(String.format(Locale.getDefault(), "%.2f", card.getBalance()));

            // Clearing first means repeated reloads replace the list rather than append to it. A
            // null History leaves the list empty.
            mAdapter.clear();
            if (card.History != null) {
                mAdapter.addAll(card.History);
            }
        }
    }

    private class BonusCardHistoryAdapter extends RecyclerBindableAdapter<BonusCardHistory, BonusCardHistoryViewHolder> {

        @Override
        protected void onBindItemViewHolder(BonusCardHistoryViewHolder viewHolder, int position, int type) {
            viewHolder.bindView(getItem(position), position);
        }

        @Override
        protected BonusCardHistoryViewHolder viewHolder(View view, int type) {
            return new BonusCardHistoryViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            // Every row uses the same layout, whatever the view type.
            return R.layout.list_item_bonus_history;
        }
    }

    private class BonusCardHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView mDateView;
        private final TextView mOperationView;
        private final TextView mChangeView;
        private final TextView mCommentView;

        public BonusCardHistoryViewHolder(View itemView) {
            super(itemView);

            mDateView = (TextView) itemView.findViewById(R.id.bonus_history_date);
            mOperationView = (TextView) itemView.findViewById(R.id.bonus_history_op);
            mChangeView = (TextView) itemView.findViewById(R.id.bonus_history_change);
            mCommentView = (TextView) itemView.findViewById(R.id.bonus_history_comment);
        }

        public void bindView(BonusCardHistory item, int position) {
            mDateView.setText(mFormatter.format(item.Date));
            // A change of exactly 0 counts as the non-negative case and gets the first label in
            // green. Only negative values get the second label in red.
            mOperationView.setText(item.Change >= 0.0f ? "Зачисление" : "Списание");
            mOperationView.setTextColor(item.Change >= 0.0f ? Color.parseColor("#00CC00") : Color.parseColor("#CC0000"));
            // Only the magnitude is shown, rounded to a whole number, so -12.6 shows as 13; the
            // sign is carried by the label and colour.
            mChangeView.setText(String.format(Locale.getDefault(), "%.0f", Math.abs(item.Change)));
            mCommentView.setText(item.Comment);
        }

    }
}
