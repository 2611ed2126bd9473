/*
 * Shows the user's discount card as a barcode, or lets them enter and check a card number.
 * onCreateView wires the entry fields, the save button, the refresh listener and the buttons
 * handed to the activity. Each server check follows one path: the API call, then a
 * DiscountCardResponseDto, then the shared DiscountCard singleton, then the rendered views.
 * onResume picks the entry page or the card page from the singleton's active state. When the card
 * page is shown it also starts a five-minute refresh loop, which onPause stops.
 */
package com.norradex.inforino.core.loyalty;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.DiscountCardResponseDto;
import com.norradex.inforino.core.fragments.BaseFragment;
import com.norradex.inforino.core.ui.InforinoButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two pages sit in one layout and are switched by visibility; once a check succeeds, the entry
 * page is hidden and the card page is shown.
 */
public class DiscountCardViewFragment extends BaseFragment {

    private final static String TAG = "DiscountCard";

    /**
     * Root of the number-entry page; it is hidden once a valid card is shown.
     */
    private View mPageCardEntry;
    private View mPageCardView;
    private ImageView mBarCode;
    private ImageView mBarCodeView;

    private TextView mDiscountPercentText;
    private TextView mDiscountPercent;
    private TextView mBarCodeNumber;

    private EditText mCodeFirstField;
    private EditText mCodeSecondField;
    private EditText mCodeThirdField;

    /**
     * Sends the typed number for checking; its handler is set up in onCreateView.
     */
    private InforinoButton mSaveButton;
    private TextView mNextDiscountTier;
    private TextView mNextDiscountSum;
    /**
     * Card number read from contact preferences in onCreate; it is "" when none is stored.
     */
    private String mDiscountCard;

    /**
     * Retrofit client built in onCreate; the save button uses it, while mRefresh uses the
     * activity's own API service instead.
     */
    private AppsInforinoService mService;
    /**
     * Shared refresh action: the refresh button calls it, and onResume and the timer call it with
     * a null view.
     */
    private View.OnClickListener mRefresh;

    /**
     * Non-null only while the refresh loop is scheduled; onResume tests it so the loop is never
     * posted twice.
     */
    private Handler mRefresher;
    private Runnable mRefreshCallback;

    /**
     * Creates the fragment with an empty arguments bundle, so it needs no input from the caller.
     */
    public static DiscountCardViewFragment newInstance() {
        Bundle args = new Bundle();

        DiscountCardViewFragment fragment = new DiscountCardViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The key "discount_card" is the same one mRefresh reads later; the default "" stands for
        // no saved card.
        mDiscountCard = PreferencesHelper.getContactPreferences().getString("discount_card", "");

        String inforinoAppsBaseUrl = Utils.serverUrl("http://api.apps.example/");

        // A Gson converter lets the calls return ApiResponse objects parsed from JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(inforinoAppsBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mService = retrofit.create(AppsInforinoService.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment manager attaches it.
        View result = inflater.inflate(R.layout.fragment_discount_card, container, false);

        StyleHelper.setBodyBackground(result);
        mPageCardEntry = result.findViewById(R.id.page_card_entry);
        mPageCardView = result.findViewById(R.id.page_card_view);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int margin = 32;
        int collapse = 10;
        // Barcode width is the screen width in dp minus 42 dp of margins, turned back into pixels.
        // For example, with 1080 px at density 3 this gives 360 dp, minus 42 is 318 dp, times 3 is
        // 954 px, and the height becomes round(954 × 0.3) = 286 px. Both values are captured by
        // the callbacks below.
        final int width = Math.round((dm.widthPixels / dm.density - margin - collapse) * dm.density);
        final int height = Math.round(width * 0.3f);
        final int pixels = width / 13;

        mBarCodeView = ((ImageView)result.findViewById(R.id.discount_card_barcode));
        mBarCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mDiscountPercent = ((TextView) result.findViewById(R.id.discount_card_percent));
        mDiscountPercent.setTextColor(Core.getInstance().getApplicationStyle().getColor1());

        mDiscountPercentText = ((TextView) result.findViewById(R.id.discount_card_text));
        mDiscountPercentText.setTextColor(Core.getInstance().getApplicationStyle().getColor1());

        mBarCode = ((ImageView) result.findViewById(R.id.barcode));
        mBarCodeNumber = (TextView) result.findViewById(R.id.barcode_number);
        mCodeFirstField = (EditText) result.findViewById(R.id.code_first);
        mCodeSecondField = (EditText) result.findViewById(R.id.code_second);
        mCodeThirdField = (EditText) result.findViewById(R.id.code_third);
        mNextDiscountTier = (TextView) result.findViewById(R.id.next_discount_tier);
        mNextDiscountSum = (TextView) result.findViewById(R.id.next_discount_tier_sum);

        mSaveButton = (InforinoButton) result.findViewById(R.id.save_button);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The three fields are joined in order with no separator. The apps id and the
                // literal 1 are passed along with the number.
                mService.checkDiscountCard(Core.getInstance().getInforinoAppsId(),1, String.format("%s%s%s", mCodeFirstField.getText(), mCodeSecondField.getText(), mCodeThirdField.getText())).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.d(TAG, "onResponse: ");
                        // An empty body, such as from an error status, is dropped without any
                        // message to the user.
                        if (response.body() == null) {
                            return;
                        }

                        DiscountCardResponseDto dto = response.body().getPayload(DiscountCardResponseDto.class);

                        // Retrofit on Android delivers onResponse on the main thread, so the views
                        // can be changed directly here.
                        if (dto.isValid()) {
                            // Hides the keyboard using whichever view in the window holds focus;
                            // if none does, nothing is hidden.
                            InputMethodManager inputManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View v = view.getRootView().findFocus();
                            if (v != null) {
                                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }

                            DiscountCard card = DiscountCard.getInstance();
                            // Updates the app-wide card singleton, so onResume and mRefresh later
                            // show this same card.
                            card.update(dto.getNumber(), dto.getPurchasesSum(), dto.getPersonalDiscount());
                            // The discount is formatted with no decimals, so 5.0 becomes "5%".
                            mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));

