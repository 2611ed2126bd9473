/*
 * Shows one catalogue product with its images, price, details and cart button. A product passed in
 * as a Parcelable is drawn as soon as the view exists. The full product is fetched by id on every
 * resume and drawn over whatever was there, and without a handed product the screen stays empty
 * until then. The cart total bar follows the cart through a listener registered on resume, and the
 * image slider's loading callbacks toggle the progress bar.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.pravzhizn.Api;
import com.norradex.inforino.core.pravzhizn.Detail;
import com.norradex.inforino.core.pravzhizn.Item;
import com.norradex.inforino.core.pravzhizn.Property;
import com.norradex.inforino.core.ui.InforinoCartButton;
import com.norradex.inforino.core.ui.ProductImageSlider;
import com.norradex.inforino.core.ui.PropertiesView;
import com.norradex.inforino.core.ui.TitledTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product of the online catalogue, the twin of PriceListProductFragment. A product handed in
 * is shown at once; the full product is then loaded from the catalogue by its id.
 */
public class PriceListApiProductFragment extends BaseFragment implements ProductImageSlider.OnImageLoadingListener {

    private static final String TAG = "PriceListApiProduct";

    public static final String ARG_PRODUCT_ID = "ARG_PRODUCT_ID";
    public static final String ARG_PRODUCT = "ARG_PRODUCT";

    /**
     * Read from the arguments, 0 when absent; it is always the id the fetch in onResume asks for.
     */
    private long mProductId;
    /**
     * Null until a handed or fetched product arrives; showProduct reads it, so it runs only once
     * this is set.
     */
    private Item mProduct;
    private Api mApi;

    private TextView mTitleView;
    private ProductImageSlider mProductImageSlider;
    private ProgressBar mProductImageProgress;
    private TextView mPriceView;
    private TitledTextView mArticleView;
    private TitledTextView mCountryView;
    private TitledTextView mDescriptionView;
    private TitledTextView mAmountView;
    private TitledTextView mPackageView;
    private ImageView mProductImageOverlay;
    private ImageView mProductImageOverlayNew;
    private PropertiesView mPropertyView;
    private InforinoCartButton mCartButton;
    private View mCartTotalView;
    private TextView mTotalInCart;
    /**
     * Kept in a field so the same object can be registered with the cart each time the screen
     * resumes.
     */
    private Cart.OnTotalChangeListener mCartOnChangeListener;

