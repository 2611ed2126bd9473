/*
 * Hosts a payment page in a WebView and turns its navigation into an activity result. intentFor
 * picks a concrete subclass by payment-system name and copies the given parameters into string
 * extras. onCreate sets up the WebView with a PaymentWebClient, which shows a progress overlay
 * while each page loads and passes every started and finished URL to the subclass hooks. The
 * subclasses match those URLs and call onSuccess, onFailure or onCancel, which hide the overlay,
 * set RESULT_SUCCESS, RESULT_FAILURE or RESULT_CANCELLED and finish the activity.
 */
package com.norradex.inforino.core.payments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norradex.inforino.core.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import trikita.log.Log;

/**
 * Subclasses must load their first page in onCreate after calling super, because mPaymentView and
 * the overlay only exist once this onCreate has run.
 */
public abstract class BasePaymentActivity extends AppCompatActivity {
    @SuppressWarnings("WeakerAccess")
    public static final int RESULT_SUCCESS = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int RESULT_FAILURE = 2;
    @SuppressWarnings("WeakerAccess")
    public static final int RESULT_CANCELLED = 3;

    /**
     * Protected so subclasses can call loadUrl on it; it is null until onCreate has set the
     * content view.
     */
    protected WebView mPaymentView;

    /**
     * Set to null once a result is reported, so later page callbacks skip showing or dismissing
     * it.
     */
    private KProgressHUD mProgressHud;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate in BasePaymentActivity");

        setContentView(R.layout.activity_payment);

        mPaymentView = (WebView) findViewById(R.id.payment_view);
        mPaymentView.setWebViewClient(new PaymentWebClient());
        WebSettings settings = mPaymentView.getSettings();
        // JavaScript and DOM storage are switched on because the hosted payment pages run scripts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);

        // Cancellable, so the user can dismiss the overlay without the page finishing loading.
        mProgressHud = KProgressHUD.create(this).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setLabel("Подождите").
                setDetailsLabel("Идет загрузка платежной системы...").
                setCancellable(true).
                setAnimationSpeed(2).
                setDimAmount(0.5f);
    }

    /**
     * Returns null for an unknown paymentSystem, so callers must check before starting the
     * activity. For example, "insales" with a map holding method_id and method_key gives an intent
     * for InsalesPaymentActivity carrying both as string extras. A null params map gives an intent
     * with no extras.
     */
    @SuppressWarnings("WeakerAccess")
    public static Intent intentFor(Context context, String paymentSystem, Map<String, String> params) {
        Class activityClass;
        switch (paymentSystem) {
            case "insales":
                activityClass = InsalesPaymentActivity.class;
                break;
            case "inforino":
                activityClass = InforinoPaymentActivity.class;
                break;
            default:
                Log.e("Unknown payment system: %s", paymentSystem);
                return null;
        }
        Intent intent = new Intent(context, activityClass);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }

        return intent;
    }

    /**
     * Called on every page start, after the overlay is shown, with the raw URL.
     */
    protected abstract void onUrlStarted(String url);

    /**
     * Called on every page finish, after the overlay is dismissed.
     */
    protected abstract void onUrlFinished(String url);

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the payment screen
    }

    /**
     * Dismissing and clearing the overlay before finish keeps a later onPageStarted from showing
     * it again while the activity closes.
     */
    @SuppressWarnings("WeakerAccess")
    protected void onCancel() {
        if (mProgressHud != null) {
            mProgressHud.dismiss();
            mProgressHud = null;
        }
        setResult(RESULT_CANCELLED);
        finish();
    }

    @SuppressWarnings("WeakerAccess")
    protected void onSuccess() {
        if (mProgressHud != null) {
            mProgressHud.dismiss();
            mProgressHud = null;
        }
        setResult(RESULT_SUCCESS);
        finish();
    }

    @SuppressWarnings("WeakerAccess")
    protected void onFailure() {
        if (mProgressHud != null) {
            mProgressHud.dismiss();
            mProgressHud = null;
        }
        setResult(RESULT_FAILURE);
        finish();
    }

    private class PaymentWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("Loading started %s", url);

            if (mProgressHud != null) {
                mProgressHud.show();
            }

            onUrlStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("Loading finished %s", url);

            // Only dismissed here, not cleared, so the same overlay is shown again for the next
            // page.
            if (mProgressHud != null) {
                mProgressHud.dismiss();
            }

            onUrlFinished(url);
        }
    }
}
