/*
 * Shows the shopping cart: entries of the shared Cart singleton are listed in a RecyclerView next
 * to an order summary, and the checkout button forwards its click, with its tags, to the hosting
 * BaseActivity. While building the view it may pick an order-type alias and write it into
 * Core.OrderAlias, the button's argument tag and the summary; the order-type row clears that alias
 * and runs an action to choose again. The fragment registers as Cart's total-change listener, so
 * each cart change refreshes the summary, rebinds the list and swaps between list and empty view.
 * The adapter reads Cart by position with no copy of its own.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.AnalyticsManager;
import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.CompositePosition;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuCategoryParamValueDao;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.RoundPlusMinusControl;
import com.norradex.inforino.core.ui.SimpleDividerItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CartFragment extends BaseFragment implements OnPreExitFragmentListener, Cart.OnTotalChangeListener {
    private static final String TAG = "CartFragment";

    /**
     * Argument keys; each factory sets only one of them, and onCreate reads both with defaults.
     */
    private static final String ARG_REPEAT_ORDER = "ARG_REPEAT_ORDER";
    private static final String ARG_ORDER_TYPE   = "ARG_ORDER_TYPE";

    /**
     * Stays null unless the enum factory was used; it is honoured only when ExtendedCartEnabled is
     * on.
     */
    private String mOrderType;
    private TextView mCurrentAddressView;
    private RecyclerView mRecycler;
    private View mEmptyView;
    private InforinoButton mCheckoutDelivery;

    /**
     * True only when created through the boolean factory with true; it decides whether a
     * back-press exit empties the cart.
     */
    private boolean mRepeatOrder;
    private CartAdapter mAdapter;
    private OrderSummary mOrderSummary;

    public CartFragment() {
    }

    public static CartFragment newInstance(boolean repeatOrder) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REPEAT_ORDER, repeatOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the enum's toString() text, so the string alias later put into Core.OrderAlias is
     * that text.
     */
    public static CartFragment newInstance(BaseCheckoutFragment.OrderTypeEnum argument) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_TYPE, argument.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, false and null.
        if (getArguments() != null) {
            mRepeatOrder = getArguments().getBoolean(ARG_REPEAT_ORDER, false);
            mOrderType = getArguments().getString(ARG_ORDER_TYPE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_cart, container, false);
        StyleHelper.setBodyBackground(layout);

        mCurrentAddressView = (TextView) layout.findViewById(R.id.current_address);
        mCheckoutDelivery = (InforinoButton) layout.findViewById(R.id.cart_checkout);

        // The action name tag rides on the button view into the activity's onClick, so BeautyShop
        // apps get a different action from the same button.
        if (Core.getInstance().getApplicationStyle().getApplicationType() == AppType.BeautyShop) {
            mCheckoutDelivery.setTag(R.id.inforino_action_name, "create_appointment");
        } else {
            mCheckoutDelivery.setTag(R.id.inforino_action_name, "checkout_select");
        }
        mOrderSummary = (OrderSummary) layout.findViewById(R.id.order_summary);


        // An alias is chosen only with a single service or the extended cart; otherwise it stays
        // null and the order-type row is hidden. Priority runs: explicit argument, existing
        // OrderAlias, then tc delivery, pickup, preorder, post delivery, plain delivery. Example:
        // extended cart off, OrderAlias empty, no tc delivery but pickup available gives "pickup".
        String orderType = null;
        if (OrderHelper.hasOnlyOneService() || Core.getInstance().getApplicationStyle().ExtendedCartEnabled) {
            if (Core.getInstance().getApplicationStyle().ExtendedCartEnabled && !TextUtils.isEmpty(mOrderType)) {
                orderType = mOrderType;
            } else if (!TextUtils.isEmpty(Core.getInstance().OrderAlias)) {
                orderType = Core.getInstance().OrderAlias;
            } else if (Core.getInstance().hasTCDelivery()) {
                orderType = "delivery_tc";
            } else if (Core.getInstance().hasPickup()) {
                orderType = "pickup";
            } else if (Core.getInstance().hasPreorder()) {
                orderType = "preorder";
            } else if (Core.getInstance().hasPostDelivery()) {
                orderType = "delivery_post";
            } else {
                orderType = "delivery";
            }

            // Writing back means the next cart built will take the OrderAlias branch and keep this
            // choice until something clears it.
            Core.getInstance().OrderAlias = orderType;
            mCheckoutDelivery.setTag(R.id.inforino_action_argument, orderType);
            mOrderSummary.setOrderTypeAlias(orderType);
            mOrderSummary.setShortSummary(false);
        }

        View orderTypeGroup = layout.findViewById(R.id.cart_order_type_group);
        View orderTypeLine = layout.findViewById(R.id.cart_order_type_line);
        View orderTypeLine2 = layout.findViewById(R.id.cart_order_type_line2);
        // An alias set here is always non-empty, so this branch matches exactly the case where one
        // was chosen above.
        if (!TextUtils.isEmpty(orderType)) {
            OrderType order = OrderHelper.getOrderType(orderType);
            ImageView icon = (ImageView) layout.findViewById(R.id.order_type_image);
            // The icon name is built from the alias, e.g. "pickup" looks up
            // "ic_order_type_pickup".
            icon.setImageResource(StyleHelper.getDrawableWithString(String.format(Locale.getDefault(), "ic_order_type_%s", orderType)));
            TextView orderTypeText = (TextView) layout.findViewById(R.id.order_type_title);
            orderTypeText.setText(order.getTitle());
            orderTypeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the alias first keeps the next cart view from reusing the old
                    // choice, so the selection chain starts over.
                    Core.getInstance().OrderAlias = null;
                    getBaseActivity().performAction("ab_cart_button");
                }
            });

        } else {
            orderTypeGroup.setVisibility(View.GONE);
            orderTypeLine.setVisibility(View.GONE);
            orderTypeLine2.setVisibility(View.GONE);
        }

        mRecycler = (RecyclerView) layout.findViewById(R.id.simple_recycler);
        // Vertical, non-reversed list of cart rows.
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CartAdapter();
        mRecycler.setAdapter(mAdapter);
        // divider
        mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity(),
                ContextCompat.getColor(getActivity(), R.color.light_gray),
                StyleHelper.getDimension(R.dimen.line_border), StyleHelper.getDimension(R.dimen.standard_padding)));

        // Recycler and empty view are toggled only in onTotalChange, so until the first cart
        // change both keep their layout visibility.
        mEmptyView = layout.findViewById(R.id.simple_recycler_empty);

        // Forwarding the clicked view itself lets the activity read the action tags set above.
        mCheckoutDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).onClick(view);
            }
        });
        // Only shows the button; without delivery it keeps whatever visibility the layout gives
        // it.
        if (Core.getInstance().hasDelivery()) {
            mCheckoutDelivery.setVisibility(View.VISIBLE);
        }

        // Only an informational dialog with a single button; the fragment still builds and returns
        // its full layout.
        if (Cart.getInstance().isEmpty()) {
            BaseDialog.show(this, "Ваша корзина пуста", "Вы можете начать делать Заказ.", new String[]{"ОК"});
        }

        // Registration happens on every view creation, so this fragment instance becomes Cart's
        // listener again after a view rebuild.
        Cart.getInstance().setOnTotalChangeListener(this);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from later screens, not only on the first
        // display.
        Core.getAnalytics().logEvent(AnalyticsManager.Event.OrderStarted);

        // The current address line shows only in separate-address mode with a non-zero address id;
        // it is looked up by that id each resume.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode() && Core.getInstance().getAddressId() != 0) {
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(Core.getInstance().getAddressId());
            mCurrentAddressView.setText(address.getTitle());
            mCurrentAddressView.setVisibility(View.VISIBLE);
        } else {
            mCurrentAddressView.setVisibility(View.GONE);
        }

        // Refreshed on resume since cart or address may have changed while another screen was on
        // top.
        mOrderSummary.refresh(null);
    }

    @Override
    public boolean onPreExitFragment(boolean fromBackPress) {
        if (mRepeatOrder && fromBackPress) {
            Cart.getInstance().clean();
        }
        return true;
    }

    /* Adapter implementation */
    private class CartAdapter extends RecyclerBindableAdapter<PurchasableHelper, CartViewHolder> {

        /**
         * Binding reads the entry live from Cart at this position.
         */
        @Override
        protected void onBindItemViewHolder(CartViewHolder viewHolder, int position, int type) {
            CartViewHolder holder = viewHolder;
            holder.bindView(getItem(position), position);
        }

        @Override
        protected CartViewHolder viewHolder(View convertView, int type) {
            return new CartViewHolder(convertView);
        }

        @Override
        protected int layoutId(int type) {
            return R.layout.list_item_cart;
        }

        /**
         * Items come straight from Cart's order list, so count and contents follow the cart, and a
         * redraw needs notifyDataSetChanged from onTotalChange.
         */
        @Override
        public PurchasableHelper getItem(int position) {
            return Cart.getInstance().getOrderList().get(position);
        }

        @Override
        public int getItemCount() {
            return Cart.getInstance().getOrderList().size();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the entries' own ids rather than positions.
            return getItem(position).getId();
        }
    }

    @Override
    public void onTotalChange(int itemsCount, float total) {
        mOrderSummary.refresh(null);
        mAdapter.notifyDataSetChanged();
        mRecycler.setVisibility(mAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds one cart row; views are looked up once per holder and reused across rebinds.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mItemImage;
        private final TextView mItemTitle;
        private final TextView mItemSubtitle;
        private final ImageView mItemRemove;
        private final ImageView mItemNoDiscount;
        private final TextView mItemPrice;
        private final RoundPlusMinusControl mItemControl;

        private int mPosition;
        /**
         * The remove listener reads this field rather than the bound argument, so it acts on the
         * entry most recently bound to this holder.
         */
        private PurchasableHelper mEntry;

        public CartViewHolder(View v) {
            super(v);

            mItemImage = (ImageView) v.findViewById(R.id.cart_item_image);
            mItemTitle = (TextView) v.findViewById(R.id.cart_item_title);
            mItemSubtitle = (TextView) v.findViewById(R.id.cart_item_subtitle);
            mItemRemove = (ImageView) v.findViewById(R.id.cart_item_remove);
            mItemNoDiscount = (ImageView) v.findViewById(R.id.cart_item_nodiscount);
            mItemPrice = (TextView) v.findViewById(R.id.cart_item_price);
            mItemControl = (RoundPlusMinusControl) v.findViewById(R.id.cart_item_plusminus);
            // The plus/minus control is hidden for the app whose id is 74629 and shown otherwise;
            // bindView repeats this check so binding cannot show it again.
            mItemControl.setVisibility(Core.getInstance().getInforinoAppsId() == 74629 ? View.GONE : View.VISIBLE);
            mItemControl.setZeroMode(false);
        }

        public void bindView(final PurchasableHelper data, final int position) {
            mEntry = data;
            mPosition = position;
            // Cancelling any pending load keeps a recycled holder from receiving an image
            // requested for an earlier entry.
            if (TextUtils.isEmpty(data.getImageUrl())) {
                Picasso.with(getActivity()).cancelRequest(mItemImage);
                mItemImage.setImageResource(R.drawable.placeholder_gallery);
            } else {
                // The same placeholder serves while loading and on error.
                Picasso.with(getActivity()).load(data.getImageUrl()).placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery).into(mItemImage);
            }
            // Titles may carry the &quot; entity, which is shown as a plain double quote.
            mItemTitle.setText(mEntry.getTitle().replace("&quot;", "\""));
            // Subtitle depends on type: compliments show the article, composites the titles of
            // chosen params, variants the variant title, and other entries the provider address.
            if (data.getType().equals(PurchasableHelper.Type.Compliment.getValue())) {
                mItemSubtitle.setText(mEntry.getArticle());
                mItemSubtitle.setVisibility(View.VISIBLE);
            } else if (data.getType().equals(PurchasableHelper.Type.Composite.getValue())) {
                mItemSubtitle.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                CompositePosition compositePosition = (CompositePosition) data.getInternal();
                MenuCategoryParamValueDao valueDao = Core.getInstance().getDaoSession().getMenuCategoryParamValueDao();
                // Param titles are joined with ", ", e.g. two params titled A and B give "A, B".
                for (int i = 0; i < compositePosition.getParams().size(); i++) {
                    MenuPositionParamValue paramValue = compositePosition.getParams().get(i);
                    if (paramValue != null) {
                        MenuCategoryParamValue value = valueDao.load(paramValue.getValueId());
                        builder.append(value.getTitle());
                        if (i < compositePosition.getParams().size() - 1) {
                            builder.append(", ");
                        }
                    }
                }
                mItemSubtitle.setText(builder.toString());
            } else if (data.getType().equals(PurchasableHelper.Type.Variant.getValue())) {
                mItemSubtitle.setText(data.getVariant().getTitle());
                mItemSubtitle.setVisibility(View.VISIBLE);
            } else {
                // For plain entries the address shows only when the style has separate providers
                // and the address id loads a record.
                Address address = Core.getInstance().getDaoSession().getAddressDao().load(data.getAddressId());
                if (Core.getInstance().getApplicationStyle().hasSeparateProviders() && address != null) {
                    mItemSubtitle.setText(address.getTitle());
                    mItemSubtitle.setVisibility(View.VISIBLE);
                } else {
                    mItemSubtitle.setVisibility(View.GONE);
                }
            }
            mItemRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes every unit of this entry from the cart.
                    Cart.getInstance().removeAll(mEntry);
                }
            });
            // Compliment rows get no remove button, price or plus/minus control.
            mItemRemove.setVisibility(data.getType().equals(PurchasableHelper.Type.Compliment.getValue()) ? View.GONE : View.VISIBLE);
            // The no-discount mark shows when the entry ignores discounts; otherwise compliments
            // drop it entirely while other rows keep its space as INVISIBLE so row layouts line
            // up.
            mItemNoDiscount.setVisibility(mEntry.isDiscountIgnored() ? View.VISIBLE : data.getType().equals(PurchasableHelper.Type.Compliment.getValue()) ? View.GONE : View.INVISIBLE);
            mItemPrice.setText(StyleHelper.getFormattedPrice(mEntry.getPrice()));
            mItemPrice.setVisibility(data.getType().equals(PurchasableHelper.Type.Compliment.getValue()) ? View.GONE : View.VISIBLE);
            // The control gets the entry on every bind, so a recycled holder adjusts the entry now
            // shown.
            mItemControl.setPurchasable(mEntry);
            if (Core.getInstance().getInforinoAppsId() != 74629) {
                mItemControl.setVisibility(!data.getType().equals(PurchasableHelper.Type.Compliment.getValue()) ? View.VISIBLE : View.GONE);
            }
        }
    }

}
