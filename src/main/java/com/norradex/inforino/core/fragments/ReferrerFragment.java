/*
 * Shows the user's own referral code next to a QR image of the share URL, offers that URL through
 * a share chooser, and lets a user who has no referrer yet submit someone else's code. onCreate
 * reads the share URL before onCreateView encodes it, so the QR bitmap depends on that call order.
 * The save button sends the typed code with the app id, platform and device id through the
 * activity's API service. A true payload hides the entry group and records in the application
 * style that a referrer exists; any other reply, or a network failure, shows failure in the
 * progress dialog.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.FourDigitCardFormatWatcher;
import com.norradex.inforino.core.IntentUtil;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferrerFragment extends BaseFragment implements RequestProgressDialog.OnDialogClosedListener {
    private static final String TAG = "ReferrerFragment";

    private View mEnterCodeGroup;
    private RequestProgressDialog mProgressDialog;
    private PrefixedEditText mPromoCodeField;
    /**
     * Share URL read in onCreate; it is the only content encoded into the QR code.
     */
    private String mUrl;

    /**
     * Creates the fragment with an empty argument bundle, since no state is passed in.
     */
    public static ReferrerFragment newInstance() {
        Bundle args = new Bundle();

        ReferrerFragment fragment = new ReferrerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ReferrerFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = Core.getInstance().getShareUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_referrer, container, false);
        StyleHelper.setBodyBackground(rootView);

        mEnterCodeGroup = rootView.findViewById(R.id.referrer_group_enter_code);
        // The code-entry group is shown only while the application style reports no referrer; the
        // save callback hides it again after a successful check.
        mEnterCodeGroup.setVisibility(Core.getInstance().getApplicationStyle().hasRefferer() ? View.GONE : View.VISIBLE);
        mPromoCodeField = (PrefixedEditText) rootView.findViewById(R.id.promo_code);
        mPromoCodeField.addTextChangedListener(new FourDigitCardFormatWatcher());
        ImageView qrCode = (ImageView) rootView.findViewById(R.id.referrer_qrcode);
        // generateQRCode returns null when encoding fails, and the image view then gets no bitmap.
        qrCode.setImageBitmap(generateQRCode());
        TextView myReferrerCode = (TextView) rootView.findViewById(R.id.referrer_my_code);
        myReferrerCode.setText(Core.getInstance().getApplicationStyle().getReferralCode());

        InforinoButton saveButton = (InforinoButton) rootView.findViewById(R.id.referrer_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BaseActivity activity = (BaseActivity)getActivity();

                // The dialog is kept in a field so the asynchronous callbacks below can report
                // success or failure into it; this fragment is its close listener.
                mProgressDialog = RequestProgressDialog.show(ReferrerFragment.this,
                        "Проверяю код", "Успешно", "Код не верен или не существует");
                // The constant 1 and the platform string are sent as they are, together with the
                // app id, the device id and the raw text of the field.
                activity.getApiService().tryReferrer(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(),
                        mPromoCodeField.getText().toString()).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // A missing body counts as failure just like a false payload; null is kept
                        // apart so the check below never unboxes a null Boolean.
                        Boolean result = response.body() != null ? response.body().getPayload(Boolean.class) : null;
                        if (result != null && result) {
                            mEnterCodeGroup.setVisibility(View.GONE);
                            // Recording the flag in the style means later onCreateView calls also
                            // hide the entry group.
                            Core.getInstance().getApplicationStyle().setHasReferrer(true);

                            mProgressDialog.success();
                        } else {
                            mProgressDialog.failure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // The request URL is logged before the exception so the crash report shows
                        // which call failed.
                        Crashlytics.log(Log.ERROR, TAG, String.format("Url: %s", call.request().url().url().toString()));
                        Crashlytics.logException(t);
                        mProgressDialog.failure();
                    }
                });

            }
        });

        InforinoButton shareButton = (InforinoButton) rootView.findViewById(R.id.referrer_share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the share intent in a chooser always offers the app picker under the
                // given title.
                startActivity(Intent.createChooser(IntentUtil.shareIntent(getActivity()),
                        getString(R.string.share_with_friends)));
            }
        });

        return rootView;
    }

    /**
     * Encodes mUrl as a QR code with the highest error correction and no margin, then scales it to
     * a fixed 500 by 500 bitmap. Asking for a 1 by 1 size makes the writer return its smallest
     * matrix, one cell per module. Any exception during encoding or bitmap creation is printed and
     * null is returned.
     */
    @Nullable
    protected Bitmap generateQRCode() {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap scaledImage = null;

        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = writer.encode(mUrl, BarcodeFormat.QR_CODE, 1, 1, hints);

            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Each set cell becomes black and each clear cell white; the colours are
                    // looked up through the activity, so the fragment must be attached when this
                    // runs.
                    pixels[offset + x] = matrix.get(x, y) ?
                            getActivity().getResources().getColor(android.R.color.black) :
                            getActivity().getResources().getColor(android.R.color.white);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // Scaling without filtering keeps module edges hard; a 25-module matrix, for example,
            // becomes 20 pixels per module, while sizes that don't divide 500 give modules that
            // differ by a pixel.
            scaledImage = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scaledImage;
    }

    /**
     * Required by the dialog listener; closing the dialog triggers nothing further here.
     */
    @Override
    public void onDialogClosed(boolean success) {

    }
}
