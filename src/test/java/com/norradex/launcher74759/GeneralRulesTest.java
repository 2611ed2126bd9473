/*
 * Checks the rules the launcher keeps at its edges: what back does on a plain screen, on an
 * unanswered address choice and at home; how a call gets a single tel: prefix; drawer entries that
 * dial or open an item; the home call button following the current address; pushes arriving with
 * no screen in front or with a bad id, no message or no action; and the access-code gate refusing
 * a code. dialed takes the next started activity, asserts that it dials, and returns its data.
 */
package com.norradex.launcher74759;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;
import com.norradex.inforino.core.fragments.AddressSelectFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.NewsDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeneralRulesTest extends AppTestBase {

    @Test
    public void backLeavesAScreenButNotAnUnansweredAddressChoiceAndClosesTheAppAtHome() {
        open("service_news");
        // Back from an ordinary screen returns home.
        assertEquals(HomeScreenFragment.class, open("back").getClass());

        open("choose_addr");
        // While no address is set, back keeps the choice on screen; setting an id releases it.
        assertEquals(AddressSelectFragment.class, open("back").getClass());
        Core.getInstance().setAddressId(1);
        assertEquals(HomeScreenFragment.class, open("back").getClass());

        assertFalse(activity.isFinishing());
        // Back at home, with nothing behind it, finishes the activity.
        open("back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callDialsTheNumberWithOneTelPrefixAndIgnoresAMissingNumber() {
        // A bare number gets "tel:" in front, while a number already carrying it is dialed
        // unchanged.
        activity.performAction("call", "+73812200101");
        assertEquals("tel:+73812200101", dialed());
        activity.performAction("call", "tel:+73812200202");
        assertEquals("tel:+73812200202", dialed());

        // An empty argument and no argument at all both start nothing; one null check covers the
        // two calls.
        activity.performAction("call", "");
        activity.performAction("call");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerPhoneEntryDialsItsNumberAndAnArgumentEntryOpensItsItem() {
        clickDrawerItem("Позвонить нам");
        assertEquals("tel:+73812200000", dialed());

        // A drawer entry that carries an argument opens that single news item.
        clickDrawerItem("Веранда открыта");
        assertEquals(NewsDetailFragment.class, current().getClass());
        assertTrue(screenText().contains("Открыли летнюю веранду"));
    }

    @Test
    public void homeCallButtonDialsTheCurrentAddressWhenTheStyleSaysSo() {
        // With the flag on, the call button dials the current address's phone rather than a single
        // app-wide number.
        useStyle("home_call_button_by_address", true);
        findTagged(current().getView(), "call").performClick();
        assertEquals("tel:+73812200101", dialed());

        Core.getInstance().setAddressId(2);
        // After the address changes, home is rebuilt so the button picks up address 2's number.
        open("start");
        findTagged(current().getView(), "call").performClick();
        assertEquals("tel:+73812200202", dialed());
    }

    @Test
    public void pushInTheBackgroundPostsANotificationThatOpensTheAppWithTheMessage() {
        // As after the activity's onDestroy: no screen of the app is in front.
        Core.getInstance().setActivity(null);
        // A push without act or arg, to show it still posts a notification.
        push(new Intent().putExtra("id", "6").putExtra("msg", "Мы открылись после ремонта"));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());

        // The notification's content intent targets MainActivity; launching from it must show the
        // push's message as a dialog.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Мы открылись после ремонта", dialog.getContentView().getText().toString());
    }

    @Test
    public void pushWithoutIdOrMessageIsDroppedAndOneWithoutActionOnlyOffersOk() {
        // An id of "0", a non-numeric id and a missing message are each dropped, so no dialog
        // appears at all.
        push(new Intent().putExtra("id", "0").putExtra("msg", "Без номера"));
        push(new Intent().putExtra("id", "x").putExtra("msg", "Номер не число"));
        push(new Intent().putExtra("id", "7"));
        assertNull(ShadowDialog.getLatestDialog());

        push(new Intent().putExtra("id", "8").putExtra("msg", "Просто новость"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With no act the dialog offers OK only; the negative button is not visible.
        assertEquals(activity.getString(R.string.ok), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertNotEquals(View.VISIBLE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
        Object home = current();
        // OK then leaves the same fragment in front.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertSame(home, current());
    }

    @Test
    public void accessCodeGateRefusesAWrongCodeAndItsExitCancels() {
        ModalActivity gate = Robolectric.buildActivity(ModalActivity.class,
                new Intent(activity, ModalActivity.class).setAction("auth")).setup().get();
        ((EditText) gate.findViewById(R.id.auth_code)).setText("0000");
        // The gate is built directly with the "auth" action, without the main activity asking.
        gate.findViewById(R.id.auth_ok).performClick();
        settle();
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(gate.getString(R.string.invalid_access_code), error.getContentView().getText().toString());
        assertFalse(gate.isFinishing());
        // A refused code is never stored.
        assertNull(PreferencesHelper.getApplicationPreferences().getString("AUTH_CODE", null));

        // Exit finishes the gate with RESULT_CANCELED.
        gate.findViewById(R.id.auth_exit).performClick();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());

        ApplicationStyle style = Core.getInstance().getApplicationStyle();
        style.AuthRequired = true;
        Core.getInstance().applyApplicationStyle(style);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Handing that cancel to a main activity that required the code finishes it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    private String dialed() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getDataString();
    }
}
