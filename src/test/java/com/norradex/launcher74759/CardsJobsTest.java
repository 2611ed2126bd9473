/*
 * Drives the card screens of the app through their successful paths in Robolectric, one test per
 * job: promo and referral codes, the feedback card form with a camera photo, the list and preview
 * of sent cards, discount, loyalty and bonus cards, and a fitness freeze request. Each test opens
 * a screen by its action name with open(), fills views with type() or clicks them, and calls
 * settle() before checking the result. Results are read from current() (the shown fragment),
 * contact preferences, the card upload DAO, the Core singletons and what the test server sServer
 * received. OrderHelper, the DiscountCard singleton and a static flag of CardListFragmentPreview
 * outlive a single test, so clearSharedState() resets them after each one. The private helpers at
 * the end chain: sendCard and registerLoyaltyCard build on fillPersonal, and attachBonusCard ends
 * in confirmSms.
 */
package com.norradex.launcher74759;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DiscountCard;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.database.CardUpload;
import com.norradex.inforino.core.fragments.BaseAgreementFragment;
import com.norradex.inforino.core.fragments.BonusCardAttachFragment;
import com.norradex.inforino.core.fragments.BonusCardFragment;
import com.norradex.inforino.core.fragments.BonusCardInitFragment;
import com.norradex.inforino.core.fragments.BonusCardRegisterFragment;
import com.norradex.inforino.core.fragments.CardFragment;
import com.norradex.inforino.core.fragments.CardListFragment;
import com.norradex.inforino.core.fragments.CardListFragmentPreview;
import com.norradex.inforino.core.fragments.DiscountCardAgreementFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterCodeFragment;
import com.norradex.inforino.core.fragments.DiscountCardRegisterFragment;
import com.norradex.inforino.core.fragments.FitnessFreezeFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.LayoutCardCodeFragment;
import com.norradex.inforino.core.fragments.LoyaltyCardFragment;
import com.norradex.inforino.core.fragments.LoyaltyCardRegisterFragment;
import com.norradex.inforino.core.fragments.PromoCodeFragment;
import com.norradex.inforino.core.fragments.ReferrerFragment;
import com.norradex.inforino.core.loyalty.DiscountCardActionSelectFragment;
import com.norradex.inforino.core.loyalty.DiscountCardTableFragment;
import com.norradex.inforino.core.loyalty.DiscountCardTermsFragment;
import com.norradex.inforino.core.loyalty.DiscountCardViewFragment;
import com.norradex.inforino.core.ui.InforinoIncrementalField;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * activity, sServer and the helpers open, type, settle, current, text, texts, screenText, row,
 * cardField, findRecycler, closeProgress, findProgress and enterDiscountCard are not declared here
 * and come from AppTestBase.
 */
public class CardsJobsTest extends AppTestBase {

    /** Each test is a device of its own, so what one sends to the server does not reach another. */
    @After
    public void clearSharedState() {
        // -1 is the value the promo test itself uses to drop an accepted code's discount, so later
        // tests start from the base delivery discount.
        OrderHelper.setSpecialDiscount(-1f);
        // update(number, purchase sum, personal discount) with a null number and zeros empties the
        // card singleton, so discount_cards opens its terms again and no tier is inherited.
        DiscountCard.getInstance().update(null, 0f, 0f);
        // A static flag rather than instance state, so it is set back to true here in case a test
        // turned it off; the resend test expects the no-changes confirmation to appear.
        CardListFragmentPreview.showAlertNoChanges = true;
    }

