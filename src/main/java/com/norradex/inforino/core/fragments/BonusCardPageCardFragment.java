/*
 * Shows the stored bonus card's balance and number and draws a QR code for it, all read from the
 * Core singleton. onCreateView finds the three views and then calls reload, which is the one place
 * that fills them. reload can be called again later to refresh from whatever card Core holds at
 * that moment. The QR content is the Gson JSON of a BonusCardCode built from the app id, card id
 * and device id. generateQRCode encodes it with ZXing and turns it into a 500 by 500 bitmap.
 */
package com.norradex.inforino.core.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.BonusCardCode;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Locale;

public class BonusCardPageCardFragment extends Fragment {

    private ImageView mCardCode;
    private TextView mBalanceView;
    private TextView mCardNumber;

    public BonusCardPageCardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_page_card, container, false);

        mBalanceView = (TextView) rootView.findViewById(R.id.bonus_card_balance);
        mCardCode = (ImageView) rootView.findViewById(R.id.bonus_card_code);
        mCardNumber = (TextView) rootView.findViewById(R.id.bonus_card_number);

        reload();

        return rootView;
    }

    public static BonusCardPageCardFragment newInstance() {
        BonusCardPageCardFragment fragment = new BonusCardPageCardFragment();
        return fragment;
    }

    public void reload() {
        final BonusCard card = Core.getInstance().getBonusCard();
        // Before onCreateView the views are null, so an early call does nothing. onCreateView
        // calls reload again once the views exist.
        if (mBalanceView != null) {
            // Locale.ENGLISH keeps a dot as the decimal separator on every device, so a balance of
            // 12.5 shows as 12.50.
            mBalanceView.setText(String.format(Locale.ENGLISH, "%.2f", card.getBalance()));
            mCardNumber.setText(card.getIdentificator());

            // The QR work is posted to a Handler on the calling thread's looper. It runs after the
            // current message finishes, not inside onCreateView.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {

                    BonusCardCode signature = new BonusCardCode();
                    signature.setAppId(Long.valueOf(Core.getInstance().getInforinoAppsId()));
                    signature.setCardId(card.getCardId());
                    signature.setDeviceId(Core.getInstance().getDeviceId_2());

                    Bitmap image = generateQRCode(signature);
                    mCardCode.setImageBitmap(image);
                }
            });
        }
    }

    @Nullable
    protected Bitmap generateQRCode(BonusCardCode signature) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bmp = null;
        try {
            EnumMap<EncodeHintType, Object> hint = new EnumMap<>(EncodeHintType.class);
            hint.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hint.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hint.put(EncodeHintType.MARGIN, 0);

            String text = Core.getInstance().getGson().toJson(signature);

            // Asking for a 1 by 1 size with margin 0 makes ZXing return the matrix at its natural
            // size, one cell per module. The smallest QR version, for example, comes back as 21 by
            // 21.
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 1, 1, hint);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ?
                            ContextCompat.getColor(getActivity(), android.R.color.black) :
                            ContextCompat.getColor(getActivity(), android.R.color.white);
                }
            }

            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            // Scaling without filtering keeps module edges sharp; a 21-module code becomes about
            // 24 pixels per module.
            bmp = Bitmap.createScaledBitmap(bmp, 500, 500, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any encoding failure is printed and yields null, which setImageBitmap treats as no
            // image.
            bmp = null;
        }

        return bmp;
    }

}
