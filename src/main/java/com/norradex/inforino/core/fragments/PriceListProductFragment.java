/*
 * Shows one price-list product, chosen by the id passed in the arguments, next to a running cart
 * total. onCreate reads the id, onCreateView binds the views and subscribes to cart total changes,
 * and onResume loads the product from the DAO and fills every view. Because of that split, the
 * product is reloaded each time the fragment returns to the foreground. The cart total strip is
 * refreshed by the Cart listener and also directly in onCreateView and onResume. The image slider
 * reports when loading starts and ends through the two listener methods, which show and hide the
 * progress bar.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductProperty;
import com.norradex.inforino.core.database.PriceProperty;
import com.norradex.inforino.core.pravzhizn.Property;
import com.norradex.inforino.core.ui.InforinoCartButton;
import com.norradex.inforino.core.ui.ProductImageSlider;
import com.norradex.inforino.core.ui.PropertiesView;
import com.norradex.inforino.core.ui.TitledTextView;

import java.util.ArrayList;
import java.util.List;

import trikita.log.Log;

public class PriceListProductFragment extends BaseFragment implements ProductImageSlider.OnImageLoadingListener {

    /**
     * Key under which newInstance stores the product id and onCreate reads it back.
     */
    public static final String ARG_PRODUCT_ID = "ARG_PRODUCT_ID";

    /**
     * Read in onCreate and used by onResume to load the product; it stays 0 when the fragment was
     * created without arguments.
     */
    private long mProductId;

    /**
     * UI
     */
    private TextView mTitleView;
    private ProductImageSlider mProductImageSlider;
    private ProgressBar mProductImageProgress;
    private TextView mPriceView;
    private TitledTextView mArticleView;
    private TitledTextView mCountryView;
    private TitledTextView mDescriptionView;
    private ImageView mProductImageOverlay;
    private ImageView mProductImageOverlayNew;
    private TitledTextView mAmountView;
    private TitledTextView mPackageView;
    private TextView mAvailabilityView;
    private TextView mAvailabilityViewMoscow;
    private TextView mAvailabilityViewSochi;
    private PropertiesView mPropertyView;

    private InforinoCartButton mCartButton;
    private View mCartTotalView;
    private TextView mTotalInCart;
    /**
     * Handed to the Cart singleton; it rewrites the total text and hides the strip when the cart
     * holds no products.
     */
    private Cart.OnTotalChangeListener mCartOnChangeListener;

    /**
     * Loaded again on every onResume, and null until the first resume.
     */
    private PriceProduct mProduct;

    /**
     * putLong takes a primitive long, so the boxed productId is unboxed here and a null id throws.
     */
    public static PriceListProductFragment newInstance(Long productId) {
        Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, productId);
        PriceListProductFragment fragment = new PriceListProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PriceListProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductId = getArguments().getLong(ARG_PRODUCT_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.fragment_price_list_product, container, false);

        StyleHelper.setBodyBackground(rootView);

        //
        // UI
        //
        mTitleView = (TextView)rootView.findViewById(R.id.product_title);
        mProductImageOverlay = (ImageView) rootView.findViewById(R.id.product_image_overlay);
        mProductImageOverlayNew = (ImageView) rootView.findViewById(R.id.product_image_overlay_new);
        mProductImageSlider = (ProductImageSlider) rootView.findViewById(R.id.product_image);
        // The slider gets both the fragment and this listener, which is how onLoadingStarted and
        // onLoadingFinished come to be called.
        mProductImageSlider.setParentFragment(this);
        mProductImageSlider.setOnLoadingListener(this);
        mProductImageProgress = (ProgressBar)rootView.findViewById(R.id.product_image_progress);
        mPriceView = (TextView)rootView.findViewById(R.id.product_price);
        // The price uses the style's second colour, the same colour onResume gives to the
        // availability answers.
        mPriceView.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        mArticleView = (TitledTextView)rootView.findViewById(R.id.product_article);
        mCountryView = (TitledTextView)rootView.findViewById(R.id.product_country);
        mDescriptionView = (TitledTextView)rootView.findViewById(R.id.product_description);
        mAmountView = (TitledTextView)rootView.findViewById(R.id.product_package_amount);
        mPackageView = (TitledTextView)rootView.findViewById(R.id.product_package);
        mAvailabilityView = (TextView) rootView.findViewById(R.id.product_availability);
        mAvailabilityViewMoscow = (TextView) rootView.findViewById(R.id.product_availability_moscow);
        mAvailabilityViewSochi = (TextView) rootView.findViewById(R.id.product_availability_sochi);

        mPropertyView = (PropertiesView) rootView.findViewById(R.id.product_properties);

        // Unless the apps id equals this constant, the three availability rows are hidden and the
        // properties view is shown instead; for that one id the layout's own visibility settings
        // stay.
        if (Core.getInstance().getInforinoAppsId() != 74437) {
            mAvailabilityView.setVisibility(View.GONE);
            mAvailabilityViewMoscow.setVisibility(View.GONE);
            mAvailabilityViewSochi.setVisibility(View.GONE);
            mPropertyView.setVisibility(View.VISIBLE);
        }

        //
        // Cart
        //
        mCartButton = (InforinoCartButton) rootView.findViewById(R.id.product_cart_button);

        mCartTotalView = rootView.findViewById(R.id.product_cart_total);
        mCartTotalView = rootView.findViewById(R.id.total_group);
        // Tapping the total strip asks the host activity, which must be a BaseActivity, to run the
        // "ab_cart_button" action.
        mCartTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).performAction("ab_cart_button");
            }
        });
        mTotalInCart = (TextView) rootView.findViewById(R.id.dialog_dish_total);

        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(int products, float total) {
                Log.d("DialogDish -> onTotalChange");
                mTotalInCart.setText(StyleHelper.getFormattedPrice(total));
                // Here visibility follows the product count, while the checks in onCreateView and
                // onResume go by the total price.
                if (products > 0) {
                    mCartTotalView.setVisibility(View.VISIBLE);
                } else {
                    mCartTotalView.setVisibility(View.GONE);
                }
            }
        };
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);
        // The listener acts only when Cart calls it, so the strip is set from the current total
        // here to be correct on first display.
        float cartTotal = Cart.getInstance().getTotalPrice();
        if (cartTotal > 0) {
            mTotalInCart.setText(StyleHelper.getFormattedPrice(cartTotal));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on each resume so changes made while another screen was shown appear when the
        // user returns.
        mProduct =
                Core.getInstance().getDaoSession().getPriceProductDao()
                        .load(mProductId);

        mTitleView.setText(mProduct.getTitle());
        mProductImageSlider.setImages((List) mProduct.getImages());
        mPriceView.setText(StyleHelper.getFormattedPrice(mProduct.getPrice()));
        mArticleView.setText(mProduct.getArticle());
        mCountryView.setText(mProduct.getCountry());
        // The description is stored as HTML and rendered to styled text.
        mDescriptionView.setText(Html.fromHtml(mProduct.getDescription()));
        mAmountView.setText(mProduct.getIncrementAmount());
        mPackageView.setText(mProduct.getPackageDescription());

        // One span object serves both availability strings.
        ForegroundColorSpan fcs = new ForegroundColorSpan(Core.getInstance().getApplicationStyle().getColor2());

        Spannable moscow = new SpannableString(String.format("В Москве: %s", mProduct.getInMoscow() ? "да" : "нет"));
        // The span colours the last three characters: all of "нет", or a space plus "да". For
        // example, "В Москве: да" has length 12, so the span runs from 9 to 12.
        moscow.setSpan(fcs, moscow.length() - 3, moscow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        Spannable sochi = new SpannableString(String.format("В Сочи: %s", mProduct.getInSochi() ? "да" : "нет"));
        sochi.setSpan(fcs, sochi.length() - 3, sochi.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mAvailabilityViewMoscow.setText(moscow, TextView.BufferType.SPANNABLE);
        mAvailabilityViewSochi.setText(sochi, TextView.BufferType.SPANNABLE);

        // Only properties not marked hidden are listed, each pairing the shared property title
        // with this product's own value.
        List<Property> properties = new ArrayList<>();
        for(PriceProductProperty priceProductProperty : mProduct.getProperties()) {
            PriceProperty property = priceProductProperty.getProperty();

            if (!property.getHidden()) {
                properties.add(new Property(property.getTitle(),
                        priceProductProperty.getValue()));
            }
        }
        mPropertyView.setProperties(properties);
        // Only the two exact overlay texts choose a drawable; any other non-empty value leaves the
        // overlay view's current image unchanged, while an empty value clears it with resource id
        // 0.
        if (!TextUtils.isEmpty(mProduct.getOverlay())) {
            if (mProduct.getOverlay().equals("Только в Москве")) {
                mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_moscow_big);
            } else if (mProduct.getOverlay().equals("Только в Сочи")) {
                mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_sochi_big);
            }
        } else {
            mProductImageOverlay.setImageResource(0);
        }
        if (mProduct.getIsNew()) {
            mProductImageOverlayNew.setImageResource(R.drawable.overlay_new);
        } else {
            mProductImageOverlayNew.setImageResource(0);
        }

        // Repeats the check from onCreateView because the cart may have changed while the fragment
        // was paused.
        float cartTotal = Cart.getInstance().getTotalPrice();
        if (cartTotal > 0) {
            mTotalInCart.setText(StyleHelper.getFormattedPrice(cartTotal));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }
        // The button is hidden when the app has no cart, but it still receives the purchasable
        // built from the product.
        if (!Core.getInstance().hasCart()) {
            mCartButton.setVisibility(View.GONE);
        }
        mCartButton.setPurchasable(PurchasableHelper.from(mProduct));
    }

    @Override
    public void onLoadingStarted() {
        mProductImageProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinished() {
        mProductImageProgress.setVisibility(View.GONE);
    }
}
