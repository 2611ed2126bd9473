/*
 * Shows the detail card for one menu item, which onCreate loads by id from the local database
 * together with the address record it belongs to. onCreate must run before onCreateView, because
 * onCreateView reads both records to fill the title, image, price, calories, weight, volume,
 * description and order button. A cart-total bar follows the Cart singleton through a listener and
 * opens the cart when tapped. When the application style has separate providers, the card also
 * shows a provider header and a list of up to ten featured categories, and adding to the cart
 * scrolls down to that list.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.MenuCategory;
import com.norradex.inforino.core.database.MenuCategoryDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuItemPortion;
import com.norradex.inforino.core.database.MenuItemPrice;
import com.norradex.inforino.core.ui.FeaturedProducts;
import com.norradex.inforino.core.ui.InforinoCartButton;
import com.squareup.picasso.Picasso;

import java.util.List;

import trikita.log.Log;

/**
 * Экран меню. Карточка блюда
 */
public class MenuDetailsFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_MENU_ITEM_ID = "ARG_MENU_ITEM_ID";
    /**
     * Created in onCreateView and registered with the Cart singleton; the field keeps a reference
     * to it.
     */
    private Cart.OnTotalChangeListener mCartOnChangeListener;
    /**
     * Assigned only in the separate-providers style and otherwise stays null, which the cart
     * listener checks before scrolling.
     */
    private FeaturedProducts mProductsView;
    private long mMenuItemId;
    private MenuItem mMenuItem;
    private Address mAddress;
    private ScrollView mScrollView;

    /**
     * The Long is unboxed by putLong, so passing null throws NullPointerException.
     */
    public static MenuDetailsFragment newInstance(Long menuItemId) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_MENU_ITEM_ID, menuItemId);
        MenuDetailsFragment fragment = new MenuDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mMenuItemId stays 0, and the item with id 0 is loaded.
        if (getArguments() != null) {
            mMenuItemId = getArguments().getLong(ARG_MENU_ITEM_ID);
        }

        // Both loads run synchronously. greenDAO's load returns null when no row matches, and the
        // next line then throws on getAddressId.
        mMenuItem = Core.getInstance().getDaoSession().getMenuItemDao().load(mMenuItemId);
        mAddress = Core.getInstance().getDaoSession().getAddressDao().load(mMenuItem.getAddressId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_details, container, false);
        StyleHelper.setBodyBackground(rootView);

        // The provider header and featured block are shown only in this style and stay hidden from
        // the layout otherwise.
        if (Core.getInstance().getApplicationStyle().hasSeparateProviders()) {
            View addressGroup = rootView.findViewById(R.id.address_group);
            addressGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity)getActivity();
                    // The address id is passed as a string together with the action name.
                    activity.performAction("farmer", mAddress.getId().toString());
                }
            });
            addressGroup.setVisibility(View.VISIBLE);

            ImageView image = (ImageView) addressGroup.findViewById(R.id.list_item_image);
            TextView title =(TextView) addressGroup.findViewById(R.id.list_item_title);

            // The provider photo is cropped to a square whose side is the list image dimension in
            // pixels.
            int size = this.getResources().getDimensionPixelSize(R.dimen.image_size_list);
            Picasso.with(getActivity())
                    .load(mAddress.getPhoto())
                    .resize(size, size).centerCrop()
                    .placeholder(R.drawable.placeholder_gallery)
                    .error(R.drawable.placeholder_gallery)
                    .into(image);
            title.setText(mAddress.getTitle());

            View featuredGroup = rootView.findViewById(R.id.featured_group);
            featuredGroup.setVisibility(View.VISIBLE);
        }

        TextView title = (TextView) rootView.findViewById(R.id.dialog_dish_title);
        title.setText(mMenuItem.getTitle());

        ImageView image = (ImageView) rootView.findViewById(R.id.dialog_dish_image);
        if (!TextUtils.isEmpty(mMenuItem.getImageUrl())) {
            Picasso.with(getActivity())
                    .load(mMenuItem.getImageUrl())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(image);

            // The image opens a photo preview only when a URL exists; otherwise it has no click
            // handler.
            image.setOnClickListener(PhotoPreviewDialog.GetListener(this, mMenuItem.getImageUrl()));
        }

        ImageView overlay = (ImageView) rootView.findViewById(R.id.dialog_dish_overlay);
        // The overlay is set only for new items and otherwise keeps whatever the layout defines.
        if (mMenuItem.getIsNew()) {
            overlay.setImageResource(R.drawable.overlay_new);
        }

        TextView price = (TextView) rootView.findViewById(R.id.dialog_dish_price);
        List<MenuItemPrice> priceList = mMenuItem.getPrices();
        // Only the first price is shown: prices [250, 300] display the formatted 250. With no
        // prices the field is hidden.
        if (priceList.size() > 0) {
            price.setText(StyleHelper.getFormattedPrice(priceList.get(0).getPrice()));
        } else {
            price.setVisibility(View.GONE);
        }


        TextView calories = (TextView) rootView.findViewById(R.id.dialog_dish_calories);
        if (!TextUtils.isEmpty(mMenuItem.getKcal())) {
            // The raw string gets a unit suffix, for example "120" becomes "120 kcal".
            calories.setText(String.format("%s kcal", mMenuItem.getKcal()));
        } else {
            calories.setVisibility(View.GONE);
        }

        TextView weight = (TextView) rootView.findViewById(R.id.dialog_dish_weight);
        if (!TextUtils.isEmpty(mMenuItem.getWeight())) {
            weight.setText(String.format("%s g", mMenuItem.getWeight()));
        } else {
            weight.setVisibility(View.GONE);
        }

        TextView volume = (TextView) rootView.findViewById(R.id.dialog_dish_volume);
        List<MenuItemPortion> portionList = mMenuItem.getPortions();
        // A first portion of 0 counts as absent. Otherwise it is printed with %d, for example 330
        // becomes "330 ml".
        if (portionList.size() > 0 && mMenuItem.getPortions().get(0).getPortion() != 0) {
            volume.setText(String.format("%d ml", portionList.get(0).getPortion()));
        } else {
            volume.setVisibility(View.GONE);
        }

        TextView description = (TextView) rootView.findViewById(R.id.dialog_dish_description);
        if (!TextUtils.isEmpty(mMenuItem.getDescr())) {
            description.setText(mMenuItem.getDescr());
        } else {
            description.setVisibility(View.GONE);
        }

        mScrollView = (ScrollView) rootView.findViewById(R.id.scrollview);

        InforinoCartButton orderButton = (InforinoCartButton) rootView.findViewById(R.id.dialog_dish_order);
        // The button is hidden when there is no cart, but it still receives the purchasable below.
        if (!Core.getInstance().hasCart()) {
            orderButton.setVisibility(View.GONE);
        }
        orderButton.setPurchasable(PurchasableHelper.from(mMenuItem));

        // Tapping the total bar asks the activity to perform the cart action.
        final View totalView = rootView.findViewById(R.id.total_group);

        totalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = (BaseActivity)getActivity();
                activity.performAction("ab_cart_button");
            }
        });
        final TextView totalInCartView = (TextView) rootView.findViewById(R.id.dialog_dish_total);
        // The bar is shown or hidden by item count. The scroll is posted to a Handler on the
        // calling thread's looper, so it runs after the current layout pass and getBottom reflects
        // the list's laid-out position.
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(final int itemCount, float totalPrice) {
                Log.d("DialogDish -> onTotalChange");
                totalInCartView.setText(StyleHelper.getFormattedPrice(totalPrice));
                if (itemCount > 0) {
                    totalView.setVisibility(View.VISIBLE);
                    if (mProductsView != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo(0, mProductsView.getBottom());
                            }
                        });
                    }

                } else {
                    totalView.setVisibility(View.GONE);
                }
            }
        };
        // Registered every time the view is created.
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);

        // Initial state is read directly. It tests price > 0 rather than item count, so a cart
        // whose items total 0 starts with the bar hidden.
        float price1 = Cart.getInstance().getTotalPrice();
        if (price1 > 0) {
            totalInCartView.setText(StyleHelper.getFormattedPrice(price1));
            totalView.setVisibility(View.VISIBLE);
        } else {
            totalView.setVisibility(View.GONE);
        }

        if (Core.getInstance().getApplicationStyle().hasSeparateProviders()) {
            // The listener reads mProductsView only when it fires, so assigning it here, after the
            // listener was created, still enables the scroll.
            mProductsView = (FeaturedProducts) rootView.findViewById(R.id.farmer_featured);
            mProductsView.setVisibility(View.VISIBLE);
            mProductsView.setTitle(getString(R.string.additional_buy));
            mProductsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = (BaseActivity)getActivity();
                    // The whole featured list opens the provider's menu: no second argument, and
                    // the address id.
                    activity.performAction("service_menu", null, mAddress.getId());
                }
            });
            mProductsView.setOnItemClickListener(new FeaturedProducts.OnItemClickListener() {
                @Override
                public void onItemClicked(MenuCategory item) {
                    BaseActivity activity = (BaseActivity)getActivity();
                    // The category id is formatted with a fixed suffix, for example id 15 gives
                    // "15,-2".
                    activity.performAction("service_menu", String.format("%d,-2", item.getId()), mAddress.getId());
                }
            });

            // Takes the first ten non-deleted categories, with no filter by address.
            List<MenuCategory> items = Core.getInstance().getDaoSession().getMenuCategoryDao().queryBuilder()
                    .where(MenuCategoryDao.Properties.Deleted.eq(false))
                    .limit(10)
                    .list();
            mProductsView.setItems(items);
        }


        return rootView;
    }
}
