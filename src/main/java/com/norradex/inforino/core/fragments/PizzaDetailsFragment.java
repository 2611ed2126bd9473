/*
 * Shows one menu item loaded by id, lets the user pick a value for each of its category's
 * parameters and a quantity, and adds the chosen combination to the cart. onCreate loads the item,
 * then onCreateView fills the fixed fields and calls recreateParams, which puts one EnumParam per
 * parameter into mParams, and then calculatePrice. Each EnumParam reports selection changes
 * through onValueChange, which recomputes the totals. Both the totals and the cart entry are read
 * from whatever controls mParams holds at that moment, so the two always reflect the same
 * selection.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.CompositePosition;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.MenuCategoryParam;
import com.norradex.inforino.core.database.MenuCategoryParamDao;
import com.norradex.inforino.core.database.MenuCategoryParamValue;
import com.norradex.inforino.core.database.MenuCategoryParamValueDao;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.database.MenuPositionParamValue;
import com.norradex.inforino.core.database.MenuPositionParamValueDao;
import com.norradex.inforino.core.ui.EnumParam;
import com.norradex.inforino.core.ui.ParamControl;
import com.norradex.inforino.core.ui.RoundPlusMinusControl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself on every parameter control it creates, so any selection change comes back to
 * onValueChange.
 */
public class PizzaDetailsFragment extends BaseFragment implements ParamControl.ParamControlListener {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_ITEM_ID = "ARG_ITEM_ID";

    /**
     * Stays 0 when the fragment has no arguments, and the load in onCreate then queries id 0.
     */
    private long mItemId;
    private MenuItem mItem;

    private TextView mDescriptionView;
    private RoundPlusMinusControl mPlusMinusControl;
    private TextView mWeightView;
    private TextView mKCalView;
    private TextView mPriceView;
    private LinearLayout mParams;

