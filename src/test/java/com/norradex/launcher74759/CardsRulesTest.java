/*
 * Checks the refusals and rules of the same card screens in Robolectric: wrong promo and referral
 * codes, the order in which the card form reports missing input, the terms of the second form,
 * wrong discount card numbers, the discount tier arithmetic, purchase code checks, the loyalty
 * card windows, failed bonus card attaches and the limits of the freeze length. Each test drives
 * the screens with the AppTestBase helpers and checks that nothing was sent: field errors, dialog
 * texts, an absent progress dialog, an empty DAO or an unchanged Core card. The discount state
 * that outlives a test is reset after each one. actionIds reads the loyalty windows' action ids by
 * reflection, and latestDialogView gives the content of the newest dialog.
 */
package com.norradex.launcher74759;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.danil.recyclerbindableadapter.library.RecyclerBindableAdapter;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.LoyaltyCard;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.database.CardUpload;
import com.norradex.inforino.core.fragments.BonusCardAttachFragment;
import com.norradex.inforino.core.fragments.CardFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterCodeFragment;
import com.norradex.inforino.core.fragments.FitnessFreezeFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.LoyaltyCardFragment;
import com.norradex.inforino.core.fragments.PromoCodeFragment;
import com.norradex.inforino.core.ui.InforinoIncrementalField;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses activity, sServer and the open, type, settle, current and text helpers from AppTestBase, as
 * CardsJobsTest does.
 */
public class CardsRulesTest extends AppTestBase {

    /** Each test is a device of its own, so what one sends to the server does not reach another. */
    @After
    public void clearSharedState() {
        // Drops any special discount so the base delivery discount of 10 is what the next test
        // reads.
        OrderHelper.setSpecialDiscount(-1f);
        // A null number and zero sums empty the discount card singleton.
        DiscountCard.getInstance().update(null, 0f, 0f);
    }

    @Test
    public void wrongPromoCodeIsRejectedOnTheField() {
        Fragment promo = open("promo_code");
        // type() returns the field it filled, so its error can be read after the submit.
        EditText field = type(promo.getView(), R.id.promo_code, "NOSUCH");
        promo.getView().findViewById(R.id.save_button).performClick();
        settle();
        assertTrue(current() instanceof PromoCodeFragment);
        assertEquals("ПРОМО-КОД не верен", String.valueOf(field.getError()));
        // The refused code leaves the screen open and the delivery discount at its base of 10.
        assertEquals(10f, OrderHelper.getDiscountPercent("delivery"), 0.001f);
    }

    @Test
    public void unknownOrOwnReferralCodeIsRefused() {
        Fragment referrer = open("referrer");
        String own = text(referrer.getView(), R.id.referrer_my_code);
        // An unknown code and the user's own code get the same refusal.
        for (String code : Arrays.asList("NOBODY12", own)) {
            type(referrer.getView(), R.id.promo_code, code);
            referrer.getView().findViewById(R.id.referrer_save_btn).performClick();
            settle();
            // The code is the failure message, so the output names which of the two was not
            // refused.
            assertEquals(code, "Код не верен или не существует", closeProgress());
            assertEquals(View.VISIBLE, referrer.getView().findViewById(R.id.referrer_group_enter_code).getVisibility());
        }
        // Neither attempt marks the style as having a referrer.
        assertFalse(Core.getInstance().getApplicationStyle().hasRefferer());
    }

    @Test
    public void cardFormRefusesMissingFieldBadPhoneNoRecipientAndNoConsent() {
        View form = open("card").getView();
        type(form, R.id.checkout_name_first, "Анна");
        type(form, R.id.checkout_phone, "12");
        // Each submit below fixes one fault, so the checks are shown in order: required field,
        // phone format, recipient, consent.
        View submit = form.findViewById(R.id.card_item_submit_button);

        // With the liked field empty it gets required_field, even though the phone "12" is also
        // invalid.
        submit.performClick();
        settle();
        assertEquals(activity.getString(R.string.required_field), String.valueOf(cardField(form, "Что понравилось").getError()));

        // With the field filled the too short phone is reported next, with invalid_phone_format.
        cardField(form, "Что понравилось").getEditText().setText("Всё");
        submit.performClick();
        settle();
        assertEquals(activity.getString(R.string.invalid_phone_format),
                String.valueOf(((EditText) form.findViewById(R.id.checkout_phone)).getError()));

        // With a valid phone the missing recipient is reported in a dialog, which must be
        // dismissed before continuing.
        type(form, R.id.checkout_phone, "9131112233");
        submit.performClick();
        settle();
        assertTrue(texts(latestDialogView()).contains("Поле \"Кому\" обязательно к заполнению."));
        ShadowDialog.getLatestDialog().dismiss();

        form.findViewById(R.id.recipient).performClick();
        settle();
        // Row 0 is the first recipient; any choice clears this check.
        row(findRecycler(latestDialogView()), 0).performClick();
        settle();
        submit.performClick();
        settle();
        // The consent check is a BaseDialog in the form's child fragment manager titled
        // card_alert_invalidfield_title.
        BaseDialog consent = (BaseDialog) current().getChildFragmentManager().findFragmentByTag("BaseDialog");
        assertEquals(activity.getString(R.string.card_alert_invalidfield_title), text(consent.getView(), android.R.id.title));
        // dialog_btn_2 ticks the consent box but does not send the card.
        consent.getView().findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertTrue(((CheckBox) form.findViewById(R.id.card_item_law_checkbox)).isChecked());

        // No progress dialog and no stored upload: none of these submits reached the server.
        assertNull(findProgress());
        assertEquals(0, Core.getInstance().getDaoSession().getCardUploadDao().count());
    }