    @Test
    public void promoCodeAcceptedSetsFirstOrderDiscountAndGoesBack() {
        // The action name picks the screen; the instanceof check guards against the action leading
        // somewhere else.
        Fragment promo = open("promo_code");
        assertTrue(promo instanceof PromoCodeFragment);
        type(promo.getView(), R.id.promo_code, "SEVER");
        promo.getView().findViewById(R.id.save_button).performClick();
        settle();
        assertTrue(current() instanceof HomeScreenFragment);
        assertEquals("SEVER", PreferencesHelper.getContactPreferences().getString("promo_code", null));
        // Accepting the code raises the delivery discount to 15 percent; without a code
        // CardsRulesTest reads 10 for the same key.
        assertEquals(15f, OrderHelper.getDiscountPercent("delivery"), 0.001f);

        // Left before the answer: the code's discount is kept all the same.
        OrderHelper.setSpecialDiscount(-1f);
        // Opened again after the discount was cleared, so the 15 below can only come from this
        // second submission.
        promo = open("promo_code");
        type(promo.getView(), R.id.promo_code, "SEVER");
        promo.getView().findViewById(R.id.save_button).performClick();
        // Back is pressed before settle(), so the answer to the save arrives after the screen has
        // been left; the discount must still be applied.
        activity.onBackPressed();
        settle();
        assertEquals(15f, OrderHelper.getDiscountPercent("delivery"), 0.001f);
    }

    @Test
    public void referrerShowsOwnCodeAndAcceptsFriendsCode() {
        Fragment referrer = open("referrer");
        assertTrue(referrer instanceof ReferrerFragment);
        String own = text(referrer.getView(), R.id.referrer_my_code);
        // The own referral code is R followed by digits; the string is passed as the message so a
        // mismatch shows the actual value.
        assertTrue(own, own.matches("R\\d+"));

        // A friend's code is entered in the same promo_code field id that the promo screen uses.
        type(referrer.getView(), R.id.promo_code, "DRUG7475");
        referrer.getView().findViewById(R.id.referrer_save_btn).performClick();
        settle();
        // A successful save ends with the progress text "Успешно"; after it the code entry group
        // is hidden and the style reports a referrer.
        assertEquals("Успешно", closeProgress());
        assertEquals(View.GONE, referrer.getView().findViewById(R.id.referrer_group_enter_code).getVisibility());
        assertTrue(Core.getInstance().getApplicationStyle().hasRefferer());
    }

    @Test
    public void cardFormIsSentAndStored() {
        Fragment card = open("card");
        assertTrue(card instanceof CardFragment);
        assertEquals("Анкета", text(activity.getWindow().getDecorView(), R.id.ab_header));
        // A required field shows its name with " *" appended as the hint, an optional one shows
        // the bare name.
        assertEquals("Что понравилось *", cardField(card.getView(), "Что понравилось").getHint());
        assertEquals("Что улучшить", cardField(card.getView(), "Что улучшить").getHint());

        // sendCard returns the id of the stored CardUpload, which is then loaded back to check
        // what was saved.
        long id = sendCard((CardFragment) card, "Борщ и пампушки");

        CardUpload stored = Core.getInstance().getDaoSession().getCardUploadDao().load(id);
        assertNotNull(stored);
        assertEquals("Анкета", stored.getHeader());
        // Parameters keep the form's order, so index 0 is the first field, "Что понравилось", with
        // the value typed into it.
        assertEquals("Борщ и пампушки", stored.getParams().get(0).getValue());
        assertEquals("Что понравилось", stored.getParams().get(0).getName());
        assertTrue(current() instanceof HomeScreenFragment);
    }