    public static PriceListApiProductFragment newInstance(Long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_PRODUCT_ID, id);
        PriceListApiProductFragment fragment = new PriceListApiProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PriceListApiProductFragment newInstance(Item item) {
        Bundle args = new Bundle();
        // The id is taken from the item, so the later fetch replaces it with the same product.
        args.putLong(ARG_PRODUCT_ID, item.getId());
        args.putParcelable(ARG_PRODUCT, item);
        PriceListApiProductFragment fragment = new PriceListApiProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductId = getArguments().getLong(ARG_PRODUCT_ID);
            mProduct = getArguments().getParcelable(ARG_PRODUCT);
        }
        // A new catalogue client, built the same way as the list's.
        mApi = PriceListApiFragment.createApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_price_list_product, container, false);
        StyleHelper.setBodyBackground(rootView);

        mTitleView = (TextView) rootView.findViewById(R.id.product_title);
        mProductImageOverlay = (ImageView) rootView.findViewById(R.id.product_image_overlay);
        mProductImageOverlayNew = (ImageView) rootView.findViewById(R.id.product_image_overlay_new);
        mProductImageSlider = (ProductImageSlider) rootView.findViewById(R.id.product_image);
        mProductImageSlider.setParentFragment(this);
        mProductImageSlider.setOnLoadingListener(this);
        mProductImageProgress = (ProgressBar) rootView.findViewById(R.id.product_image_progress);
        mPriceView = (TextView) rootView.findViewById(R.id.product_price);
        mPriceView.setTextColor(Core.getInstance().getApplicationStyle().getColor2());
        mArticleView = (TitledTextView) rootView.findViewById(R.id.product_article);
        mCountryView = (TitledTextView) rootView.findViewById(R.id.product_country);
        mDescriptionView = (TitledTextView) rootView.findViewById(R.id.product_description);
        mAmountView = (TitledTextView) rootView.findViewById(R.id.product_package_amount);
        mPackageView = (TitledTextView) rootView.findViewById(R.id.product_package);
        mPropertyView = (PropertiesView) rootView.findViewById(R.id.product_properties);

        // The catalogue has no stock by city.
        rootView.findViewById(R.id.product_availability).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_availability_moscow).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_availability_sochi).setVisibility(View.GONE);

        mCartButton = (InforinoCartButton) rootView.findViewById(R.id.product_cart_button);
        // Hidden when the app has no cart; showProduct still fills it in.
        if (!Core.getInstance().hasCart()) {
            mCartButton.setVisibility(View.GONE);
        }

        mCartTotalView = rootView.findViewById(R.id.total_group);
        mCartTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart through the same action name the list's cart bar uses.
                getBaseActivity().performAction("ab_cart_button");
            }
        });
        mTotalInCart = (TextView) rootView.findViewById(R.id.dialog_dish_total);
        mCartOnChangeListener = new Cart.OnTotalChangeListener() {
            @Override
            public void onTotalChange(int products, float total) {
                showCartTotal(products, total);
            }
        };

        // Drawing here, before any request, fills the screen from the list's data at once.
        if (mProduct != null) {
            showProduct();
        } else {
            // With no product yet, the slider gets no images until the fetch returns.
            mProductImageSlider.setImages(null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart may have changed while this screen was in the background.
        Cart.getInstance().setOnTotalChangeListener(mCartOnChangeListener);
        // Drawn at once rather than waiting for the next cart change.
        showCartTotal(Cart.getInstance().getOrderList().size(), Cart.getInstance().getTotalPrice());

        // The image is requested at display width and the fixed product image height, larger than
        // the list thumbnails.
        int width = StyleHelper.getDisplayWidth();
        int height = getResources().getDimensionPixelSize(R.dimen.product_image_height);
        // Runs on every resume, so coming back refreshes the product, even one that was handed in.
        mApi.getProduct(mProductId, width, height).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An unsuccessful or non-succeeded reply is dropped silently and what is shown
                // stays.
                if (response.isSuccessful() && response.body() != null && response.body().isSucceeded()) {
                    Detail detail = response.body().getPayload(Detail.class);
                    // The view checks matter because the reply may arrive after the fragment is
                    // detached or its view destroyed, and showProduct writes to those views.
                    if (detail != null && detail.element != null && isAdded() && getView() != null) {
                        mProduct = detail.element;
                        showProduct();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Logs the URL and the throwable; the screen keeps what it shows.
                Crashlytics.log(Log.ERROR, TAG, call.request().url().toString());
                Crashlytics.logException(t);
            }
        });
    }

    private void showProduct() {
        mTitleView.setText(mProduct.getTitle());
        mProductImageSlider.setImages(mProduct.getImages());
        mPriceView.setText(StyleHelper.getFormattedPrice(mProduct.getPrice()));
        mArticleView.setText(mProduct.getArticle());
        mCountryView.setText(mProduct.getCountry());
        // The brief is HTML and is rendered as styled text.
        mDescriptionView.setText(Html.fromHtml(mProduct.getBrief()));
        mAmountView.setText(mProduct.getPackageAmount());
        mPackageView.setText(mProduct.getPackageDescription());

        // Properties come from a map, so their order on screen follows the map's iteration; a
        // missing map gives an empty list.
        List<Property> properties = new ArrayList<>();
        if (mProduct.properties != null) {
            properties.addAll(mProduct.properties.values());
        }
        mPropertyView.setProperties(properties);

        // Unlike the list rows, the new badge has its own image view here and can show together
        // with a city overlay; 0 clears an image.
        if ("Только в Москве".equals(mProduct.getOverlay())) {
            mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_moscow_big);
        } else if ("Только в Сочи".equals(mProduct.getOverlay())) {
            mProductImageOverlay.setImageResource(R.drawable.overlay_only_in_sochi_big);
        } else {
            mProductImageOverlay.setImageResource(0);
        }
        mProductImageOverlayNew.setImageResource(mProduct.getIsNew() ? R.drawable.overlay_new : 0);

        // Rebuilt on every draw so the button works on the latest product.
        mCartButton.setPurchasable(PurchasableHelper.from(mProduct));
    }

    private void showCartTotal(int products, float total) {
        // Hidden for an empty cart, as in the list.
        if (products > 0) {
            mTotalInCart.setText(StyleHelper.getFormattedPrice(total));
            mCartTotalView.setVisibility(View.VISIBLE);
        } else {
            mCartTotalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingStarted() {
        // Driven by the slider's loading callbacks, registered in onCreateView.
        mProductImageProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFinished() {
        mProductImageProgress.setVisibility(View.GONE);
    }
}
