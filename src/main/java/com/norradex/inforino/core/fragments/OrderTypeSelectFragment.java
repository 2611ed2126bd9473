/*
 * Shows the available order types as a list and passes the chosen one to the host activity. The
 * adapter is filled once from Core's OrderTypeDetails list, if present. Each row's view holder
 * binds a title and three subtitle/value pairs and remembers its position. When a row's ripple
 * animation completes, onItemSelected looks up that row, converts its Alias with
 * OrderTypeEnum.fromString and performs the "ab_cart_button" action with the result.
 */
package com.norradex.inforino.core.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.dto.OrderTypeDetails;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;
import com.norradex.inforino.core.ui.TitledTextView;

public class OrderTypeSelectFragment extends BaseFragment {
	private OrderTypeSelectAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_order_type_select, container,
				false);
		StyleHelper.setBodyBackground(rootView);
		TextView headerView = (TextView) rootView.findViewById(R.id.header);
		// The header band takes the application style's first color.
		headerView.setBackgroundColor(Core.getInstance().getApplicationStyle().getColor1());

		RecyclerView cityRecycler = (RecyclerView) rootView
				.findViewById(R.id.select_recycler);

		cityRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter = new OrderTypeSelectAdapter();
		cityRecycler.addItemDecoration(new SimpleDividerItemDecoration(
				getActivity(),
				ContextCompat.getColor(getActivity(), R.color.light_gray),
				StyleHelper.getDimension(R.dimen.line_border),
				StyleHelper.getDimension(R.dimen.standard_padding)));
		cityRecycler.setAdapter(mAdapter);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public OrderTypeSelectFragment() {
		// Required empty public constructor
	}

	public static OrderTypeSelectFragment newInstance() {
		OrderTypeSelectFragment fragment = new OrderTypeSelectFragment();
		return fragment;
	}

	/**
	 * Uses the position stored at bind time, turns the row's Alias string into an OrderTypeEnum
	 * value and hands it to the base activity with the "ab_cart_button" action.
	 */
	private void onItemSelected(int position) {
		OrderTypeDetails orderTypeDetails = mAdapter.getItem(position);
		getBaseActivity().performAction("ab_cart_button", BaseCheckoutFragment.OrderTypeEnum.fromString(orderTypeDetails.Alias));
	}


	private class OrderTypeSelectAdapter extends RecyclerBindableAdapter<OrderTypeDetails,	OrderTypeDetailsViewHolder> {

		public OrderTypeSelectAdapter() {
			// Core's list is read only here, at construction; a null list leaves the adapter
			// empty, and nothing in this file refills it later.
			if(Core.getInstance().OrderTypeDetails != null){
				this.addAll(Core.getInstance().OrderTypeDetails);
			}
		}

		@Override
		protected void onBindItemViewHolder(OrderTypeDetailsViewHolder holder, int position,
		                                    int viewType) {
			holder.bindView(getItem(position), position);
		}

		@Override
		protected int layoutId(int position) {
			// Every row uses the same layout, whatever its position.
			return R.layout.list_item_order_type_select;
		}

		@Override
		protected OrderTypeDetailsViewHolder viewHolder(View view, int viewType) {
			return new OrderTypeDetailsViewHolder(view);
		}

	}

	private class OrderTypeDetailsViewHolder extends RecyclerView.ViewHolder {

		private final TextView mItemTitle;
		private final TitledTextView mFirstItem;
		private final TitledTextView mSecondItem;
		private final TitledTextView mThirdItem;
		/**
		 * Set in bindView and read by the ripple listener, so a click reports the position this
		 * holder was last bound to.
		 */
		private int mPosition;
		/**
		 * A single-entry ColorStateList whose empty state set matches every view state, so the
		 * text always shows the style's second color.
		 */
		private final ColorStateList TEXT_COLOR = new ColorStateList(new int[][] { new int[0] },
				new int[] { Core.getInstance().getApplicationStyle().getColor2() }
		);


		public OrderTypeDetailsViewHolder(View itemView) {
			super(itemView);

			// The row layout's root must be a RippleView or this cast throws ClassCastException;
			// selection fires when the ripple completes, not on the touch itself.
			RippleView rippleView = (RippleView) itemView;
			rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					onItemSelected(mPosition);
				}
			});

			mItemTitle = (TextView) itemView.findViewById(R.id.item_title);

			mFirstItem = (TitledTextView) itemView.findViewById(R.id.item_first);
			// The second and third pairs below repeat this same setup; change all three together
			// so rows keep a matching layout.
			mFirstItem.setHideType(View.INVISIBLE);
			mFirstItem.setTitleTextSize(StyleHelper.getDimension(R.dimen.textSize_normal));
			mFirstItem.setTextColor(TEXT_COLOR);
			mFirstItem.setTitleLines(2);
			mFirstItem.setHideWhenTextIsEmpty(false);

			mSecondItem = (TitledTextView) itemView.findViewById(R.id.item_second);
			mSecondItem.setTitleTextSize(StyleHelper.getDimension(R.dimen.textSize_normal));
			mSecondItem.setHideType(View.INVISIBLE);
			mSecondItem.setTextColor(TEXT_COLOR);
			mSecondItem.setTitleLines(2);
			mSecondItem.setHideWhenTextIsEmpty(false);

			mThirdItem = (TitledTextView) itemView.findViewById(R.id.item_third);
			mThirdItem.setTitleTextSize(StyleHelper.getDimension(R.dimen.textSize_normal));
			mThirdItem.setHideType(View.INVISIBLE);
			mThirdItem.setTextColor(TEXT_COLOR);
			mThirdItem.setTitleLines(2);
			mThirdItem.setHideWhenTextIsEmpty(false);
		}

		public void bindView(OrderTypeDetails item, int position) {
			// Fields map in order: Subtitle1/Value1 to the first pair, Subtitle2/Value2 to the
			// second, Subtitle3/Value3 to the third.
			mItemTitle.setText(item.Title);

			mFirstItem.setTitle(item.Subtitle1);
			mFirstItem.setText(item.Value1);

			mSecondItem.setTitle(item.Subtitle2);
			mSecondItem.setText(item.Value2);

			mThirdItem.setTitle(item.Subtitle3);
			mThirdItem.setText(item.Value3);

			mPosition = position;
		}
	}
}