                            final Bitmap code = generateBarCode(card.getNumber(), width, height);
                            mBarCode.setImageBitmap(code);
                            mBarCodeNumber.setText(card.getNumber());

                            // The next-tier hint appears only for type 2 cards that have a higher
                            // tier ahead and no personal discount. The first view gets the tier
                            // percent in bold, and the second gets the sum still to spend,
                            // formatted as a price.
                            if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                                mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                                mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
                            } else {
                                // In every other case both hint views are hidden.
                                mNextDiscountTier.setVisibility(View.GONE);
                                mNextDiscountSum.setVisibility(View.GONE);
                            }

                            mPageCardEntry.setVisibility(View.GONE);
                            mPageCardView.setVisibility(View.VISIBLE);
                        } else if (isAdded()) {
                            BaseDialog.show(DiscountCardViewFragment.this, "Ошибка", "Неверный номер дисконтной карты");
                        }
                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    t.printStackTrace();
                                    Crashlytics.logException(t);
                                }
                            });
                        }
                        });

        // The first field moves focus to the second after one character, so it holds a single
        // digit.
        mCodeFirstField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    mCodeSecondField.requestFocus();

                }
            }
        });

        // The second field moves on to the third at six characters. When cleared, it sends focus
        // back to the first, so backspacing walks across the fields.
        mCodeSecondField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 6) {
                    mCodeThirdField.requestFocus();
                } else if (s.length() == 0) {
                    mCodeFirstField.requestFocus();
                }
            }
        });

        // Clearing the third field sends focus back to the second; it has no forward jump.
        mCodeThirdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    mCodeSecondField.requestFocus();

                }
            }
        });

        final BaseActivity activity = (BaseActivity)getActivity();
        final InforinoButton discountRefreshButton = ((InforinoButton) result.findViewById(R.id.f_dc_btn_refresh));

        // The card number is read from preferences on every call rather than from mDiscountCard,
        // so a newly saved card is picked up. The view argument is not used, which lets onResume
        // and the timer call this with null.
        mRefresh = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        final String discountCard = PreferencesHelper.getContactPreferences().getString(
                                "discount_card", "");

                        // With no stored number no request is sent, and the screen keeps what it
                        // already shows.
                        if (!TextUtils.isEmpty(discountCard)) {
                            activity.getApiService().checkDiscountCard(Core.getInstance().getInforinoAppsId(),1, discountCard).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                    Log.d(TAG, "onResponse: ");
                                    if (response.body() == null) {
                                        return;
                                    }
                                    DiscountCardResponseDto dto = response.body().getPayload(DiscountCardResponseDto.class);

                                    // An invalid result here changes nothing on screen and shows
                                    // no error, unlike the save path.
                                    if (dto.isValid()) {

                                        DiscountCard card = DiscountCard.getInstance();
                                        card.update(dto.getNumber(), dto.getPurchasesSum(), dto.getPersonalDiscount());

                                        Bitmap code = generateBarCode(DiscountCard.getInstance().getNumber(), width, height);
                                        mBarCode.setImageBitmap(code);
                                        mBarCodeNumber.setText(card.getNumber());

                                        mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));
                                        mPageCardEntry.setVisibility(View.GONE);
                                        mPageCardView.setVisibility(View.VISIBLE);

                                        // The rule for showing the next-tier hint is the same one
                                        // the save button applies.
                                        if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                                            mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                                            mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
                                        } else {
                                            mNextDiscountTier.setVisibility(View.GONE);
                                            mNextDiscountSum.setVisibility(View.GONE);
                                        }

                                        // The card page fades from opaque to clear in 100 ms, then
                                        // plays back once, so it blinks over about 200 ms to show
                                        // that a refresh arrived.
                                        Animation animation = new AlphaAnimation(1, 0);
                                        animation.setDuration(100);
                                        animation.setStartOffset(0);
                                        animation.setRepeatMode(Animation.REVERSE);
                                        animation.setRepeatCount(1);
                                        mPageCardView.startAnimation(animation);

                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    t.printStackTrace();
                                    Crashlytics.logException(t);
                                }
                            });

                        }
            }
        };
        discountRefreshButton.setOnClickListener(mRefresh);

        final InforinoButton registerCheck = (InforinoButton) result.findViewById(R.id.f_dc_btn_register_code);
        // The register-check button is shown only when the style allows registering checks. Its
        // click goes to the activity, which reads the action name from the tag.
        final boolean callsActivity = Core.getInstance().getApplicationStyle().canRegisterChecks();
        registerCheck.setVisibility(callsActivity ? View.VISIBLE : View.GONE);
        registerCheck.setTag(R.id.inforino_action_name, "discount_register_code");
        registerCheck.setOnClickListener(getBaseActivity());

        final InforinoButton discountTableButton = ((InforinoButton) result.findViewById(R.id.f_dc_btn_table));
        // Table and terms clicks go to the hosting activity as well, and each one is told apart by
        // its action-name tag.
        discountTableButton.setTag(R.id.inforino_action_name, "discount_table");
        discountTableButton.setOnClickListener((BaseActivity)getActivity());

        final InforinoButton discountTermsButton = ((InforinoButton) result.findViewById(R.id.f_dc_btn_terms));
        discountTermsButton.setTag(R.id.inforino_action_name, "discount_terms");
        discountTermsButton.setOnClickListener((BaseActivity)getActivity());

        return result;
    }

    @Override
    public void onResume() {

        super.onResume();

        // With no active card the entry page stays up, focus goes to the first digit field and the
        // keyboard is requested.
        if (!DiscountCard.getInstance().isActive()) {
            mCodeFirstField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mCodeFirstField, InputMethodManager.SHOW_IMPLICIT);

        } else {

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int margin = 32;
            int collapse = 10;
            final int width = Math.round((dm.widthPixels / dm.density - margin - collapse) * dm.density);
            final int height = Math.round(width * 0.3f);
            final int pixels = width / 13;

            // The refresh is asynchronous, so the cached card is drawn from the singleton right
            // away and redrawn when the response comes back.
            mRefresh.onClick(null);

            DiscountCard card = DiscountCard.getInstance();
            // The barcode size is computed again here the same way as in onCreateView, because
            // those local values are not kept in fields.
            final Bitmap code = generateBarCode(card.getNumber(), width, height);
            mBarCode.setImageBitmap(code);
            mBarCodeNumber.setText(card.getNumber());
            mDiscountPercent.setText(String.format("%.0f%%", card.getDiscount()));

            mPageCardEntry.setVisibility(View.GONE);
            mPageCardView.setVisibility(View.VISIBLE);

            if (card.getType() == 2 && card.getNextDiscount() > 0 && !card.hasPersonalDiscount()) {
                mNextDiscountTier.setText(Html.fromHtml(String.format("До скидки <b>%.0f%%</b> вам необходимо сделать покупок на сумму", card.getNextDiscount())));
                mNextDiscountSum.setText(StyleHelper.getFormattedPrice(card.getBalanceToNextTier(), true));
            } else {
                mNextDiscountTier.setVisibility(View.GONE);
                mNextDiscountSum.setVisibility(View.GONE);
            }

            mPageCardEntry.setVisibility(View.GONE);
            mPageCardView.setVisibility(View.VISIBLE);

            // A Handler created here is bound to the main looper, so each run of the timer calls
            // mRefresh on the UI thread.
            if (mRefresher == null) {

                mRefresher = new Handler();
                mRefreshCallback = new Runnable() {
                    @Override
                    public void run() {

                        mRefresh.onClick(null);
                        // The runnable posts itself again every 300000 ms (five minutes) until
                        // onPause removes it.
                        mRefresher.postDelayed(this, 300000);
                    }
                };
                mRefresher.postDelayed(mRefreshCallback, 300000);
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (mRefresher != null && mRefreshCallback != null) {

            // The callback is removed and the handler cleared, so the next onResume schedules a
            // fresh loop; without this, refreshes would keep firing while the fragment is paused.
            mRefresher.removeCallbacks(mRefreshCallback);
            mRefresher = null;
        }
    }

    @Nullable
    protected Bitmap generateBarCode(String number, int w, int h) {

        // In secure mode a QR code is drawn whose content is a JSON SignedContainer holding the
        // app id, the number and the current time. Because the time is included, every call
        // produces a different code.
        if (Core.getInstance().getApplicationStyle().isSecureDiscountCard()) {
            QRCodeWriter writer = new QRCodeWriter();
            try {

                Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
                hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // Error correction level L keeps the QR symbol as small as possible, at the cost
                // of the weakest damage recovery.
                hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

                SecureDiscountCard card = new SecureDiscountCard();
                card.AppId = Core.getInstance().getInforinoAppsId();
                card.Number = number;
                card.TimeCode = new Date();

                String json = Core.getInstance().getGson().toJson(new SignedContainer(card));
                // Asking for a 1×1 size makes the QR writer return the matrix at its natural size,
                // which is then enlarged below.
                BitMatrix matrix = writer.encode(json, BarcodeFormat.QR_CODE, 1, 1, hintMap);
                final int imgSize = 500;
                final int width = matrix.getWidth();
                final int height = matrix.getHeight();
                final int pixels[] = new int[width * height];
                // Each matrix cell is copied row by row into an ARGB array, with set cells drawn
                // black and clear cells white; offset y*width is where row y begins.
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = matrix.get(x, y) ? ContextCompat.getColor(getActivity(), android.R.color.black) : ContextCompat.getColor(getActivity(), android.R.color.white);
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                // Scaling to 500×500 with filtering off uses nearest-neighbour sampling, which
                // keeps module edges sharp enough to scan.
                bitmap = Bitmap.createScaledBitmap(bitmap, imgSize, imgSize, false);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            EAN13Writer writer = new EAN13Writer();
            try {
                // The EAN-13 writer throws when the number cannot be encoded as EAN-13; the catch
                // then leads to a null return.
                BitMatrix matrix = writer.encode(number, BarcodeFormat.EAN_13, w, h);
                final int width = matrix.getWidth();
                final int height = matrix.getHeight();
                final int pixels[] = new int[width * height];
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = matrix.get(x, y) ? getActivity().getResources().getColor(android.R.color.black) : getActivity().getResources().getColor(android.R.color.white);
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                // The width and height are passed again when scaling, to match the size the layout
                // was given.
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a PNG to "barcode.png" in the app-private "imageDir" directory. PNG is
     * lossless, so the quality value 100 has no effect. The method returns the directory path
     * rather than the file path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"barcode.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Reads "barcode.png" back from the same private directory into mBarCode. It throws
     * FileNotFoundException if the file was never saved.
     */
    private void loadImageFromStorage() throws FileNotFoundException {
        ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File f=new File(directory,"barcode.png");
        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
        mBarCode.setImageBitmap(b);
    }

}
