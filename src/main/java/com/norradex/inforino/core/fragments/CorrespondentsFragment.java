/*
 * Offers a searchable list of all correspondents, loaded into a FilterBindableAdapter when the
 * view is created. Each keystroke filters on agent name, city and country, and the list is visible
 * only while the search field holds text. Selecting a row hides the soft keyboard and passes the
 * id to the activity through performAction("correspondents", id). The title is read from the
 * navigation manager in onCreate and applied again on every resume.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.FilterBindableAdapter;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Correspondent;

import java.util.Locale;

public class CorrespondentsFragment extends BaseFragment {

    private CorrespondentAdapter mAdapter;
    private String mTitle;
    private AppCompatEditText mSearchField;
    private RecyclerView mRecycler;

    /**
     * The arguments are ignored; the fragment needs no state from its caller.
     */
    public static CorrespondentsFragment newInstance(Object[] arguments) {
        return new CorrespondentsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read once, so later changes to the navigation manager's Title do not reach
        // this fragment.
        mTitle = getBaseActivity().getNavigationManager().Title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_correspondents, container, false);
        StyleHelper.setBodyBackground(rootView);

        mAdapter = new CorrespondentAdapter();
        // All correspondent rows are loaded at once when the view is created, before any
        // filtering.
        mAdapter.addAll(Core.getInstance().getDaoSession().getCorrespondentDao().loadAll());

        mSearchField = (AppCompatEditText) rootView.findViewById(R.id.search_field);
        mSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
                // With an empty query the list is made INVISIBLE rather than showing every entry;
                // INVISIBLE keeps its layout space.
                mRecycler.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mRecycler = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().setTitle(mTitle);
    }

    /**
     * The keyboard is hidden using the token of the focused view; if nothing has focus, that step
     * is skipped before the id is passed on.
     */
    private void onItemSelected(Long itemId) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getBaseActivity().performAction("correspondents", itemId);
    }

    private class CorrespondentViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitleView;
        private final TextView mSubtitleView;
        /**
         * Updated on every bind, so the click listener, set once in the constructor, always
         * reports the item currently shown.
         */
        private Long mItemId;

        public CorrespondentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(mItemId);
                }
            });
            mTitleView = (TextView) itemView.findViewById(R.id.list_item_title);
            mSubtitleView = (TextView) itemView.findViewById(R.id.list_item_subtitle);
        }

        public void bindView(Correspondent item, int position) {
            mItemId = item.getId();
            mTitleView.setText(
                    String.format(Locale.getDefault(), "%s (%s)",
                            item.getAddress_city(),
                            item.getAddress_country())
            );
            mSubtitleView.setText(item.getAgentName());
        }
    }

    private class CorrespondentAdapter extends FilterBindableAdapter<Correspondent, CorrespondentViewHolder> {

        @Override
        protected void onBindItemViewHolder(CorrespondentViewHolder viewHolder, int position, int type) {
            viewHolder.bindView(getItem(position), position);
        }

        @Override
        protected CorrespondentViewHolder viewHolder(View view, int type) {
            return new CorrespondentViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            // This layout is reused because it provides the list_item_title and list_item_subtitle
            // views the holder looks up.
            return R.layout.list_item_vessel;
        }

        @Override
        protected String itemToString(Correspondent item) {
            // The text the filter matches against, for example "Acme Oslo Norway", so a search can
            // hit the agent name, city or country.
            return item.getAgentName() + " " + item.getAddress_city() + " " + item.getAddress_country();
        }
    }
}
