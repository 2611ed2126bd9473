/*
 * Lists the orders stored in the local database and lets the user delete one or load its items
 * back into the cart. onCreate builds the Api service. onCreateView fills a RecyclerView with
 * every stored Order through the inner adapter and, when there are none, shows a dialog whose
 * dismissal runs the "start" action. Each row shows a thumbnail from the order's first item, the
 * order type, the date and the total. The row click handlers either delete rows through the order
 * DAOs or rebuild the cart, fetching remote products through the Api while the shared progress
 * fields and HUD track completion.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.CompositePosition;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemVariant;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderDao;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.database.OrderItemDao;
import com.norradex.inforino.core.pravzhizn.Api;
import com.norradex.inforino.core.pravzhizn.Detail;
import com.norradex.inforino.core.ui.InforinoButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryFragment extends BaseFragment {
    private final static String TAG = "OrderHistoryFragment";

    /**
     * Service created in onCreate; the adapter uses it to fetch products of item type 3, both for
     * row thumbnails and when repeating an order.
     */
    private Api mService;
    /**
     * Counts product responses, successful or failed, received while repeating an order; each
     * callback passes the old value to the HUD and then increments it.
     */
    private int mProgress;
    /**
     * Item count of the order being repeated, recorded when the HUD is first created; when
     * mProgress reaches it in onResponse, the HUD closes and the cart opens.
     */
    private int mTotalProgress;
    /**
     * Created on the first repeat click and reused afterwards, so its max progress and
     * mTotalProgress are set only in that first branch.
     */
    private KProgressHUD mProgressHUD;


    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    public static OrderHistoryFragment newInstance() {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, which runs before onCreateView, so the service exists before any row
        // is bound and its callbacks use it.
        mService = PriceListApiFragment.createApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_recycler, container, false);

        StyleHelper.setBodyBackground(rootView);
        OrderHistoryAdapter adapter = new OrderHistoryAdapter(new ArrayList<Order>());
        // The adapter starts with an empty list; setObjects then swaps in the queried list, which
        // is a different instance, so the adapter is notified.
        adapter.setObjects(Core.getInstance().getDaoSession().getOrderDao().queryBuilder().list());

        RecyclerView recyclerView = rootView.findViewById(R.id.simple_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Queries again only to test for emptiness; with no saved orders, dismissing the dialog
        // asks the host activity, cast to BaseActivity, to perform "start".
        if (Core.getInstance().getDaoSession().getOrderDao().queryBuilder().list().size() == 0) {
            BaseDialog dialog = BaseDialog.show(this, getString(R.string.no_saved_orders), "", new String[]{getString(R.string.ok)});
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((BaseActivity) getActivity()).performAction("start");
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is emptied on every resume, so coming back to this screen discards whatever
        // cart was built before.
        Cart.getInstance().clean();
    }

   /**
    * Adapter over Order rows; it holds both DAOs so a delete click can remove an order with its
    * items and then requery the table.
    */
   private class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> {
        List<Order> mObjects;
        private OrderDao mOrderDao;
        private OrderItemDao mOrderItemsDao;
        private SimpleDateFormat mDateFormat;

        public OrderHistoryAdapter(List<Order> objects) {

            mObjects = objects;
            mOrderDao = Core.getInstance().getDaoSession().getOrderDao();
            mOrderItemsDao = Core.getInstance().getDaoSession().getOrderItemDao();
            // Day without padding, two-digit month, four-digit year: 5 March 2021 renders as
            // "5.03.2021".
            mDateFormat = new SimpleDateFormat("d.MM.yyyy", Locale.getDefault());
        }

        /**
         * Compares by identity only: passing the same list instance again does not refresh, while
         * the freshly queried list after a delete always triggers notifyDataSetChanged.
         */
        public void setObjects(List<Order> objects) {
            if (objects != mObjects) {
                mObjects = objects;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public OrderHistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_order, parent, false);
            return new OrderHistoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final OrderHistoryViewHolder holder, int position) {

            final Order order = mObjects.get(position);
            if (holder.itemView != null && order != null) {
                List<OrderItem> orders = order.getContents();
                // Only the first OrderItem supplies the thumbnail, and its item type picks the
                // source: 2 loads a price product, 3 fetches the product from the API, and any
                // other type loads a menu item.
                if (orders.size() > 0) {
                    Long id = orders.get(0).getItemId();
                    int itemType = orders.get(0).getItemType();
                    PurchasableHelper purchasableHelper = null;
                    switch (itemType) {

                        case 2:
                            purchasableHelper = PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(id));
                            break;
                        case 3:

                            // The placeholder goes in first because the image arrives
                            // asynchronously; the callback loads into the holder captured here,
                            // whatever row it shows by then.
                            holder.imageView.setImageResource(R.drawable.placeholder_gallery);
                            mService.getProduct(id, null, null).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                    // Only a 200 response with a succeeded body yields a Detail
                                    // whose element supplies the image URL; any other response
                                    // leaves the placeholder in place.
                                    if (response.code() == 200 && response.body().isSucceeded()) {
                                        Detail detail = (Detail) response.body().getPayload(Detail.class);
                                        Picasso.with(getActivity()).load(PurchasableHelper.from(detail.element).getImageUrl()).placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery).into(holder.imageView);

                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    // Failures are only logged, with the request URL and the
                                    // exception, so the row keeps its placeholder.
                                    Crashlytics.log(Log.ERROR, "OrderHistory", call.request().url().toString());
                                    Crashlytics.logException(t);
                                }
                            });
                            break;
                        default:
                            purchasableHelper = PurchasableHelper.from(Core.getInstance().getDaoSession().getMenuItemDao().load(id));
                            break;
                    }
                    if (purchasableHelper != null) {
                        String image = purchasableHelper.getImageUrl();
                        // A null or empty URL skips the load, so the view keeps whatever image it
                        // already had.
                        if (!TextUtils.isEmpty(image)) {
                            Picasso.with(getActivity()).load(image).placeholder(R.drawable.placeholder_gallery).error(R.drawable.placeholder_gallery).into(holder.imageView);
                        }
                    }
                } else {
                    // For an order without items, any pending Picasso load into this recycled view
                    // is cancelled before the placeholder is set, so an older request cannot
                    // replace it.
                    Picasso.with(getActivity()).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.placeholder_gallery);
                }
                // Order type codes map to labels: 2 pickup, 3 preorder, 4 the delivery_tc string,
                // 5 post, and any other value, 1 included, plain delivery.
                switch (order.getType()) {
                    case 2:
                        holder.typeView.setText(R.string.order_type_pickup);
                        break;
                    case 3:
                        holder.typeView.setText(R.string.order_type_preorder);
                        break;
                    case 4:
                        holder.typeView.setText(R.string.order_type_delivery_tc);
                        break;
                    case 5:
                        holder.typeView.setText(R.string.order_type_post);
                        break;
                    default:
                        holder.typeView.setText(R.string.order_type_delivery);
                        break;
                }
                holder.dateView.setText(mDateFormat.format(order.getDate()));
                holder.priceView.setText(StyleHelper.getFormattedPrice(order.getPrice()));
                // Deletes every OrderItem of the order, then the Order itself, then rebinds the
                // adapter to a fresh query of all orders.
                holder.removeOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (OrderItem item : order.getContents()) {
                            mOrderItemsDao.delete(item);
                        }
                        mOrderDao.delete(order);
                        setObjects(mOrderDao.queryBuilder().list());
                    }
                });

                InforinoButton mRepeatOrderButton = (InforinoButton) holder.itemView.findViewById(R.id.button_restore_cart);
                // Repeating an order clears the cart and adds each item of this order with its
                // stored quantity, then opens the cart with the "repeat" argument.
                mRepeatOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Cart.getInstance().clean();
                        if (mProgressHUD == null) {
                            mProgressHUD = KProgressHUD.create(getActivity())
                                    .setCancellable(false)
                                    .show();
                            mProgressHUD.setMaxProgress(order.getContents().size());
                            mTotalProgress = order.getContents().size();
                        }
                        for (final OrderItem item : order.getContents()) {
                            Long id = item.getItemId();
                            int itemType = item.getItemType();
                            PurchasableHelper purchasableHelper = null;
                            // Item type picks how the purchasable is rebuilt: 1 a menu item by id,
                            // 3 a remote product, 4 a CompositePosition from the itemAddition
                            // string, 6 a menu item plus the variant whose id is parsed from
                            // itemAddition, any other type a price product by id.
                            switch (itemType) {

                                case 1:
                                    purchasableHelper = PurchasableHelper.from(Core.getInstance().getDaoSession().getMenuItemDao().load(id));
                                    break;
                                case 3:

                                    mService.getProduct(id, null, null).enqueue(new Callback<ApiResponse>() {
                                        @Override
                                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                            // setProgress receives the value before the increment,
                                            // so the first response reports 0 and leaves mProgress
                                            // at 1.
                                            mProgressHUD.setProgress(mProgress++);
                                            if (response.code() == 200 && response.body().isSucceeded()) {
                                                Detail detail = (Detail) response.body().getPayload(Detail.class);
                                                Cart.getInstance().modifyOrder(PurchasableHelper.from(detail.element), item.getQuantity());
                                            }
                                            // Only the success callback checks for completion,
                                            // comparing against the item count recorded when the
                                            // HUD was created.
                                            if (mTotalProgress == mProgress) {
                                                mProgressHUD.dismiss();
                                                ((BaseActivity) getActivity()).performAction("ab_cart_button", "repeat");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                                            mProgressHUD.setProgress(mProgress++);
                                            Crashlytics.log(Log.ERROR, "OrderHistory", call.request().url().toString());
                                            Crashlytics.logException(t);
                                        }
                                    });
                                    return;
                                case 4: {
                                    CompositePosition position1 = new CompositePosition(item.getItemAddition());
                                    purchasableHelper = PurchasableHelper.from(position1);
                                    break;
                                }
                                case 6: {
                                    MenuItem menuItem = Core.getInstance().getDaoSession().getMenuItemDao().load(item.getItemId());
                                    // itemAddition must hold the variant id as a decimal string;
                                    // otherwise Long.parseLong throws NumberFormatException.
                                    MenuItemVariant menuItemVariant = Core.getInstance().getDaoSession().getMenuItemVariantDao().load(Long.parseLong(item.getItemAddition()));
                                    purchasableHelper = PurchasableHelper.from(menuItem, menuItemVariant);
                                    break;
                                }
                                default:
                                    purchasableHelper = PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(id));
                                    break;
                            }
                            // When no helper was built the item is skipped rather than added to
                            // the cart.
                            if (purchasableHelper != null) {
                                Cart.getInstance().modifyOrder(purchasableHelper, item.getQuantity());
                            }
                        }
                        // Reached only when no item was of type 3; the HUD is dismissed at once
                        // and the host activity opens the cart in repeat mode.
                        mProgressHUD.dismiss();
                        ((BaseActivity) getActivity()).performAction("ab_cart_button", "repeat");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mObjects.size();
        }


        /**
         * Looks up the row views of list_item_order once per inflated row, so binding only sets
         * their content.
         */
        public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView typeView;
            TextView dateView;
            TextView priceView;
            ImageView removeOrder;
            InforinoButton button;


            public OrderHistoryViewHolder(final View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.order_list_item_image);
                typeView = itemView.findViewById(R.id.order_list_item_type);
                dateView = itemView.findViewById(R.id.order_list_item_date);
                priceView = itemView.findViewById(R.id.order_list_item_price);
                removeOrder = itemView.findViewById(R.id.order_remove);
                button = itemView.findViewById(R.id.button_restore_cart);

            }
        }
    }

}