    @Test
    public void secondCardFormNeedsItsTermsAcceptedAndThirdIsAbsent() {
        // card2 opens with its terms in a BaseDialog over the form.
        Fragment form = open("card2");
        BaseDialog terms = (BaseDialog) form.getChildFragmentManager().findFragmentByTag("BaseDialog");
        assertEquals("Заявку рассматриваем в течение суток.", text(terms.getView(), android.R.id.content));
        // dialog_ok declines the terms and returns home.
        terms.getView().findViewById(R.id.dialog_ok).performClick();
        settle();
        assertTrue(current() instanceof HomeScreenFragment);

        form = open("card2");
        terms = (BaseDialog) form.getChildFragmentManager().findFragmentByTag("BaseDialog");
        // dialog_btn_2 accepts them and keeps the form, titled "Заявка".
        terms.getView().findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertTrue(current() instanceof CardFragment);
        assertEquals("Заявка", text(activity.getWindow().getDecorView(), R.id.ab_header));
        // This form is sent without choosing a recipient or ticking consent, so those checks are
        // not made for it.
        cardField(form.getView(), "Число гостей").getEditText().setText("12");
        type(form.getView(), R.id.checkout_name_first, "Анна");
        type(form.getView(), R.id.checkout_phone, "9131112233");
        form.getView().findViewById(R.id.card_item_submit_button).performClick();
        settle();
        assertEquals("Заявка на банкет принята", closeProgress());
        CardUpload sent = Core.getInstance().getDaoSession().getCardUploadDao().loadAll().get(0);
        assertEquals("Заявка", sent.getHeader());
        assertEquals("Число гостей", sent.getParams().get(0).getName());

        // The "card3" action leaves the same fragment in place, so no third form is configured.
        Fragment before = current();
        activity.performAction("card3");
        settle();
        assertTrue(current() == before);
    }

    @Test
    public void wrongDiscountCardNumberIsRefusedAndPersonalDiscountHidesNextTier() {
        Fragment entry = open("discount_card_entry");
        // An unknown number gets a BaseDialog with the error text, the entry page stays and the
        // card is not active.
        enterDiscountCard(entry, "2000000009999");
        BaseDialog error = (BaseDialog) entry.getChildFragmentManager().findFragmentByTag("BaseDialog");
        assertEquals("Неверный номер дисконтной карты", text(error.getView(), android.R.id.content));
        assertEquals(View.VISIBLE, entry.getView().findViewById(R.id.page_card_entry).getVisibility());
        assertFalse(DiscountCard.getInstance().isActive());

        // This card has a personal discount of 12 percent, so the next-tier hint is hidden.
        enterDiscountCard(entry, "2000000002002");
        assertEquals("12%", text(entry.getView(), R.id.discount_card_percent));
        assertEquals(View.GONE, entry.getView().findViewById(R.id.next_discount_tier).getVisibility());

        // Saved and left before the answer: the card is kept all the same.
        DiscountCard.getInstance().update(null, 0f, 0f);
        entry = open("discount_card_entry");
        // The number is typed in three parts, 1, 6 and 6 digits, which join to 2000000001005.
        type(entry.getView(), R.id.code_first, "2");
        type(entry.getView(), R.id.code_second, "000000");
        type(entry.getView(), R.id.code_third, "001005");
        entry.getView().findViewById(R.id.save_button).performClick();
        // Back before settle(), so the save's answer arrives after the screen is left.
        activity.onBackPressed();
        settle();
        assertEquals("2000000001005", DiscountCard.getInstance().getNumber());
    }

