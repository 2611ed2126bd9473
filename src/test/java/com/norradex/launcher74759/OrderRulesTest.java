/*
 * Robolectric tests of the app's order rules: which checkout screen each order-type alias opens,
 * minimum order sums, delivery price and hours, discount percentages, cart totals, bonus payment,
 * post prices and the order history. Each test fills the shared Cart singleton and the database
 * behind Core.getInstance().getDaoSession(), opens a screen through the inherited open helper, and
 * calls settle() so queued work runs. It then reads views, dialogs or stored rows. From the sums
 * in the tests, item 101 costs 290, item 103 costs 390 and item 201 costs 480.
 */
package com.norradex.launcher74759;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DeliveryHelper;
import com.norradex.inforino.core.ModalActivity;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.v2.DiscountDto;
import com.norradex.inforino.core.database.DeliveryRules;
import com.norradex.inforino.core.database.DeliverySchedule;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment.OrderTypeEnum;
import com.norradex.inforino.core.fragments.CheckoutFragment;
import com.norradex.inforino.core.fragments.CheckoutPickupFragment;
import com.norradex.inforino.core.fragments.CheckoutPostFragment;
import com.norradex.inforino.core.fragments.CheckoutPreorderFragment;
import com.norradex.inforino.core.fragments.CheckoutTCFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.ui.ExtendedEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderRulesTest extends AppTestBase {

    /**
     * The alias array follows the declaration order of OrderTypeEnum, so index i pairs each alias
     * with values()[i] and with the screen it should open. Two of item 103 (780) reach the
     * delivery and preorder minimums, so no screen is refused for a small sum.
     */
    @Test
    public void checkoutSelectOpensTheCheckoutOfEachOrderTypeAlias() {
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(103)), 2);
        Class<?>[] screens = {CheckoutFragment.class, CheckoutPickupFragment.class, CheckoutPreorderFragment.class,
                CheckoutTCFragment.class, CheckoutPostFragment.class};
        String[] aliases = {"delivery", "pickup", "preorder", "delivery_tc", "delivery_post"};
        for (int i = 0; i < aliases.length; i++) {
            assertEquals(OrderTypeEnum.values()[i], OrderTypeEnum.fromString(aliases[i]));
            assertEquals(aliases[i], OrderTypeEnum.values()[i].toString());
            assertEquals(aliases[i], screens[i], open("checkout_select", aliases[i]).getClass());
        }
        // An unknown alias and a null alias both map to no type.
        assertNull(OrderTypeEnum.fromString("courier"));
        assertNull(OrderTypeEnum.fromString(null));
        // A null alias passed to checkout_select falls back to the plain delivery
        // CheckoutFragment.
        assertEquals(CheckoutFragment.class, open("checkout_select", (Object) null).getClass());
    }

    @Test
    public void checkoutBelowTheMinimumOfItsTypeOpensNothing() {
        // With an empty cart even plain "checkout" stays on the home screen.
        assertEquals(HomeScreenFragment.class, open("checkout").getClass());

        // 290 is below the delivery (500) and preorder (300) minimums; pickup has none.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 1);
        assertEquals(HomeScreenFragment.class, open("checkout_select", "delivery").getClass());
        assertEquals(HomeScreenFragment.class, open("checkout_select", "preorder").getClass());
        assertEquals(HomeScreenFragment.class, open("create_appointment").getClass());
        assertEquals(CheckoutPickupFragment.class, open("checkout_select", "pickup").getClass());

        // Item 301 alone reaches the preorder minimum of 300, so the alias that was refused just
        // before now opens its screen.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(301)), 1);
        assertEquals(CheckoutPreorderFragment.class, open("checkout_select", "preorder").getClass());
    }

    @Test
    public void serverRefusalBelowItsMinimumIsShownAndKeepsTheCart() {
        // The minimum stored on the device is older than the server's.
        OrderType delivery = OrderHelper.getOrderType("delivery");
        // The local delivery minimum is set to 0 and written back with update, so the 290 cart
        // passes the client check and the refusal can only come from the server's answer.
        delivery.setMinimumOrder(0f);
        Core.getInstance().getDaoSession().getOrderTypeDao().update(delivery);
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 1);
        assertEquals(CheckoutFragment.class, open("checkout_select", "delivery").getClass());

        // Name, phone, street, house and privacy consent are filled in so the form passes its own
        // checks and the order is actually sent.
        type(R.id.checkout_name_first, "Иван");
        type(R.id.checkout_phone, "9131234567");
        type(R.id.checkout_address_street, "Ленина");
        type(R.id.checkout_address_house, "1");
        ((CheckBox) find(R.id.checkout_privacy)).setChecked(true);
        find(R.id.checkout_button).performClick();
        settle();

        // The progress dialog begins with the generic failure string and then carries the server's
        // message with its own minimum of 500.
        String shown = progressText();
        assertTrue(shown, shown.startsWith(activity.getString(R.string.order_failed))
                && shown.contains("Минимальная сумма заказа («Доставка») — 500 ₽"));
        progress().getView().findViewById(R.id.dialog_close).performClick();
        settle();
        // After the dialog is closed the user is still on the delivery checkout, the cart is kept
        // and no Order row is saved, so the order can be corrected and sent again.
        assertEquals(CheckoutFragment.class, current().getClass());
        assertFalse(Cart.getInstance().isEmpty());
        assertEquals(0, Core.getInstance().getDaoSession().getOrderDao().count());
    }

    @Test
    public void deliveryPriceFollowsTheRuleOfTheAddressAndTheCartSum() {
        // Sum bands of the sample: 150 from 0, free from 1500.
        Core.getInstance().getDaoSession().getDeliveryRulesDao().insert(new DeliveryRules(10L, 0L, 3, 100f, 0f, true));
        // Two of item 101 and one of item 103 give 580 + 390 = 970, which is below 1500, so the
        // sum band of the type 3 rule charges 150.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(103)), 1);
        open("checkout_select", "delivery");
        assertEquals("150 ₽", ((TextView) find(R.id.cart_delivery_price_value)).getText().toString());
        // 970 less the first-order 10 %, and the delivery.
        assertEquals("1023 ₽", ((TextView) find(R.id.cart_total)).getText().toString());

        // Three of item 103 give 580 + 1170 = 1750, which is above 1500, so the band makes
        // delivery free.
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(103)), 3);
        assertEquals(0f, DeliveryHelper.getDeliveryPrice(), 0.01f);

        DeliveryRules rule = DeliveryHelper.getRules();
        // For the same 1750 cart, switching the stored rule to type 2 gives a price of 100, so the
        // type decides how the price is derived. The change is written back with update before the
        // price is read again.
        rule.setType(2);
        Core.getInstance().getDaoSession().getDeliveryRulesDao().update(rule);
        assertEquals(100f, DeliveryHelper.getDeliveryPrice(), 0.01f);

        // Address 1 has a rule of its own (free delivery), which wins over the general one.
        Core.getInstance().setAddressId(1L);
        assertTrue(DeliveryHelper.isDeliveryFree());
        assertEquals(0f, DeliveryHelper.getDeliveryPrice(), 0.01f);
    }

    @Test
    public void checkoutOutsideTodaysDeliveryHoursSaysWhenDeliveryWorks() {
        // start is picked so today's one-hour window never holds the current hour. Before noon the
        // window is 20 to 21, and from noon on it is 6 to 7. For example, at 15:00 the notice says
        // 06:00 to 07:00.
        int hour = Utils.getNormalizedCalendar().get(Calendar.HOUR_OF_DAY);
        int start = hour < 12 ? 20 : 6;
        Core.getInstance().getDaoSession().getDeliveryRulesDao().insert(new DeliveryRules(10L, 0L, 1, 0f, 0f, false));
        Core.getInstance().getDaoSession().getDeliveryScheduleDao().insert(
                new DeliverySchedule(100L, 0L, Utils.getDayOfWeek(), start, 0, start + 1, 0));
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 2);

        Fragment checkout = open("checkout_select", "delivery");
        // The notice is a BaseDialog in the checkout fragment's child fragment manager under the
        // tag "BaseDialog", and its message is in the android.R.id.content view.
        BaseDialog notice = (BaseDialog) checkout.getChildFragmentManager().findFragmentByTag("BaseDialog");
        String text = ((TextView) notice.getView().findViewById(android.R.id.content)).getText().toString();
        // %02d pads each hour to two digits, so start 6 matches "с 06:00 до 07:00". Locale.ENGLISH
        // keeps the digits ASCII under any default locale.
        assertTrue(text, text.contains(String.format(Locale.ENGLISH, "Время работы доставки: с %02d:00 до %02d:00", start, start + 1)));
    }

    @Test
    public void discountPercentIsTheCustomersOrTheLargerTypeDiscountUnlessOverridden() {
        // -1 leaves the computed percent in force. It is set again at the end because the override
        // stays in OrderHelper after the test.
        OrderHelper.setSpecialDiscount(-1f);
        long day = 24 * 3600;
        long now = System.currentTimeMillis() / 1000;
        // No earlier orders (first order time 0, count 0) give the first-order discount of 10.
        setDiscount(0, 0);
        assertEquals(10f, OrderHelper.getDiscountPercent("delivery"), 0.01f);

        // Pickup (5 %) and preorder (3 %) discounts win over a smaller customer discount.
        setDiscount(now - day, 1);
        // With one order made a day ago, delivery gets the regular 2.
        assertEquals(2f, OrderHelper.getDiscountPercent("delivery"), 0.01f);
        assertEquals(5f, OrderHelper.getDiscountPercent("pickup"), 0.01f);
        assertEquals(3f, OrderHelper.getDiscountPercent("preorder"), 0.01f);

        // With the special discount enabled, one order made a day ago is inside the 7 days and
        // below two orders, so delivery gets 15.
        setStyle("special_discount_enabled", true);
        assertEquals(15f, OrderHelper.getDiscountPercent("delivery"), 0.01f);
        // Ten days after the first order the window has ended, and the rate falls back to 2.
        setDiscount(now - 10 * day, 1);
        assertEquals(2f, OrderHelper.getDiscountPercent("delivery"), 0.01f);
        // A second order ends the special discount even inside the window.
        setDiscount(now - day, 2);
        assertEquals(2f, OrderHelper.getDiscountPercent("delivery"), 0.01f);

        // An override of 0 forces zero even for pickup, whose type discount is 5.
        OrderHelper.setSpecialDiscount(0f);
        assertEquals(0f, OrderHelper.getDiscountPercent("pickup"), 0.01f);
        OrderHelper.setSpecialDiscount(-1f);
    }

    @Test
    public void cartTotalIsDiscountedExceptIgnoredItemsUntilTheDiscountMaximum() {
        Gson gson = Core.getInstance().getGson();
        // The discount maximum of 1000 is compared with the whole cart, ignored item included.
        // Here 480 + 290 = 770 stays below it, so 10 % comes off the 290 only: 480 + 261 = 741.
        Core.getInstance().setDiscount(gson.fromJson("{\"discount_first\": 10, \"discount\": 5, \"discount_special\": 0,"
                + " \"order_first\": 0, \"order_last\": 0, \"order_count\": 0, \"discount_max\": 1000}", DiscountDto.class));
        Cart cart = Cart.getInstance();
        cart.setOrder(PurchasableHelper.from(Core.getInstance().getDaoSession().getMenuItemDao().load(201L)), 1);
        cart.setOrder(PurchasableHelper.from(menuItem(101)), 1);
        // The pie ignores discounts: 480 + 290 - 10 %.
        assertEquals(741f, cart.getTotalPrice(OrderTypeEnum.OrderTypeDelivery), 0.01f);
        // With true the plain sum is returned, with no discount.
        assertEquals(770f, cart.getTotalPrice(OrderTypeEnum.OrderTypeDelivery, true), 0.01f);

        // Two of item 101 raise the cart to 480 + 580 = 1060, which is above 1000, so no discount
        // applies and the total is the plain sum.
        cart.setOrder(PurchasableHelper.from(menuItem(101)), 2);
        assertEquals(1060f, cart.getTotalPrice(OrderTypeEnum.OrderTypeDelivery), 0.01f);
    }

    @Test
    public void bonusesArePaidUpToTheMaximumShareOfTheOrder() throws IOException {
        // The card registered here has the balance of 100 that the last assertion expects.
        registerBonusCard(Core.getInstance().getApiService());
        Cart.getInstance().setOrder(PurchasableHelper.from(menuItem(101)), 1);
        // The order type in ARG_ORDER_TYPE chooses the discount, and the discounted sum is what
        // the bonus limit is taken from.
        Intent intent = new Intent(activity, ModalActivity.class).setAction("bonus_payment").putExtra("ARG_ORDER_TYPE", "delivery");
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        settle();
        // 30 % of 261 (290 less the first-order 10 %), below the balance of 100.
        assertEquals("не более 78 бонусов", ((TextView) modal.findViewById(R.id.bonus_up_to)).getText().toString());

        ExtendedEditText field = (ExtendedEditText) modal.findViewById(R.id.bonuses);
        // Each refused input (79, which is above the limit, then a negative and an empty one) must
        // set errors[i] on the field and leave the modal open.
        String[] refused = {"79", "-5", ""};
        String[] errors = {"Максимум к списанию: 78 бонусов", "Введите сумму бонусов к списанию", "Введите сумму бонусов к списанию"};
        for (int i = 0; i < refused.length; i++) {
            field.getEditText().setText(refused[i]);
            modal.findViewById(R.id.commit).performClick();
            assertEquals(errors[i], String.valueOf(field.getError()));
            assertFalse(modal.isFinishing());
        }
        // Exactly the limit is accepted, and it comes back as RESULT_OK with 78 in the BONUSES
        // float extra.
        field.getEditText().setText("78");
        modal.findViewById(R.id.commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(modal).getResultCode());
        assertEquals(78f, shadowOf(modal).getResultIntent().getFloatExtra("BONUSES", 0f), 0.01f);

        // Back on the screen and closed before the balance comes: the card comes into Core all the same.
        ActivityController<ModalActivity> closed = Robolectric.buildActivity(ModalActivity.class, intent).setup();
        settle();
        // Core's card is replaced by one with balance 0 after the screen has started. A balance of
        // 100 after destroy and settle therefore shows that the card loaded for the closed screen
        // was still stored in Core.
        Core.getInstance().setBonusCard(Core.getInstance().getGson().fromJson("{\"balance\": 0}", BonusCard.class));
        closed.pause().resume().pause().stop().destroy();
        settle();
        assertEquals(100f, Core.getInstance().getBonusCard().getBalance(), 0.001f);
    }

    @Test
    public void postPriceIsTheWeightTierOrTheRegionPriceBelowItsFreeSum() {
        // Item 1003 costs 560. Two of them are 1120, 10 % off gives 1008, and the 150 of region 0
        // makes 1158.
        PurchasableHelper jam = PurchasableHelper.from(Core.getInstance().getDaoSession().getPriceProductDao().load(1003L));
        Cart.getInstance().setOrder(jam, 2);
        open("checkout_select", "delivery_post");
        // Without weight pricing "Центральный округ" costs 150 below 1500 and nothing above it;
        // the first-order 10 % comes off the goods below the discount maximum (5000).
        assertEquals("1158 ₽", totalAfterRegion(0));
        // Three cost 1680, which is above the free sum of 1500, so only the discount applies:
        // 1512.
        Cart.getInstance().setOrder(jam, 3);
        assertEquals("1512 ₽", totalAfterRegion(0));

        setStyle("post_weight_enabled", true);
        // "Левобережье": 100 up to 5 kg, 200 up to 10 kg, the heaviest tier above; no tiers: free.
        assertEquals("1612 ₽", totalAfterRegion(1));
        // Twelve cost 6720, above the 5000 discount maximum, so nothing comes off. Region 1 adds
        // 200 and region 0, which has no tiers, adds nothing.
        Cart.getInstance().setOrder(jam, 12);
        assertEquals("6920 ₽", totalAfterRegion(1));
        assertEquals("6720 ₽", totalAfterRegion(0));
    }

    @Test
    public void orderHistoryDeletesOrdersAndWithoutOrdersSaysSoAndGoesHome() {
        // The null id lets insert assign one, and order.getId() then links the single OrderItem to
        // that order.
        Order order = new Order(null, new java.util.Date(), 580f, 1);
        Core.getInstance().getDaoSession().getOrderDao().insert(order);
        Core.getInstance().getDaoSession().getOrderItemDao().insert(new OrderItem(null, order.getId(), 101L, 1, 2, null));
        open("order_archive");
        assertTrue(screenText().contains("580 ₽"));

        // Removing the order deletes the Order row and its items, and the sum leaves the screen.
        find(R.id.order_remove).performClick();
        settle();
        assertEquals(0, Core.getInstance().getDaoSession().getOrderDao().count());
        assertEquals(0, Core.getInstance().getDaoSession().getOrderItemDao().count());
        assertFalse(screenText().contains("580 ₽"));

        // Opening the archive with no orders shows a BaseDialog titled with no_saved_orders, and
        // its OK button returns to the home screen.
        Fragment history = open("order_archive");
        BaseDialog notice = (BaseDialog) history.getChildFragmentManager().findFragmentByTag("BaseDialog");
        assertEquals(activity.getString(R.string.no_saved_orders),
                ((TextView) notice.getView().findViewById(android.R.id.title)).getText().toString());
        notice.getView().findViewById(R.id.dialog_ok).performClick();
        settle();
        assertEquals(HomeScreenFragment.class, current().getClass());
    }

    // ---------------------------------------------------------------------------------------------

    private String totalAfterRegion(int region) {
        // Opens the region chooser, clicks item index region of the latest AlertDialog and returns
        // the total it leaves. settle() after each click lets the dialog appear and the total be
        // redrawn.
        find(R.id.checkout_tc_select).performClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(region);
        settle();
        return ((TextView) find(R.id.cart_total)).getText().toString();
    }

    /**
     * Discounts of 10 % on the first order, 2 % later and 15 % special for 7 days after the first
     * order while fewer than two orders, with this customer's order history.
     */
    private static void setDiscount(long orderFirst, int orderCount) {
        Gson gson = Core.getInstance().getGson();
        // The same time goes into order_first and order_last, so the customer's first and last
        // orders share one timestamp.
        Core.getInstance().setDiscount(gson.fromJson(String.format(Locale.ENGLISH,
                "{\"discount_first\": 10, \"discount\": 2, \"discount_special\": 15, \"discount_special_type\": 1,"
                        + " \"discount_special_days\": 7, \"order_first\": %d, \"order_last\": %d, \"order_count\": %d,"
                        + " \"discount_max\": 0}", orderFirst, orderFirst, orderCount), DiscountDto.class));
    }
}