    /**
     * The id travels in the arguments bundle, which the framework restores when it re-creates the
     * fragment through the empty constructor. A null itemId throws NullPointerException when it is
     * unboxed for putLong.
     */
    public static PizzaDetailsFragment newInstance(@NonNull Long itemId) {
        Bundle args = new Bundle();
        args.putLong(ARG_ITEM_ID, itemId);
        PizzaDetailsFragment fragment = new PizzaDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PizzaDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 0 when the key is absent.
            mItemId = getArguments().getLong(ARG_ITEM_ID, 0L);
        }
        // Loaded once here. onCreateView dereferences mItem without a null check, so the id must
        // match an existing row.
        mItem = Core.getInstance().getDaoSession().getMenuItemDao().load(mItemId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pizza_details, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(mItem.getTitle());

        ImageView positionImage = (ImageView) rootView.findViewById(R.id.image);
        // Picasso shows the placeholder while loading and also on failure. Tapping the image opens
        // a preview with the image and the description.
        if (!TextUtils.isEmpty(mItem.getImageUrl())) {
            Picasso.with(getActivity())
                    .load(mItem.getImageUrl())
                    .placeholder(R.drawable.placeholder_wide)
                    .error(R.drawable.placeholder_wide)
                    .into(positionImage);

            positionImage.setOnClickListener(PhotoPreviewDialog.GetListener(this, mItem.getImageUrl(), mItem.getDescr()));
        } else {
            positionImage.setImageResource(R.drawable.placeholder_wide);
            // Removes the listener so that an item without an image does not open a preview.
            positionImage.setOnClickListener(null);
        }

        ImageView overlay = (ImageView) rootView.findViewById(R.id.overlay);
        // The no-discount overlay wins over the "new" overlay, so an item with both flags shows
        // only no-discount. Resource 0 clears the overlay.
        if (mItem.getIgnoreDiscount()) {
            overlay.setImageResource(R.drawable.overlay_nodiscount);
        } else {
            if (mItem.getIsNew()) {
                overlay.setImageResource(R.drawable.overlay_new);
            } else {
                overlay.setImageResource(0);
            }
        }

        mDescriptionView = (TextView) rootView.findViewById(R.id.description);
        mDescriptionView.setText(mItem.getDescr());

        Button descriptionButton = (Button) rootView.findViewById(R.id.btn_description);
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the description between shown and gone.
                mDescriptionView.setVisibility(mDescriptionView.getVisibility() == View.VISIBLE ?
                        View.GONE : View.VISIBLE);
            }
        });

        // Hidden when the description is null or empty, since there would be nothing to expand.
        descriptionButton.setVisibility((!TextUtils.isEmpty(mItem.getDescr())) ? View.VISIBLE : View.GONE);

        mPlusMinusControl = (RoundPlusMinusControl) rootView.findViewById(R.id.control_plus_minus);
        // With zero mode off and a minimum of 1, the quantity passed to the cart never drops below
        // 1.
        mPlusMinusControl.setZeroMode(false);
        mPlusMinusControl.setMinimum(1);

        mWeightView = (TextView) rootView.findViewById(R.id.weight);
        mKCalView = (TextView) rootView.findViewById(R.id.kcal);
        mPriceView = (TextView) rootView.findViewById(R.id.price);

        mParams = (LinearLayout) rootView.findViewById(R.id.params);
        // Must run before calculatePrice, because the totals are summed from the controls this
        // call adds. With no parameters, all three total views end up hidden.
        recreateParams();
        calculatePrice();

        Button addToCartButton = (Button) rootView.findViewById(R.id.btn_add_to_cart_pizza);
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        return rootView;
    }

    private void recreateParams() {
        // Clears the old controls so a repeat call does not duplicate them.
        mParams.removeAllViews();

        DaoSession daoSession = Core.getInstance().getDaoSession();
        List<MenuCategoryParam> params = daoSession.getMenuCategoryParamDao().queryBuilder()
                .where(MenuCategoryParamDao.Properties.CategoryId.eq(mItem.getMenuCategoryId()))
                .orderAsc(MenuCategoryParamDao.Properties.SortOrder)
                .list();

        for (MenuCategoryParam param : params) {
            // Values for the current address only, skipping rows whose title is empty.
            List<MenuCategoryParamValue> values = daoSession.getMenuCategoryParamValueDao().queryBuilder()
                    .where(MenuCategoryParamValueDao.Properties.ParamId.eq(param.getId()),
                            MenuCategoryParamValueDao.Properties.AddressId.eq(Core.getInstance().getAddressId()),
                            MenuCategoryParamValueDao.Properties.Title.notEq(""))
                    .orderAsc(MenuCategoryParamValueDao.Properties.SortOrder)
                    .list();

            // When the current address has no values for this parameter, falls back to the values
            // of every address, still without empty titles.
            if (values.size() == 0) {
                values = daoSession.getMenuCategoryParamValueDao().queryBuilder()
                        .where(MenuCategoryParamValueDao.Properties.ParamId.eq(param.getId()),
                                MenuCategoryParamValueDao.Properties.Title.notEq(""))
                        .orderAsc(MenuCategoryParamValueDao.Properties.SortOrder)
                        .list();
            }

            // Only the enabled per-item rows for this parameter. The control receives them
            // together with the category values.
            List<MenuPositionParamValue> positionValues = daoSession.getMenuPositionParamValueDao().queryBuilder()
                    .where(MenuPositionParamValueDao.Properties.ParamId.eq(param.getId()),
                            MenuPositionParamValueDao.Properties.PositionId.eq(mItem.getId()),
                            MenuPositionParamValueDao.Properties.Enabled.eq(true))
                    .list();

            EnumParam positionParam = new EnumParam(getContext());
            positionParam.configure(mParams, param, values, positionValues);
            positionParam.setOnParamChangeListener(this);
            mParams.addView(positionParam);
        }
    }

    private void calculatePrice() {
        Float price = 0f;
        Integer kcal = 0;
        Integer weight = 0;
        // Sums the modifiers of every ParamControl child that has a selected position value and
        // skips those without one. For example, a size row with price 300 plus a crust row with
        // price 50 shows 350.
        for (int idx = 0; idx < mParams.getChildCount(); idx++) {
            if (mParams.getChildAt(idx) instanceof ParamControl) {
                ParamControl control = (ParamControl) mParams.getChildAt(idx);
                if (control.getPositionValue() != null) {
                    price += control.getPositionValue().getPriceMod();
                    kcal += control.getPositionValue().getCalMod();
                    weight += control.getPositionValue().getWeightMod();
                }
            }
        }

        // Each of the three views is hidden when its sum is not positive.
        if (price > 0) {
            mPriceView.setText(StyleHelper.getFormattedPrice(price));
            mPriceView.setVisibility(View.VISIBLE);
        } else {
            mPriceView.setVisibility(View.GONE);
        }

        if (weight > 0) {
            mWeightView.setText(String.format("%d г", weight));
            mWeightView.setVisibility(View.VISIBLE);
        } else {
            mWeightView.setVisibility(View.GONE);
        }

        if (kcal > 0) {
            mKCalView.setText(String.format("%d ккал", kcal));
            mKCalView.setVisibility(View.VISIBLE);
        } else {
            mKCalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueChange() {
        calculatePrice();
    }

    private void addToCart() {
        // Builds the item together with the selected values, adds it in the chosen quantity, and
        // then asks the activity to go back.
        PurchasableHelper purchasableHelper = PurchasableHelper.from(getCompositePosition());
        Cart.getInstance().modifyOrder(purchasableHelper, mPlusMinusControl.getAmount());
        ((BaseActivity) getActivity()).performAction("back");
    }

    private CompositePosition getCompositePosition() {
        List<MenuPositionParamValue> items = new ArrayList<MenuPositionParamValue>();
        for (int idx = 0; idx < mParams.getChildCount(); idx++) {
            if (mParams.getChildAt(idx) instanceof ParamControl) {
                ParamControl control = (ParamControl) mParams.getChildAt(idx);
                // Unlike calculatePrice, this adds the control's value even when it is null, so
                // the list has one entry per control.
                items.add(control.getPositionValue());
            }
        }
        return new CompositePosition(mItem, items);
    }
}