    @Test
    public void discountFollowsTierOfPurchaseSumUnlessPersonal() {
        // update(number, purchase sum, personal discount) sets the state directly without the
        // server.
        DiscountCard card = DiscountCard.getInstance();
        // 4999 is one below the 5000 threshold of 5 percent: discount 3, next 5, and 5000 minus
        // 4999 leaves 1.
        card.update("2000000001005", 4999f, 0f);
        assertEquals(3f, card.getDiscount(), 0.001f);
        assertEquals(5f, card.getNextDiscount(), 0.001f);
        assertEquals(1f, card.getBalanceToNextTier(), 0.001f);

        // At exactly 5000 the 5 percent tier applies, so thresholds are inclusive; the next tier
        // is 7 at 15000, 10000 away.
        card.update("2000000001005", 5000f, 0f);
        assertEquals(5f, card.getDiscount(), 0.001f);
        assertEquals(7f, card.getNextDiscount(), 0.001f);
        assertEquals(10000f, card.getBalanceToNextTier(), 0.001f);

        // 20000 is past the top tier, so the discount is 7 and the next discount is 0.
        card.update("2000000001005", 20000f, 0f);
        assertEquals(7f, card.getDiscount(), 0.001f);
        assertEquals(0f, card.getNextDiscount(), 0.001f);

        // A personal discount of 12 replaces the tier value, whatever the purchase sum.
        card.update("2000000001005", 20000f, 12f);
        assertEquals(12f, card.getDiscount(), 0.001f);
        assertTrue(card.hasPersonalDiscount());
    }

