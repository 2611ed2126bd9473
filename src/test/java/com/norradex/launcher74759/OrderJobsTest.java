/*
 * Walks every way to order or book through the real screens against the test server: the cart, the
 * order-type list, delivery, pickup, preorder, transport company, post, bonuses, online payment,
 * appointments, reservations, table booking and order history. Tests fill the Cart singleton
 * directly, open a route, type into the form, tick the privacy box and send. They then check the
 * progress text, the stored Order row, and the messages the server now lists for this device,
 * which the helpers read back through the app's own API client. Two widgets need extra work here:
 * a ripple has to be drawn to its end, and the pickup-time dialog can't be built on the JVM, so
 * its choice is handed to the screen directly.
 */
package com.norradex.launcher74759;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.dialogs.PickupTimeDialog;
import com.norradex.inforino.core.ui.ExtendedEditText;
import com.norradex.inforino.core.fragments.CartFragment;
import com.norradex.inforino.core.fragments.CheckoutFragment;
import com.norradex.inforino.core.fragments.CheckoutPickupFragment;
import com.norradex.inforino.core.fragments.CheckoutPostFragment;
import com.norradex.inforino.core.fragments.CheckoutPreorderFragment;
import com.norradex.inforino.core.fragments.CheckoutTCFragment;
import com.norradex.inforino.core.fragments.CreateAppointmentFragment;
import com.norradex.inforino.core.fragments.CreateReservationFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.OrderHistoryFragment;
import com.norradex.inforino.core.fragments.OrderTypeSelectFragment;
import com.norradex.inforino.core.fragments.TableReserveFragment;
import com.norradex.inforino.core.payments.BasePaymentActivity;
import com.norradex.inforino.core.payments.InforinoPaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTestBase {

    @Test
    public void cartListsMenuLinesWithTotalAndItsButtonOpensDeliveryCheckout() {
        // Borscht ×2 (580 in all) and one cappuccino at 180 make the 760 checked below.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);
        Cart.getInstance().modifyOrder(PurchasableHelper.from(menuItem(301)), 1);

        activity.findViewById(R.id.ab_cart_button).performClick();
        settle();
        assertEquals(CartFragment.class, current().getClass());
        assertNotNull(listed("Борщ"));
        String screen = screenText();
        // A first order: 760 less 10 %.
        assertTrue(screen, screen.contains("760 ₽") && screen.contains("Скидка 10%") && screen.contains("684 ₽"));

        // Removing the cappuccino leaves 580, which after 10 % off gives the 522 shown.
        rowOf("Капучино").findViewById(R.id.cart_item_remove).performClick();
        settle();
        assertNull(listed("Капучино"));
        screen = screenText();
        assertTrue(screen, screen.contains("522 ₽"));

        find(R.id.cart_checkout).performClick();
        settle();
        assertEquals(CheckoutFragment.class, current().getClass());
    }

    @Test
    public void orderTypeChosenFromTheListGivesTheCartThatTypeAndItsCheckout() {
        // The flag is set on the style object itself; with it, the cart button first opens the
        // order-type list.
        Core.getInstance().getApplicationStyle().ExtendedCartEnabled = true;
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(102)), 1);

        assertEquals(OrderTypeSelectFragment.class, open("ab_cart_button").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Самовывоз") && screen.contains("60–90 минут") && screen.contains("20 минут"));

        // Row 1 is pickup; a RippleView reports its click only after the ripple has been drawn
        // through, so tapRipple is used instead of performClick.
        tapRipple(((RecyclerView) find(R.id.select_recycler)).getChildAt(1));
        settle();
        assertEquals(CartFragment.class, current().getClass());
        // The chosen type is kept as the core's OrderAlias, which decides the checkout opened
        // next.
        assertEquals("pickup", Core.getInstance().OrderAlias);
        assertEquals("Самовывоз", ((TextView) find(R.id.order_type_title)).getText().toString());

        find(R.id.cart_checkout).performClick();
        settle();
        assertEquals(CheckoutPickupFragment.class, current().getClass());
    }

    @Test
    public void deliveryOrderIsSentStoredAndTheCartEmptied() throws IOException {
        // A first order: Солянка ×2 and Борщ, 970 less the first-order 10 %.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(102)), 2);
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 1);
        activity.findViewById(R.id.ab_cart_button).performClick();
        settle();
        // Solyanka at 340 ×2 plus borscht at 290 is 970; 10 % is 97, leaving 873, shown in the
        // cart and again at checkout.
        assertTrue(screenText(), screenText().contains("Скидка 10%\n97 ₽\nИтого\n873 ₽"));
        find(R.id.cart_checkout).performClick();
        settle();
        assertEquals(CheckoutFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Скидка 10%\n97 ₽"));

        fillContact();
        type(R.id.checkout_address_street, "Ленина");
        type(R.id.checkout_address_house, "24");
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertTrue(Cart.getInstance().isEmpty());
        Order order = onlyOrder();
        assertEquals(873f, order.getPrice(), 0.01f);
        // Type 1 marks delivery; the two contents are the two distinct dishes, not the three
        // portions.
        assertEquals(1, order.getType());
        assertEquals(2, order.getContents().size());
        assertTrue(serverMessages().contains("на сумму 873 ₽ принят"));
    }

    @Test
    public void pickupOrderTakesThePickupPointAndTimeChosen() throws IOException {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(102)), 1);
        assertEquals(CheckoutPickupFragment.class, open("checkout_select", "pickup").getClass());

        // The recipient field opens a list dialog; row 1 is the second pickup point.
        find(R.id.recipient).performClick();
        settle();
        chooseInMaterialDialog(1);
        assertEquals("Кафе «Север» на Маркса", ((TextView) find(R.id.recipient)).getText().toString());
        chooseTime();
        assertFalse(((TextView) find(R.id.checkout_arrival_time)).getText().toString().isEmpty());

        fillContact();
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        // Type 2 marks pickup, and the chosen point becomes the current address, id 2; 340 less 10
        // % is the 306 in the message.
        assertEquals(2, onlyOrder().getType());
        assertEquals(2L, Core.getInstance().getAddressId());
        JsonObject message = serverMessage("на сумму 306 ₽ принят");
        assertEquals(2L, message.get("address_id").getAsLong());
    }

    @Test
    public void preorderIsSentAndOpensItsOnlyPaymentOnline() throws IOException {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(103)), 1);
        assertEquals(CheckoutPreorderFragment.class, open("checkout_select", "preorder").getClass());

        type(R.id.checkout_persons, "2");
        type(R.id.checkout_comment, "Без лука");
        chooseTime();
        fillContact();
        acceptAndSend();

        JsonObject sent = null;
        // The last order sent from this device's udid is kept; orders from other devices leave
        // sent unchanged.
        for (JsonObject order : sServer.received(74759, "orders")) {
            sent = Core.getInstance().getDeviceId_2().equals(order.get("udid").getAsString()) ? order : sent;
        }
        assertEquals("Без лука", sent.getAsJsonObject("additional").get("comment").getAsString());
        // Sending a preorder starts the online payment activity with a non-empty method key.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertNotNull(payment);
        assertEquals(InforinoPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertFalse(payment.getStringExtra("method_key").isEmpty());
        // 390 less the 10 % is 351.
        assertTrue(serverMessages().contains("на сумму 351 ₽ принят"));
    }

    @Test
    public void transportCompanyOrderAddsTheCompanyPriceAndIsSent() throws IOException {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(103)), 1);
        assertEquals(CheckoutTCFragment.class, open("checkout_select", "delivery_tc").getClass());

        find(R.id.checkout_tc_select).performClick();
        settle();
        // Item 0 picks the first company from the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertTrue(screenText().contains("СДЭК"));
        // The total of 701 adds the company's 350 to the 351 for the goods, while the server's
        // message shows 351 only.
        assertEquals("701 ₽", ((TextView) find(R.id.cart_total)).getText().toString());

        fillContact();
        type(R.id.checkout_target, "Иван Петров, Новосибирск");
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        // Type 4 marks a transport-company order.
        assertEquals(4, onlyOrder().getType());
        assertTrue(serverMessages().contains("на сумму 351 ₽ принят"));
    }

    @Test
    public void postOrderPaysTheRegionWeightTierAndIsSent() throws IOException {
        setStyle("post_weight_enabled", true);
        // The product is loaded by key from the price products, not from the menu items.
        Cart.getInstance().setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(1003L)), 6);
        assertEquals(CheckoutPostFragment.class, open("checkout_select", "delivery_post").getClass());

        find(R.id.checkout_tc_select).performClick();
        settle();
        // Item 1 picks the second region.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        // 6 kg fall in the tier up to 10 kg of "Левобережье": 200 on top of 6 × 560 less 10 %.
        assertEquals("3224 ₽", ((TextView) find(R.id.cart_total)).getText().toString());

        fillContact();
        type(R.id.checkout_address_city, "Омск");
        type(R.id.checkout_address_street, "Красный Путь");
        type(R.id.checkout_address_house, "9");
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        assertEquals(5, onlyOrder().getType());
        // Type 5 marks post, and the message's 3024 leaves out the 200 for the weight tier.
        assertTrue(serverMessages().contains("на сумму 3024 ₽ принят"));
    }

    @Test
    public void bonusesChosenOnTheBonusScreenArePaidWithTheDeliveryOrder() throws IOException {
        AppsInforinoService service = Core.getInstance().getApiService();
        registerBonusCard(service);
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);
        CheckoutFragment checkout = (CheckoutFragment) open("checkout_select", "delivery");

        // The checkout shows its "pay with bonuses" button in one app only (51338); this is the
        // intent that the button starts.
        Intent intent = new Intent(activity, ModalActivity.class).setAction("bonus_payment").putExtra("ARG_ORDER_TYPE", "delivery");
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        settle();
        // The card holds 100 bonuses, and all of them may go to this order.
        assertEquals("100 бонусов", ((TextView) modal.findViewById(R.id.bonus_card_balance)).getText().toString());
        assertEquals("не более 100 бонусов", ((TextView) modal.findViewById(R.id.bonus_up_to)).getText().toString());
        ((ExtendedEditText) modal.findViewById(R.id.bonuses)).getEditText().setText("80");
        // Committing 80 bonuses finishes the modal with RESULT_OK and hands its result intent to
        // the checkout below.
        modal.findViewById(R.id.commit).performClick();
        assertTrue(modal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());

        // The result as the framework hands it to the checkout (its request code 123).
        checkout.onActivityResult(123, Activity.RESULT_OK, shadowOf(modal).getResultIntent());
        // 580 less 10 % is 522, and 80 paid in bonuses leaves 442.
        assertEquals("442 ₽", ((TextView) find(R.id.cart_total)).getText().toString());
        fillContact();
        type(R.id.checkout_address_street, "Ленина");
        type(R.id.checkout_address_house, "1");
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        // 100 - 80 paid + 5 % of the 442 paid in money, in whole bonuses.
        BonusCard card = service.getBonusCard(Core.getInstance().getInforinoAppsId(), 1, "android",
                Core.getInstance().getDeviceId_2()).execute().body().getPayload(BonusCard.class);
        // 100 − 80 leaves 20; 5 % of 442 is 22.1, which counts as 22, giving 42.
        assertEquals(42f, card.getBalance(), 0.01f);
    }

    @Test
    public void onlinePaymentPageThatEndsOnSuccessCompletesTheOrder() throws IOException {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);
        open("checkout_select", "delivery");
        fillContact();
        type(R.id.checkout_address_street, "Ленина");
        type(R.id.checkout_address_house, "10");
        ((CheckBox) find(R.id.checkout_privacy)).setChecked(true);
        // Privacy is ticked by hand because a payment type is chosen before sending; row 2 of that
        // dialog leads to the online page checked below.
        find(R.id.c_pt_button).performClick();
        settle();
        chooseInMaterialDialog(2);
        find(R.id.checkout_button).performClick();
        settle();

        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(InforinoPaymentActivity.class.getName(), payment.getComponent().getClassName());
        InforinoPaymentActivity page = Robolectric.buildActivity(InforinoPaymentActivity.class, payment).setup().get();
        WebView web = (WebView) page.findViewById(R.id.payment_view);
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        // The payment page must be keyed by the same transaction id passed as method_key.
        assertTrue(pageUrl, pageUrl.contains("/payments/v1/payment?transaction_id=" + payment.getStringExtra("method_key")));

        // The user taps "Оплатить" on the server's page; the web view follows the link.
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(httpGet(pageUrl));
        assertTrue(pay.find());
        String successUrl = pay.group(1);
        httpGet(successUrl);
        // The test web view loads nothing, so the client's start and finish callbacks are fed the
        // success URL by hand; that ends the page with RESULT_SUCCESS.
        shadowOf(web).getWebViewClient().onPageStarted(web, successUrl, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, successUrl);
        assertTrue(page.isFinishing());
        assertEquals(BasePaymentActivity.RESULT_SUCCESS, shadowOf(page).getResultCode());

        // The result reaches the main activity as the framework would deliver it, which completes
        // the order.
        shadowOf(activity).receiveResult(payment, BasePaymentActivity.RESULT_SUCCESS, null);
        settle();
        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertTrue(Cart.getInstance().isEmpty());
        // 580 less 10 % is 522.
        assertEquals(522f, onlyOrder().getPrice(), 0.01f);
        assertTrue(serverMessages().contains(": оплачен"));
    }

    @Test
    public void appointmentFromTheCartIsBookedAndStoredAsAnOrder() throws IOException {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);
        assertEquals(CreateAppointmentFragment.class, open("create_appointment").getClass());

        type(R.id.checkout_phone, "9131234567");
        type(R.id.checkout_name, "Анна");
        type(R.id.checkout_email, "anna@mail.example");
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertTrue(Cart.getInstance().isEmpty());
        Order order = onlyOrder();
        // 580 is borscht ×2 with no discount taken off for an appointment.
        assertEquals(580f, order.getPrice(), 0.01f);
        assertEquals(2, (int) order.getContents().get(0).getQuantity());
        // With no address chosen, the booking goes to address 1.
        assertEquals(1L, serverMessage("Заявка на ").get("address_id").getAsLong());
    }

    @Test
    public void reservationAtTheChosenAddressIsBooked() throws IOException {
        assertEquals(CreateReservationFragment.class, open("service_appointment").getClass());

        type(R.id.checkout_phone, "9131234567");
        type(R.id.checkout_name, "Анна");
        type(R.id.checkout_email, "anna@mail.example");
        type(R.id.checkout_persons, "4");
        find(R.id.select_address).performClick();
        settle();
        // Item 1 of the address dialog is the second address, whose street line appears on the
        // form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("пр-кт Карла Маркса, 4", ((TextView) find(R.id.selected_address)).getText().toString());
        acceptAndSend();

        assertEquals(activity.getString(R.string.order_accepted), progressText());
        closeProgress();
        assertEquals(HomeScreenFragment.class, current().getClass());
        assertEquals(2L, serverMessage("Заявка на ").get("address_id").getAsLong());
    }

    @Test
    public void tableReservationAsksForTheCafeAndIsBooked() throws IOException {
        assertEquals(TableReserveFragment.class, open("table_reserve").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Забронируйте стол") && screen.contains("Выберите кафе"));

        type(R.id.reserve_name, "Анна");
        type(R.id.reserve_phone, "9131234567");
        type(R.id.reserve_date, "20.06.2030");
        type(R.id.reserve_time, "19:30");
        type(R.id.reserve_guests, "4");
        // The first send, with no cafe chosen, opens the cafe list; once row 1 is chosen, the
        // second send books.
        find(R.id.checkout_button).performClick();
        settle();
        chooseInMaterialDialog(1);
        assertEquals("Кафе «Север» на Маркса", ((TextView) find(R.id.reserve_address_button)).getText().toString());
        find(R.id.checkout_button).performClick();
        settle();

        assertEquals("Бронь принята", progressText());
        closeProgress();
        assertEquals(HomeScreenFragment.class, current().getClass());
        JsonObject message = serverMessage("Стол забронирован: 20.06.2030 19:30, гостей: 4");
        assertEquals(2L, message.get("address_id").getAsLong());
    }

    @Test
    public void orderHistoryListsStoredOrdersAndRepeatRefillsTheCart() {
        // A stored pickup order (type 2) with a total of 980 and two lines, written to the
        // database directly rather than placed.
        Order order = new Order(null, new java.util.Date(), 980f, 2);
        Core.getInstance().getDaoSession().getOrderDao().insert(order);
        Core.getInstance().getDaoSession().getOrderItemDao().insert(new OrderItem(null, order.getId(), 101L, 1, 2, null));
        Core.getInstance().getDaoSession().getOrderItemDao().insert(new OrderItem(null, order.getId(), 103L, 6, 1, "2"));

        assertEquals(OrderHistoryFragment.class, open("order_archive").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Самовывоз") && screen.contains("980 ₽"));

        find(R.id.button_restore_cart).performClick();
        settle();
        assertEquals(CartFragment.class, current().getClass());
        screen = screenText();
        // Repeating it refills the cart with both lines, including the second item's option text.
        assertTrue(screen, screen.contains("980 ₽"));
        assertNotNull(listed("Борщ"));
        assertNotNull(listed("С маслом и зеленью"));

        // Backing out of a restored cart empties the cart.
        activity.onBackPressed();
        settle();
        assertTrue(Cart.getInstance().isEmpty());
    }

    // ---------------------------------------------------------------------------------------------

    private void fillContact() {
        // First name and phone, the contact fields every checkout here fills.
        type(R.id.checkout_name_first, "Иван");
        type(R.id.checkout_phone, "9131234567");
    }

    /** Accepts the privacy terms and sends the form. */
    private void acceptAndSend() {
        ((CheckBox) find(R.id.checkout_privacy)).setChecked(true);
        // The button is clicked only after the box is ticked.
        find(R.id.checkout_button).performClick();
        settle();
    }

    /**
     * A tap on a RippleView reports itself once the ripple has been drawn to its end.
     */
    private void tapRipple(View row) {
        // The ripple is started at point (1, 1) inside the row.
        RippleView ripple = (RippleView) row;
        ripple.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, ripple.getWidth()), Math.max(1, ripple.getHeight()), Bitmap.Config.ARGB_8888));
        // Frames are drawn and posted work is run until the screen leaves the type list or 200
        // frames have passed.
        for (int i = 0; i < 200 && current() instanceof OrderTypeSelectFragment; i++) {
            ripple.draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks the row at that index in the newest material dialog's list.
     */
    private void chooseInMaterialDialog(int index) {
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), index).performClick();
        settle();
    }

    /**
     * PickupTimeDialog names its days with the pattern letter 'c', which Android's SimpleDateFormat
     * knows and the JVM's does not, so the dialog cannot be built here: the time is handed to the
     * screen as the dialog's OK button does.
     */
    private void chooseTime() {
        // Noon-thirty tomorrow is always in the future, whenever the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 12);
        tomorrow.set(Calendar.MINUTE, 30);
        ((PickupTimeDialog.OnPickupTimeChosenListener) current()).onPickupTimeChosen(tomorrow.getTime());
    }

    /**
     * Fails unless exactly one order is stored, then returns it.
     */
    private static Order onlyOrder() {
        List<Order> orders = Core.getInstance().getDaoSession().getOrderDao().loadAll();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /**
     * The inbox messages that the server keeps for this device.
     */
    private static List<JsonObject> serverNotifications() throws IOException {
        // The messages are fetched for the current apps id and device and read from the payload as
        // a JSON array.
        ApiResponse answer = Core.getInstance().getApiService().notifications(Core.getInstance().getInforinoAppsId(), 2,
                "android", Core.getInstance().getDeviceId_2(), null).execute().body();
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement n : answer.getPayload(JsonArray.class)) {
            result.add(n.getAsJsonObject());
        }
        return result;
    }

    private static String serverMessages() throws IOException {
        // The messages are joined one per line, so a contains check covers all of them at once.
        StringBuilder out = new StringBuilder();
        for (JsonObject n : serverNotifications()) {
            out.append(n.get("message").getAsString()).append('\n');
        }
        return out.toString();
    }

    private static JsonObject serverMessage(String part) throws IOException {
        // The first message containing the part is returned; when none does, the error lists every
        // message.
        for (JsonObject n : serverNotifications()) {
            if (n.get("message").getAsString().contains(part)) {
                return n;
            }
        }
        throw new AssertionError("No server message with " + part + " in " + serverMessages());
    }

    private static String httpGet(String url) throws IOException {
        // A blocking GET with a fresh OkHttp client that returns the body as text.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