    @Test
    public void photoTakenByTheCameraIsAddedToTheCardAndSentWithIt() throws IOException {
        // Camera and storage permissions are granted up front so the photo button goes straight to
        // the capture intent instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device is declared to have a camera and mounted external storage, both needed before
        // the app starts a capture.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a phone, the public folders (Pictures) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A ResolveInfo for ACTION_IMAGE_CAPTURE is registered so the package manager finds an
        // activity for the capture intent; the package and class names are only labels.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        CardFragment card = (CardFragment) open("card");

        // Clicking the take-photo view starts the capture intent for a result; settle() lets that
        // start be recorded.
        card.getView().findViewById(R.id.card_item_photo_makephoto).performClick();
        settle();
        // The camera app writes its picture where it is asked to.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // EXTRA_OUTPUT is the Uri the app asked the camera to write to.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // A 40 by 30 pixel JPEG at quality 90 stands for the photo; its content is not
            // checked, only that a file exists at the Uri.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, since the picture is already at EXTRA_OUTPUT; only
        // RESULT_OK and the request intent are delivered.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        settle();
        // After the result the photo strip holds exactly one image.
        assertEquals(1, ((RecyclerView) card.getView().findViewById(R.id.card_item_photo_images)).getAdapter().getItemCount());

        long id = sendCard(card, "Уютно");
        // The loop keeps the last record whose id equals the stored card's id; if none matches,
        // sent stays null and the next assertion fails.
        JsonObject sent = null;
        // 74759 and "cards" select what the server received for this app's card uploads.
        for (JsonObject record : sServer.received(74759, "cards")) {
            sent = record.get("id").getAsLong() == id ? record : sent;
        }
        // The uploaded record counts its photos, 1 here for the single captured image.
        assertEquals(1, sent.get("photos").getAsInt());
    }

    @Test
    public void sentCardsListShowsCardOpensPreviewAndDeletes() {
        // A sent card is needed first, since the list shows stored uploads.
        sendCard((CardFragment) open("card"), "Солянка");
        Fragment list = open("card_list");
        assertTrue(list instanceof CardListFragment);
        RecyclerView rows = list.getView().findViewById(R.id.card_list_recycler);
        View row = row(rows, 0);
        assertEquals("Солянка", text(row, R.id.card_list_item_title));
        // The row's description starts with "Отправлено", the sent marker, followed by details not
        // checked here.
        assertTrue(text(row, R.id.card_list_item_description).startsWith("Отправлено"));

        // Clicking the row opens its preview; back returns to the list.
        row.performClick();
        settle();
        assertTrue(current() instanceof CardListFragmentPreview);
        activity.performAction("back");
        settle();

        // The list fragment is read again after back rather than reusing the earlier reference,
        // and its recycler is looked up afresh.
        list = current();
        row(list.getView().<RecyclerView>findViewById(R.id.card_list_recycler), 0)
                .findViewById(R.id.card_list_item_delete).performClick();
        settle();
        // The delete confirmation is a BaseDialog added to the list's child fragment manager under
        // the tag "BaseDialog".
        BaseDialog confirm = (BaseDialog) list.getChildFragmentManager().findFragmentByTag("BaseDialog");
        // dialog_btn_2 is the confirming button in this dialog; the same id confirms the resend
        // and the consent dialogs elsewhere.
        confirm.getView().findViewById(R.id.dialog_btn_2).performClick();
        settle();
        // Deleting removes both the upload and its parameter rows, and the adapter is emptied
        // without reopening the screen.
        assertEquals(0, Core.getInstance().getDaoSession().getCardUploadDao().count());
        assertEquals(0, Core.getInstance().getDaoSession().getCardUploadParamsDao().count());
        assertEquals(0, list.getView().<RecyclerView>findViewById(R.id.card_list_recycler).getAdapter().getItemCount());
    }

    @Test
    public void sentCardPreviewResendsAfterConfirmAndOpensEdit() {
        long id = sendCard((CardFragment) open("card"), "Пельмени");
        // The preview takes the card id as its argument and shows that card's stored answers.
        Fragment preview = open("card_list_preview", id);
        assertTrue(preview instanceof CardListFragmentPreview);
        assertTrue(screenText(), screenText().contains("Пельмени"));

        preview.getView().findViewById(R.id.card_fragment_list_preview_submit_button).performClick();
        settle();
        BaseDialog confirm = (BaseDialog) preview.getChildFragmentManager().findFragmentByTag("BaseDialog");
        // Submitting an unchanged card asks for confirmation first, titled with
        // card_item_submit_no_updates.
        assertEquals(activity.getString(R.string.card_item_submit_no_updates), text(confirm.getView(), android.R.id.title));
        confirm.getView().findViewById(R.id.dialog_btn_2).performClick();
        settle();
        assertEquals("Анкета принята", closeProgress());
        List<CardUpload> cards = Core.getInstance().getDaoSession().getCardUploadDao().loadAll();
        // Resending stores a second CardUpload with the same answers rather than reusing the first
        // record, so two rows hold "Пельмени".
        assertEquals(2, cards.size());
        for (CardUpload card : cards) {
            assertEquals("Пельмени", card.getParams().get(0).getValue());
        }

        preview = open("card_list_preview", id);
        // The update button opens the card form filled from the stored answers.
        preview.getView().findViewById(R.id.card_fragment_list_preview_update_button).performClick();
        settle();
        assertTrue(current() instanceof CardFragment);
        assertTrue(screenText(), screenText().contains("Пельмени"));
    }

