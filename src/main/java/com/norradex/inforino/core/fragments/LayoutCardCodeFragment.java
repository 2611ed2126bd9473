/*
 * Shows the card number and a QR code for it. On each resume the app id, card id and current time
 * are wrapped in a SignedContainer, turned into JSON with the app's Gson and encoded by ZXing into
 * a bitmap. onCreateView only finds the views, and onResume fills them, so the views exist before
 * their first use.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.LoyaltyCardSignature;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.loyalty.SignedContainer;

import java.util.Date;
import java.util.EnumMap;

/**
 * The loyalty card's code ("loyalty_qr_code"): a QR code of the signed app id, card id and current
 * time, which the staff scan to mark a visit. The code is built again on every resume, so it
 * always carries the current time.
 */
public class LayoutCardCodeFragment extends BaseFragment {

    private ImageView mCodeView;
    private TextView mNumberView;

    public static LayoutCardCodeFragment newInstance() {
        return new LayoutCardCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout_card_code, container, false);
        StyleHelper.setBodyBackground(rootView);

        TextView titleView = (TextView) rootView.findViewById(R.id.f_lcc_title);
        titleView.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        // The title's text and colour come from the loyalty settings and the app style, and are
        // set once when the view is made.
        titleView.setText(Core.getInstance().getLoyaltyCardSettings().getTitle());

        mCodeView = (ImageView) rootView.findViewById(R.id.f_lcc_code);
        mNumberView = (TextView) rootView.findViewById(R.id.f_lcc_number);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LoyaltyCard card = Core.getInstance().getLoyaltyCard();
        // The number shown is the same card id that goes into the signature.
        mNumberView.setText(String.valueOf(card.getCardId()));

        LoyaltyCardSignature signature = new LoyaltyCardSignature();
        signature.setAppId(Core.getInstance().getInforinoAppsId());
        signature.setCardId(card.getCardId());
        signature.setDate(new Date());
        // If encoding fails, generateQRCode returns null and setImageBitmap(null) leaves the view
        // empty.
        mCodeView.setImageBitmap(generateQRCode(Core.getInstance().getGson().toJson(new SignedContainer(signature))));
    }

    /**
     * @return a 500x500 black-on-white QR code of the text, or null if it cannot be encoded
     */
    @Nullable
    private Bitmap generateQRCode(String text) {
        try {
            EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level L is the lowest error correction and gives the fewest modules for the text; a
            // MARGIN of 0 drops the quiet zone around the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 0);

            // A 1x1 request gives one cell per module; the bitmap is scaled up afterwards.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 1, 1, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The colours are resolved through getActivity(), so this method needs an attached
            // fragment.
            int black = ContextCompat.getColor(getActivity(), android.R.color.black);
            int white = ContextCompat.getColor(getActivity(), android.R.color.white);
            int[] pixels = new int[width * height];
            // The pixels are filled row by row: cell (x, y) goes to index y*width + x, so in a
            // 25x25 matrix cell (3, 2) lands at index 53.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // A 25-module code becomes 20 pixels per module; a filter value of false keeps the
            // module edges hard instead of blending them.
            return Bitmap.createScaledBitmap(bitmap, 500, 500, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
