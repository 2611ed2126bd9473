/*
 * Activity that shows one full-screen fragment chosen by the intent's action, with a toolbar title
 * taken from the extras and a toolbar close button. The route and its single string argument go to
 * NavigationManager2, which owns the fragment container. Closing by the button or by back either
 * leaves at once or, when the CONFIRM_EXIT extra is true, first asks through a yes/no dialog whose
 * answer comes back to this class.
 */
package com.norradex.inforino.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ModalActivity extends AppCompatActivity implements View.OnClickListener, MaterialDialog.SingleButtonCallback {

    private NavigationManager2 mNavigationManager;
    private Toolbar mActionBar;
    private TextView mTitleView;
    private Boolean mShouldConfirmExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);

        mActionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBar);
        mActionBar.findViewById(R.id.button_close).setOnClickListener(this);
        mTitleView = (TextView) mActionBar.findViewById(R.id.toolbar_title);

        mNavigationManager = new NavigationManager2(this, R.id.fragment_container);

        String action = getIntent().getAction();
        String title = getIntent().getStringExtra("TITLE");
        // getBooleanExtra returns a primitive, so this Boolean always holds a value when it is
        // unboxed in onClick and onBackPressed.
        mShouldConfirmExit = getIntent().getBooleanExtra("CONFIRM_EXIT", false);
        // A TITLE extra wins; only without it does the website action get its fixed title, and
        // other actions keep the toolbar's default text.
        if (!TextUtils.isEmpty(title)) {

            mTitleView.setText(title);
        } else if ("website".equals(action)) {

            mTitleView.setText("Вебсайт");
        }

        String argument = getIntent().getStringExtra("ARG");

        if (TextUtils.isEmpty(action)) {
            action = "filters";
        }
        // Varargs wraps the one String into a one-element array, so the route always receives a
        // non-null array, even when ARG is absent.
        mNavigationManager.setRootFragment(action, argument);
    }

    @Override
    public void onClick(View v) {
        if (mShouldConfirmExit) {
            createConfirmationDialog();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mShouldConfirmExit) {
            createConfirmationDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void createConfirmationDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.should_close)
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onAny(this)
                .show();
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Both dialog buttons arrive here through onAny; only the positive one closes the
        // activity, and any other button leaves it open.
        if (which == DialogAction.POSITIVE) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