    @Test
    public void discountCardTermsLeadToChoiceAndEnteredCardShowsTier() {
        // With no card saved, discount_cards opens the agreement; accepting it leads to the choice
        // between adding and registering a card.
        Fragment terms = open("discount_cards");
        assertTrue(terms instanceof DiscountCardAgreementFragment);
        assertEquals("Скидка растёт с суммой покупок.", text(terms.getView(), R.id.f_agreement_text));
        terms.getView().findViewById(R.id.f_agreement_accept).performClick();
        settle();
        assertTrue(current() instanceof DiscountCardActionSelectFragment);

        // enterDiscountCard types the number on the entry page and submits it.
        Fragment entry = open("discount_card_entry");
        enterDiscountCard(entry, "2000000001005");
        View view = entry.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.page_card_view).getVisibility());
        // This card is in the 5 percent tier with 7 percent next; with the 15000 threshold for 7
        // percent seen in CardsRulesTest, 8800 to go means a purchase sum of 6200.
        assertEquals("5%", text(view, R.id.discount_card_percent));
        assertEquals("2000000001005", text(view, R.id.barcode_number));
        assertNotNull(((ImageView) view.findViewById(R.id.barcode)).getDrawable());
        assertTrue(text(view, R.id.next_discount_tier).contains("7%"));
        // Only the digits of the amount are compared, so currency signs and spaces in the text do
        // not matter.
        assertTrue(text(view, R.id.next_discount_tier_sum), text(view, R.id.next_discount_tier_sum).replaceAll("\\D", "").equals("8800"));

        // Once a card is saved, discount_cards skips the terms and shows the card view with the
        // same number.
        assertTrue(open("discount_cards") instanceof DiscountCardViewFragment);
        assertEquals("2000000001005", text(current().getView(), R.id.barcode_number));
    }

    @Test
    public void discountCardChoiceOpensEntryOrRegistration() {
        Fragment select = open("discount_cards_select");
        assertTrue(select instanceof DiscountCardActionSelectFragment);
        // The add button opens the card view with its entry page visible, not the terms.
        select.getView().findViewById(R.id.btn_add_card).performClick();
        settle();
        assertTrue(current() instanceof DiscountCardViewFragment);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.page_card_entry).getVisibility());

        // performAction("back") returns to the choice screen, whose register button opens the
        // registration form.
        activity.performAction("back");
        settle();
        current().getView().findViewById(R.id.btn_register_card).performClick();
        settle();
        assertTrue(current() instanceof DiscountCardRegisterFragment);
    }

    @Test
    public void discountCardRegistrationIssuesCardAndShowsIt() {
        Fragment register = open("discount_card_register");
        assertTrue(register instanceof DiscountCardRegisterFragment);
        // Name and phone are typed and the privacy box is ticked before the application is sent.
        fillPersonal(register.getView(), "Анна", "9131112233");
        register.getView().findViewById(R.id.checkout_privacy).performClick();
        register.getView().findViewById(R.id.checkout_button).performClick();
        settle();
        assertEquals("Заявка принята", closeProgress());

        String number = DiscountCard.getInstance().getNumber();
        // The issued number is 13 digits starting with 2, and the same number is kept in contact
        // preferences under discount_card.
        assertTrue(number, number.matches("2\\d{12}"));
        assertEquals(number, PreferencesHelper.getContactPreferences().getString("discount_card", null));
        assertTrue(current() instanceof DiscountCardViewFragment);
        assertEquals(number, text(current().getView(), R.id.barcode_number));
        // A new card has no purchase sum and lands in the lowest tier, 3 percent.
        assertEquals("3%", text(current().getView(), R.id.discount_card_percent));
    }

    @Test
    public void purchaseCodeAddsToCardSum() {
        // This card shows 5000 left to the next tier before a purchase code is registered.
        enterDiscountCard(open("discount_card_entry"), "2000000003009");
        assertEquals("5000", text(current().getView(), R.id.next_discount_tier_sum).replaceAll("\\D", ""));
        current().getView().findViewById(R.id.f_dc_btn_register_code).performClick();
        settle();
        Fragment code = current();
        assertTrue(code instanceof DiscountCardRegisterCodeFragment);
        // the screen asks for the keyboard 150 ms after it opens; a user takes longer to type
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // An eight-character code is accepted; CardsRulesTest shows a six-character one refused on
        // the field.
        type(code.getView(), R.id.code_field, "Z9Y8X7W6");
        code.getView().findViewById(R.id.code_register).performClick();
        settle();
        // Success is reported in a MaterialDialog; its positive button closes it and returns to
        // the card view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("Код зарегистрирован!"));
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        settle();

        assertTrue(current() instanceof DiscountCardViewFragment);
        // The remaining amount falls from 5000 to 700, so the registered code added 4300 to the
        // card's purchase sum.
        assertEquals("700", text(current().getView(), R.id.next_discount_tier_sum).replaceAll("\\D", ""));
    }

    @Test
    public void discountTiersTableAndTerms() {
        Fragment table = open("discount_table");
        assertTrue(table instanceof DiscountCardTableFragment);
        TableLayout rows = table.getView().findViewById(R.id.f_dc_t_table);
        // Three rows, one per tier, in rising order of discount.
        assertEquals(3, rows.getChildCount());
        String text = texts(rows);
        assertTrue(text, text.indexOf("3%") < text.indexOf("5%") && text.indexOf("5%") < text.indexOf("7%"));
        // texts() joins view texts with line breaks, so a row reads "от 15000 ₽ скидка" and then
        // "7%".
        assertTrue(text, text.contains("от 15000 ₽ скидка\n7%"));

        // The terms screen shows the same text as the discount card agreement.
        Fragment terms = open("discount_terms");
        assertTrue(terms instanceof DiscountCardTermsFragment);
        assertTrue(screenText().contains("Скидка растёт с суммой покупок."));
    }

    @Test
    public void loyaltyCardShowsTermsThenCardWithPages() {
        // Without a loyalty card the action opens the agreement; accepting it leads to
        // registration.
        Fragment terms = open("loyalty_card");
        assertTrue(terms instanceof BaseAgreementFragment);
        assertEquals("Отметка ставится за заказ от 150 ₽.", text(terms.getView(), R.id.f_agreement_text));
        terms.getView().findViewById(R.id.f_agreement_accept).performClick();
        settle();
        assertTrue(current() instanceof LoyaltyCardRegisterFragment);

        // After registration the same action opens the card itself.
        registerLoyaltyCard(current());
        Fragment card = open("loyalty_card");
        assertTrue(card instanceof LoyaltyCardFragment);
        assertEquals("Каждый 6-й кофе в подарок", text(card.getView(), R.id.f_lc_title));
        // Six windows, matching the "every 6th coffee" title.
        assertEquals(6, card.getView().<RecyclerView>findViewById(R.id.f_lc_windows).getAdapter().getItemCount());
        assertTrue(text(card.getView(), R.id.f_lc_days_left).startsWith("До окончания программы"));

        // The QR button opens a screen showing the card id as text next to its code image.
        card.getView().findViewById(R.id.f_lc_btn_qr_code).performClick();
        settle();
        assertTrue(current() instanceof LayoutCardCodeFragment);
        assertEquals(String.valueOf(Core.getInstance().getLoyaltyCard().getCardId()), text(current().getView(), R.id.f_lcc_number));
        assertNotNull(((ImageView) current().getView().findViewById(R.id.f_lcc_code)).getDrawable());

        // The gift and terms screens are only checked for their texts.
        open("loyalty_gift");
        assertTrue(screenText().contains("Капучино 0,3 л"));
        open("loyalty_terms");
        assertTrue(screenText().contains("Отметка ставится за заказ от 150 ₽."));
    }

    @Test
    public void loyaltyCardRegistrationStoresCardAndGoesHome() {
        // Before registration the loyalty card id is 0; afterwards it is positive and the name is
        // saved in contact preferences.
        assertEquals(Long.valueOf(0), Core.getInstance().getLoyaltyCard().getCardId());
        registerLoyaltyCard(open("loyalty_card_reg"));
        assertTrue(Core.getInstance().getLoyaltyCard().getCardId() > 0);
        assertTrue(current() instanceof HomeScreenFragment);
        assertEquals("Анна", PreferencesHelper.getContactPreferences().getString("name", null));
    }

    @Test
    public void bonusCardShowsBalanceHistoryTermsAndDetaches() {
        // The bonus card action first shows its agreement; accepting it leads to the screen with
        // the attach and register buttons.
        Fragment terms = open("bonus_card");
        assertTrue(terms instanceof BaseAgreementFragment);
        assertTrue(text(terms.getView(), R.id.f_agreement_text).startsWith("Начисляем 5% от суммы заказа."));
        terms.getView().findViewById(R.id.f_agreement_accept).performClick();
        settle();
        assertTrue(current() instanceof BonusCardInitFragment);
        // texts() ends each text with a line break, hence the trailing "\n".
        assertEquals("У меня есть карта\n", texts(current().getView().findViewById(R.id.bonus_card_attach)));
        assertEquals("Получить карту\n", texts(current().getView().findViewById(R.id.bonus_card_register)));

        // The sample card attached by this phone has balance 340.00 and number 2000000005016.
        attachBonusCard("9131234567");
        Fragment card = current();
        assertTrue(card instanceof BonusCardFragment);
        String screen = screenText();
        assertTrue(screen, screen.contains("340.00"));
        assertTrue(screen, screen.contains("2000000005016"));

        // The history and terms pages are switched in place on the same card fragment.
        card.getView().findViewById(R.id.bonus_card_page_history).performClick();
        settle();
        screen = screenText();
        assertTrue(screen, screen.contains("Подарок ко дню рождения") && screen.contains("Начисление за заказ"));
        card.getView().findViewById(R.id.bonus_card_page_terms).performClick();
        settle();
        assertTrue(screenText().contains("Бонусами можно оплатить до 30% заказа."));

        // The detach page shows how many times the card was attached, at least once after the
        // attach above.
        card.getView().findViewById(R.id.bonus_card_page_detach).performClick();
        settle();
        assertTrue(Integer.parseInt(text(card.getView(), R.id.bonus_card_attaches)) >= 1);
        // Detaching resets the bonus card id to 0 and returns home.
        card.getView().findViewById(R.id.bonus_card_detach).performClick();
        settle();
        assertEquals(Long.valueOf(0), Core.getInstance().getBonusCard().getCardId());
        assertTrue(current() instanceof HomeScreenFragment);
    }

    @Test
    public void bonusCardAttachedByPhoneAfterSmsCode() {
        Fragment attach = open("bonus_card_attach");
        assertTrue(attach instanceof BonusCardAttachFragment);
        type(attach.getView(), R.id.bonus_attach_phone, "9131234567");
        attach.getView().findViewById(R.id.bonus_attach_submit).performClick();
        settle();
        // Submitting the phone alone attaches nothing; the card is only set after the SMS code is
        // confirmed.
        assertEquals(Long.valueOf(0), Core.getInstance().getBonusCard().getCardId());

        // The server keys SMS codes by the full number, 7 followed by the ten typed digits.
        confirmSms("79131234567");
        assertTrue(current() instanceof BonusCardFragment);
        // The sample card has id 501 and balance 340.
        assertEquals(Long.valueOf(501), Core.getInstance().getBonusCard().getCardId());
        assertEquals(340f, Core.getInstance().getBonusCard().getBalance(), 0.001f);
    }

    @Test
    public void bonusCardRegisteredAfterSmsCodeWithWelcomeBonus() {
        Fragment register = open("bonus_card_register");
        assertTrue(register instanceof BonusCardRegisterFragment);
        // A ten-digit number starting with 913 and a random, zero-padded seven-digit tail, from
        // 9130000000 to 9139999999.
        String phone = String.format(Locale.ENGLISH, "913%07d", new Random().nextInt(10000000));
        fillPersonal(register.getView(), "Олег", phone);
        CheckBox agree = register.getView().findViewById(R.id.bonus_card_privacy);
        // The first submit is made without ticking the privacy box.
        register.getView().findViewById(R.id.bonus_card_register).performClick();
        settle();
        // The missing consent is shown as required_field on the checkbox, and no SMS code is
        // issued for the phone.
        assertEquals(activity.getString(R.string.required_field), String.valueOf(agree.getError()));
        assertNull(sServer.smsCode("7" + phone));

        // Ticking the box and submitting again starts the SMS confirmation.
        agree.performClick();
        register.getView().findViewById(R.id.bonus_card_register).performClick();
        settle();

        confirmSms("7" + phone);
        assertTrue(current() instanceof BonusCardFragment);
        // A newly registered card starts with a welcome balance of 100, also shown on screen as
        // 100.00.
        assertEquals(100f, Core.getInstance().getBonusCard().getBalance(), 0.001f);
        assertTrue(screenText(), screenText().contains("100.00"));
    }

    @Test
    public void fitnessCardFreezeIsSent() {
        Fragment freeze = open("fitness_freeze");
        assertTrue(freeze instanceof FitnessFreezeFragment);
        View form = freeze.getView();
        InforinoIncrementalField days = form.findViewById(R.id.freeze_length);
        // The freeze length starts at 7 days.
        assertEquals(Integer.valueOf(7), days.getValue());

        // The phone is typed with +7 here, unlike the ten bare digits used elsewhere.
        type(form, R.id.checkout_phone, "+79131234567");
        type(form, R.id.checkout_name, "Анна");
        type(form, R.id.checkout_email, "anna@example.com");
        type(form, R.id.freeze_card_number, "F-1024");
        // The start date is three days from today, picked in the date dialog the freeze_from field
        // opens.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        form.findViewById(R.id.freeze_from).performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, which Calendar.MONTH already is.
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the year is checked, as the end of the shown date, so the date format can change
        // without breaking the test.
        assertTrue(text(form, R.id.freeze_from), text(form, R.id.freeze_from).endsWith(String.valueOf(start.get(Calendar.YEAR))));
        // Child 2 of the incremental field is the increase control; five clicks take 7 days to 12.
        for (int i = 0; i < 5; i++) {
            days.getChildAt(2).performClick();
        }
        assertEquals(Integer.valueOf(12), days.getValue());
        form.findViewById(R.id.checkout_privacy).performClick();
        form.findViewById(R.id.checkout_button).performClick();
        settle();

        // A sent freeze ends with order_accepted, returns home and saves the name in contact
        // preferences.
        assertEquals(activity.getString(R.string.order_accepted), closeProgress());
        assertTrue(current() instanceof HomeScreenFragment);
        assertEquals("Анна", PreferencesHelper.getContactPreferences().getString("name", null));
    }

    // ---------------------------------------------------------------------------------------------

    /** Fills the card form, picks the second recipient, accepts the privacy terms and sends it. */
    private long sendCard(CardFragment card, String liked) {
        View form = card.getView();
        // The liked field is found by its name and filled through its EditText.
        cardField(form, "Что понравилось").getEditText().setText(liked);
        fillPersonal(form, "Анна", "9131112233");

        // The recipient field opens a chooser dialog listing recipients.
        form.findViewById(R.id.recipient).performClick();
        settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView items = findRecycler(chooser.getWindow().getDecorView());
        // Row 1, the second entry, is "Шеф-повар", which the field then shows.
        row(items, 1).performClick();
        settle();
        assertEquals("Шеф-повар", text(form, R.id.recipient));

        // The consent box must be ticked, or CardsRulesTest shows a consent dialog instead of
        // sending.
        form.findViewById(R.id.card_item_law_checkbox).performClick();
        form.findViewById(R.id.card_item_submit_button).performClick();
        settle();
        assertEquals("Анкета принята", closeProgress());
        List<CardUpload> cards = Core.getInstance().getDaoSession().getCardUploadDao().loadAll();
        // The last element of loadAll() is taken as the card just sent, and its id is returned.
        return cards.get(cards.size() - 1).getId();
    }

    /**
     * Fills the first-name and phone fields, which share these ids across the card, discount,
     * loyalty and bonus forms.
     */
    private void fillPersonal(View form, String name, String phone) {
        type(form, R.id.checkout_name_first, name);
        type(form, R.id.checkout_phone, phone);
    }

    /**
     * Checks it was given the registration screen, then registers with the sample name and phone
     * and expects "Заявка принята".
     */
    private void registerLoyaltyCard(Fragment register) {
        assertTrue(register instanceof LoyaltyCardRegisterFragment);
        fillPersonal(register.getView(), "Анна", "9131112233");
        register.getView().findViewById(R.id.checkout_privacy).performClick();
        register.getView().findViewById(R.id.checkout_button).performClick();
        settle();
        assertEquals("Заявка принята", closeProgress());
    }

    /** Attaches the sample bonus card by its phone, reading the code that the server texted. */
    private void attachBonusCard(String phone) {
        // Opens the attach screen itself, so it can be called from whatever screen is current.
        Fragment attach = open("bonus_card_attach");
        assertTrue(attach instanceof BonusCardAttachFragment);
        type(attach.getView(), R.id.bonus_attach_phone, phone);
        attach.getView().findViewById(R.id.bonus_attach_submit).performClick();
        settle();
        // The SMS code is looked up under the phone with 7 in front.
        confirmSms("7" + phone);
    }

    /** Types the SMS code on the confirmation screen the app started and hands its result back. */
    private void confirmSms(String phone) {
        // The app starts the confirmation for a result; this takes that start so its intent can be
        // answered later.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        // The started component must be SmsConfirmationActivity.
        assertEquals(SmsConfirmationActivity.class.getName(), started.intent.getComponent().getClassName());
        // The activity is built and set up by hand from the started intent.
        SmsConfirmationActivity sms = Robolectric.buildActivity(SmsConfirmationActivity.class, started.intent).setup().get();
        // The expected code is read from the server, which keeps the code it sent for this phone.
        String code = sServer.smsCode(phone);
        assertNotNull(code);
        ((TextView) sms.findViewById(R.id.sms_confirm_code)).setText(code);
        sms.findViewById(R.id.sms_confirm_ok).performClick();
        settle();
        // A right code finishes the activity with RESULT_SUCCESS.
        assertTrue(sms.isFinishing());
        assertEquals(SmsConfirmationActivity.RESULT_SUCCESS, shadowOf(sms).getResultCode());
        Intent result = shadowOf(sms).getResultIntent();
        // The result is handed back with the original request intent so the main activity's
        // pending request is answered.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sms).getResultCode(), result);
        settle();
    }
}
