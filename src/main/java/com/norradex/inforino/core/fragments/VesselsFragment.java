/*
 * Lists vessels with a live search box and opens the chosen vessel through the hosting activity.
 * All ships with a non-empty vessel name are loaded into a filterable adapter when the view is
 * created, and each keystroke passes the search text to the adapter's filter. The list is shown
 * only while the search box holds text. A tapped row hides the soft keyboard, then hands the
 * ship's id to the activity under the "vessels" action. The screen title is captured in onCreate
 * and reapplied on every resume.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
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
import com.norradex.inforino.core.database.Ship;
import com.norradex.inforino.core.database.ShipDao;

public class VesselsFragment extends BaseFragment {

    /**
     * The arguments array is not stored, so every instance is configured the same way.
     */
    public static VesselsFragment newInstance(Object[] arguments) {
        VesselsFragment fragment = new VesselsFragment();
        return fragment;
    }

    private RecyclerView mRecycler;
    private VesselAdapter mAdapter;
    private AppCompatEditText mSearchField;

    /**
     * Title taken from the navigation manager at creation, so later changes to that title do not
     * reach this screen.
     */
    private String mTitle;


    public VesselsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getBaseActivity().getNavigationManager().Title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vessels, container, false);
        StyleHelper.setBodyBackground(rootView);

        mSearchField = (AppCompatEditText) rootView.findViewById(R.id.search_field);
        mSearchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher reads mAdapter and mRecycler, which are assigned further down in
                // this method. It relies on no text change arriving before onCreateView finishes.
                mAdapter.getFilter().filter(s);
                // INVISIBLE rather than GONE keeps the list's layout space while the query is
                // empty.
                mRecycler.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAdapter = new VesselAdapter();
        mAdapter.addAll(Core.getInstance().getDaoSession().getShipDao()
                .queryBuilder().where(ShipDao.Properties.Vessel.notEq("")).list());
        mRecycler = (RecyclerView) rootView.findViewById(R.id.simple_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume so the activity title matches this list again whenever the
        // fragment returns to the foreground.
        getBaseActivity().setTitle(mTitle);
    }

    /**
     * Hides the keyboard first, if any view has focus, so it does not stay open over the next
     * screen; then passes the id to the activity's "vessels" action.
     */
    private void onItemSelected(Long itemId) {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getBaseActivity().performAction("vessels", itemId);
    }


    /**
     * Public adapter that filters ships by the text from itemToString and binds them through
     * ShipViewHolder.
     */
    public class VesselAdapter extends FilterBindableAdapter<Ship, ShipViewHolder> {

        @Override
        protected void onBindItemViewHolder(ShipViewHolder holder, int position, int type) {
            holder.bindView(getItem(position), position);
        }

        @Override
        protected ShipViewHolder viewHolder(View view, int type) {
            return new ShipViewHolder(view);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_vessel;
        }

        @Override
        public long getItemId(int position) {
            // Uses the database id as the stable item id; it is unboxed, so it must be non-null.
            return getItem(position).getId();
        }

        @Override
        protected String itemToString(Ship item) {
            // The filter searches this combined text. For example, a ship named "Aurora" with IMO
            // "9876543" is matched against "Aurora 9876543", so either the name or the number can
            // be typed.
            return item.getVessel() + " " + item.getImo();
        }

    }

    private class ShipViewHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind, so a recycled holder reports the ship it currently shows rather
         * than an earlier one.
         */
        private Long mItemId;
        private final TextView mTitleView;
        private final TextView mSubtitleView;
        private final TextView mAdditionalView;

        public ShipViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(mItemId);
                }
            });
            mTitleView = (TextView) itemView.findViewById(R.id.list_item_title);
            mSubtitleView = (TextView) itemView.findViewById(R.id.list_item_subtitle);
            mAdditionalView = (TextView) itemView.findViewById(R.id.list_item_additional);
        }

        public void bindView(Ship item, int position) {
            mItemId = item.getId();
            mTitleView.setText(item.getVessel());
            mSubtitleView.setText(item.getOperator());
            // Forced visible on every bind, so the IMO line always shows, with the "not available"
            // text when the IMO is empty.
            mAdditionalView.setVisibility(View.VISIBLE);
            mAdditionalView.setText(getString(R.string.vessel_imo_arg,
                    TextUtils.isEmpty(item.getImo()) ? getString(R.string.not_available) : item.getImo()));
        }

    }

}