    @Test
    public void purchaseCodeOfWrongLengthOrUnknownIsRefused() {
        // The card is set directly so the code screen can be opened without entering it first.
        DiscountCard.getInstance().update("2000000003009", 0f, 0f);
        Fragment code = open("discount_register_code");
        // the screen asks for the keyboard 150 ms after it opens; a user takes longer to type
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A six-character code is refused on the field with required_field, without asking the
        // server.
        EditText field = type(code.getView(), R.id.code_field, "A1B2C3");
        code.getView().findViewById(R.id.code_register).performClick();
        settle();
        assertEquals(activity.getString(R.string.required_field), String.valueOf(field.getError()));
        // The newest dialog before the second submit is kept, so the check below proves a new one
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        // An eight-character code the server does not know is refused in a MaterialDialog.
        type(code.getView(), R.id.code_field, "QQQQ1111");
        code.getView().findViewById(R.id.code_register).performClick();
        settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotEquals(before, dialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Код неверен."));
        // The refusal hides the positive button; the negative one closes it and leaves the code
        // screen open.
        assertEquals(View.GONE, dialog.getActionButton(DialogAction.POSITIVE).getVisibility());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        assertTrue(current() instanceof DiscountCardRegisterCodeFragment);
    }

    @Test
    public void loyaltyCardShowsStampsThenClosedWindowsAndDaysLeft() {
        // A card with id 77 and two actions is set directly in Core, parsed with the app's own
        // Gson.
        Core.getInstance().setLoyaltyCard(Core.getInstance().getGson().fromJson(
                "{\"card_id\": 77, \"actions\": [{\"action_id\": 1}, {\"action_id\": 2}]}", LoyaltyCard.class));
        Fragment card = open("loyalty_card");
        assertTrue(card instanceof LoyaltyCardFragment);
        RecyclerView windows = card.getView().findViewById(R.id.f_lc_windows);
        // Stamps fill the first windows in order and the rest of the six show 0, closed.
        assertEquals(Arrays.asList(1, 2, 0, 0, 0, 0), actionIds(windows));
        String daysLeft = text(card.getView(), R.id.f_lc_days_left);
        // 119 days are left, followed by a word that is not digits.
        assertTrue(daysLeft, daysLeft.matches("До окончания программы 119 \\D+"));

        // Refreshed and left before the answer: the server's card comes into Core all the same.
        card.getView().findViewById(R.id.f_lc_btn_refresh).performClick();
        // Back before settle(), so the refresh answer arrives after the screen is left.
        activity.onBackPressed();
        settle();
        // The server's card, with id 0 here, replaces the 77 set above.
        assertEquals(Long.valueOf(0), Core.getInstance().getLoyaltyCard().getCardId());
    }

    @Test
    public void bonusCardAttachRefusesBadPhoneUnknownPhoneAndWrongSmsCode() {
        Fragment attach = open("bonus_card_attach");
        // A two-digit phone is refused on the field with invalid_phone_format.
        EditText phone = type(attach.getView(), R.id.bonus_attach_phone, "12");
        attach.getView().findViewById(R.id.bonus_attach_submit).performClick();
        settle();
        assertEquals(activity.getString(R.string.invalid_phone_format), String.valueOf(phone.getError()));

        // A number the server has no card for gets a "не найдена" dialog, and no SMS confirmation
        // is started.
        type(attach.getView(), R.id.bonus_attach_phone, "9139998877");
        attach.getView().findViewById(R.id.bonus_attach_submit).performClick();
        settle();
        assertTrue(texts(latestDialogView()), texts(latestDialogView()).contains("не найдена"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The sample card's phone starts the SMS confirmation.
        type(attach.getView(), R.id.bonus_attach_phone, "9131234567");
        attach.getView().findViewById(R.id.bonus_attach_submit).performClick();
        settle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The confirmation activity is built by hand from the started intent.
        SmsConfirmationActivity sms = Robolectric.buildActivity(SmsConfirmationActivity.class, started.intent).setup().get();
        String right = sServer.smsCode("79131234567");
        // Adds one to the right code, wrapping at four digits and keeping leading zeros, so "0412"
        // becomes "0413" and "9999" becomes "0000".
        String wrong = String.format("%04d", (Integer.parseInt(right) + 1) % 10000);
        ((TextView) sms.findViewById(R.id.sms_confirm_code)).setText(wrong);
        // A wrong code keeps the activity open and shows invalid_confirmation_code in a dialog.
        sms.findViewById(R.id.sms_confirm_ok).performClick();
        settle();
        assertFalse(sms.isFinishing());
        assertTrue(texts(latestDialogView()).contains(activity.getString(R.string.invalid_confirmation_code)));

        // Cancelling sets RESULT_CANCELLED; the result is handed back with an empty intent.
        sms.findViewById(R.id.sms_confirm_cancel).performClick();
        assertEquals(SmsConfirmationActivity.RESULT_CANCELLED, shadowOf(sms).getResultCode());
        // After the cancel the attach screen stays and no bonus card id is set.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sms).getResultCode(), new Intent());
        settle();
        assertTrue(current() instanceof BonusCardAttachFragment);
        assertEquals(Long.valueOf(0), Core.getInstance().getBonusCard().getCardId());
    }

    @Test
    public void freezeLengthStaysWithinRuleAndEmptyFormIsNotSent() {
        Fragment freeze = open("fitness_freeze");
        InforinoIncrementalField days = freeze.getView().findViewById(R.id.freeze_length);
        // Child 0 is the decrease control; at 7 it has no effect, so 7 is the minimum.
        days.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(7), days.getValue());
        // Forty increases from 7 stop at 30, the maximum.
        for (int i = 0; i < 40; i++) {
            days.getChildAt(2).performClick();
        }
        assertEquals(Integer.valueOf(30), days.getValue());

        // Sending the untouched form marks every required field instead of sending.
        freeze.getView().findViewById(R.id.checkout_button).performClick();
        settle();
        String required = activity.getString(R.string.required_field);
        // freeze_from is a TextView like the others, so all five errors are read the same way.
        for (int id : new int[]{R.id.checkout_phone, R.id.checkout_name, R.id.checkout_email, R.id.freeze_card_number, R.id.freeze_from}) {
            assertEquals(required, String.valueOf(((TextView) freeze.getView().findViewById(id)).getError()));
        }
        // No progress dialog and the freeze screen stays, so nothing was sent.
        assertNull(findProgress());
        assertTrue(current() instanceof FitnessFreezeFragment);
    }

    // ---------------------------------------------------------------------------------------------

    /** The action of each window of the card's grid, 0 for a closed one. */
    private static List<Integer> actionIds(RecyclerView windows) {
        // The cast to RecyclerBindableAdapter gives getItem(i), the window object behind each
        // position.
        RecyclerBindableAdapter<?, ?> adapter = (RecyclerBindableAdapter<?, ?>) windows.getAdapter();
        List<Integer> ids = new ArrayList<>();
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object window = adapter.getItem(i);
                // The window's class is not named here, so getActionId is looked up by name on
                // each item.
                Method getActionId = window.getClass().getMethod("getActionId");
                // setAccessible lets the public method be invoked even when its declaring class is
                // not public.
                getActionId.setAccessible(true);
                ids.add((Integer) getActionId.invoke(window));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, failing the test without a checked
            // exception on the method.
            throw new AssertionError(e);
        }
        return ids;
    }

    /**
     * The decor view of the dialog shown last, so texts() and findRecycler() can search all of its
     * content.
     */
    private static View latestDialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
