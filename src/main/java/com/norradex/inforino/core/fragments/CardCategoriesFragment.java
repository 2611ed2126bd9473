/*
 * Shows a vertical, divider-separated list of category names and, while the view exists, replaces
 * the activity's action-bar logo with a header text. onCreateView sets up the RecyclerView with an
 * empty adapter, calls fetchCardsData, then switches the header. onDestroyView switches the logo
 * back and clears the header text. Both steps look up ab_logo and ab_header in the hosting
 * activity, so its layout must contain those views.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.ui.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import trikita.log.Log;

public class CardCategoriesFragment extends BaseFragment {
    private static final String TAG = CardCategoriesFragment.class.getSimpleName();

    /**
     * The adapter is rebuilt each time the view is created, so the list starts empty every time.
     */
    CardCategoriesAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_card_categories, container, false);

        StyleHelper.setBodyBackground(rootView);

        mAdapter = new CardCategoriesAdapter();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.card_categories_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.line_divider)));
        recyclerView.setAdapter(mAdapter);

        fetchCardsData();

        setUpCardHeader();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Reverses setUpCardHeader, so the action bar looks as it did before this screen was
        // shown.
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.GONE);
        ((TextView) getActivity().findViewById(R.id.ab_header)).setText("");
    }

    private void fetchCardsData() {
    }

    private void setUpCardHeader() {
        // Runs from onCreateView, so the activity's layout must already be inflated when this
        // fragment creates its view.
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.GONE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.ab_header)).setText("Категория");
    }

    private class CardCategoriesAdapter extends RecyclerView.Adapter<CardCategoriesAdapter.CardCategoriesViewHolder> {
        /**
         * Items are only ever appended, so calling addCardItems twice with the same list shows
         * each name twice.
         */
        List<String> mCategories = new ArrayList<>();

        void addCardItems(List<String> list) {
            // A null list is ignored and the adapter is not notified.
            if (list != null) {
                mCategories.addAll(list);
                notifyDataSetChanged();
            }
        }

        @Override
        public CardCategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_card_category, parent, false);
            return new CardCategoriesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardCategoriesViewHolder holder, int position) {
            // Each row shows its category string as given, with no formatting.
            String category = mCategories.get(position);
            holder.textView.setText(category);
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }

        class CardCategoriesViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            CardCategoriesViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.card_category_text);
            }
        }
    }
}
