/*
 * Robolectric tests of the catalogue's rules. They cover how the cart merges lines, totals prices
 * and lists gifts; how a purchasable is priced by variant, choice and order type; how local and
 * online search and the special lists pick products; how the attend dialog validates and toggles
 * an enrolment; and how category, variant and pizza choices are offered. The cart and price tests
 * call Cart and PurchasableHelper directly on rows loaded from the DAO session. The other tests
 * drive screens through the base class. The in-memory CalendarProvider answers the calendar
 * inserts, queries and deletes made from the attend dialog. compliments counts gift lines,
 * clickThrough opens a menu category, and search types into the search bar.
 */
package com.norradex.launcher74759;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.ComplimentaryPosition;
import com.norradex.inforino.core.CompositePosition;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.MenuItem;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;
import com.norradex.inforino.core.fragments.MenuFragment;
import com.norradex.inforino.core.fragments.NewMenuPositionsFragment;
import com.norradex.inforino.core.fragments.PriceListApiFilteredFragment;
import com.norradex.inforino.core.fragments.PriceListApiProductFragment;
import com.norradex.inforino.core.fragments.PriceListSpecialFragment;
import com.norradex.inforino.core.fragments.SearchResultApiFragment;
import com.norradex.inforino.core.fragments.SearchResultFragment;
import com.norradex.inforino.core.fragments.SuruzScheduleEventsFragment;
import com.norradex.inforino.core.ui.InforinoIncrementalField;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the catalogue jobs, on the sample company's synced data.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CatalogRulesTest extends AppTestBase {

    /**
     * The cart and the purchasable cache are process-wide; each test starts like a fresh app.
     */
    @Before
    public void emptyCart() throws Exception {
        // Runs before every test method, so line counts and totals such as 2880 below come only
        // from the test's own orders.
        dropCartAndPurchasables();
    }

    @Test
    public void cartKeepsOneLinePerVariantAndPerPizzaChoiceAndTotalsTheirPrices() {
        DaoSession db = Core.getInstance().getDaoSession();
        MenuItem dumplings = db.getMenuItemDao().load(401L);
        Cart cart = Cart.getInstance();
        // setOrder sets a line's count outright; two variants of the same dish become two separate
        // lines.
        cart.setOrder(PurchasableHelper.from(dumplings, db.getMenuItemVariantDao().load(3L)), 1);
        cart.setOrder(PurchasableHelper.from(dumplings, db.getMenuItemVariantDao().load(4L)), 2);
        // A fresh helper for variant 4 reads back count 2, so a line is found by dish and variant,
        // not by helper instance.
        assertEquals(2, cart.getCount(PurchasableHelper.from(dumplings, db.getMenuItemVariantDao().load(4L))));
        // 1 × 250 + 2 × 460 = 1170.
        assertEquals(250 + 2 * 460, cart.getTotalPrice(), 0.001);

        MenuItem margherita = db.getMenuItemDao().load(501L);
        // A pizza is a CompositePosition of the dish and its chosen parameter values, here 4 and
        // 6.
        PurchasableHelper large = PurchasableHelper.from(new CompositePosition(margherita,
                Arrays.asList(db.getMenuPositionParamValueDao().load(4L), db.getMenuPositionParamValueDao().load(6L))));
        // modifyOrder adds to the current count and returns the new count.
        cart.modifyOrder(large, 1);
        PurchasableHelper sameAgain = PurchasableHelper.from(new CompositePosition(margherita,
                Arrays.asList(db.getMenuPositionParamValueDao().load(4L), db.getMenuPositionParamValueDao().load(6L))));
        // Building the same dish with the same choices yields the very same helper, so the second
        // add joins the existing line and returns 2.
        assertSame(large, sameAgain);
        assertEquals(2, cart.modifyOrder(sameAgain, 1));
        // Choices 3 and 5 make a separate pizza line, priced at 450.
        cart.modifyOrder(PurchasableHelper.from(new CompositePosition(margherita,
                Arrays.asList(db.getMenuPositionParamValueDao().load(3L), db.getMenuPositionParamValueDao().load(5L)))), 1);
        // Gift lines are subtracted; the rest are the two dumpling variants and the two pizza
        // choices, 4 lines.
        assertEquals(4, cart.getOrderList().size() - compliments(cart));
        // 1170 + 2 × 630 + 450 = 2880.
        assertEquals(1170 + 2 * 630 + 450, cart.getTotalPrice(), 0.001);

        // From a total of 1000 the gift is listed too; taking away what is not there leaves no line.
        assertEquals(1, compliments(cart));
        // A gift whose window wraps past midnight, from two minutes on round to one minute on, is listed now too.
        ComplimentaryPosition gift = db.getComplimentaryPositionDao().load(1L);
        // The gift's window bounds are written as HH:mm:ss.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        // A start two minutes ahead and an end one minute ahead make the window wrap past
        // midnight, and such a window covers the present moment.
        gift.setTimeStart(time.format(new Date(System.currentTimeMillis() + 120000)));
        gift.setTimeEnd(time.format(new Date(System.currentTimeMillis() + 60000)));
        db.getComplimentaryPositionDao().update(gift);
        assertEquals(1, compliments(cart));
        // Subtracting 5 from a product that is not in the cart returns 0 and adds no line.
        assertEquals(0, cart.modifyOrder(PurchasableHelper.from(db.getPriceProductDao().load(1001L)), -5));
        // clean() removes every line, gifts included, so the list is empty afterwards.
        cart.clean();
        assertTrue(cart.isEmpty());
        assertEquals(0, cart.getOrderList().size());
    }

    @Test
    public void purchasablePriceTakesTheVariantThenTheFirstPriceAndOrderTypeColumnsOnlyWhenEnabled() {
        DaoSession db = Core.getInstance().getDaoSession();
        MenuItem pelmeni = db.getMenuItemDao().load(103L);
        MenuItem pie = db.getMenuItemDao().load(201L);
        // Without a variant the dish's own price, 390, is used; variant 2 gives 400.
        assertEquals(390f, PurchasableHelper.from(pelmeni).getPrice(), 0.001);
        assertEquals(400f, PurchasableHelper.from(pelmeni, db.getMenuItemVariantDao().load(2L)).getPrice(), 0.001);
        assertEquals(480f, PurchasableHelper.from(pie).getPrice(), 0.001);
        // While price columns are off, the order type does not change the pie's 480.
        assertEquals(480f, PurchasableHelper.from(pie).getPrice(BaseCheckoutFragment.OrderTypeEnum.OrderTypePickup), 0.001);
        assertEquals(350f, PurchasableHelper.from(db.getPriceProductDao().load(1001L)).getPrice(), 0.001);

        // With menu_price_columns on, pickup takes its own column, 450, and delivery keeps 480.
        useStyle("menu_price_columns", true);
        assertEquals(450f, PurchasableHelper.from(pie).getPrice(BaseCheckoutFragment.OrderTypeEnum.OrderTypePickup), 0.001);
        assertEquals(480f, PurchasableHelper.from(pie).getPrice(BaseCheckoutFragment.OrderTypeEnum.OrderTypeDelivery), 0.001);
        // A pizza has no column prices of its own: its choices' modifiers stand.
        PurchasableHelper pizza = PurchasableHelper.from(new CompositePosition(db.getMenuItemDao().load(501L),
                Arrays.asList(db.getMenuPositionParamValueDao().load(4L), db.getMenuPositionParamValueDao().load(5L))));
        // Choices 4 and 5 price this pizza at 590 for pickup even with columns enabled.
        assertEquals(590f, pizza.getPrice(BaseCheckoutFragment.OrderTypeEnum.OrderTypePickup), 0.001);
    }

    @Test
    public void localSearchNeedsEveryWordIgnoresCaseAndWantsTwoLetters() {
        // Both words must match, and case is ignored: "варенье БРУСНИКИ" finds one jam and not the
        // other.
        assertEquals(SearchResultFragment.class, open("search", "варенье БРУСНИКИ").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Варенье из брусники") && screen.contains("320 ₽"));
        assertFalse(screen, screen.contains("Варенье из облепихи"));

        // A single letter is too short, so the empty view replaces the list.
        search("б");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.simple_recycler).getVisibility());
        // No item matches both words, so the result is empty.
        search("капуста пельмени");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void teacherFoundBySearchOpensTheirTimetableWithTheGroupsOfEachLesson() throws Exception {
        // Search also lists teachers, and tapping one opens their timetable.
        open("search", "петров");
        tap("Петров П. П.");
        assertEquals(SuruzScheduleEventsFragment.class, current().getClass());
        // The dialog shown on the first load is dismissed before the timetable is used.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, Core.getInstance().getDaoSession().getSuruzEventDao().count());

        tapDay(Calendar.MONDAY);
        String screen = screenText();
        // The lesson row shows the pair number but not the teacher's rank.
        assertTrue(screen, screen.contains("Технология продукции") && screen.contains("1 пара"));
        assertFalse(screen, screen.contains("Доцент"));
        tap("Технология продукции");
        // The lesson popup lists faculty, course and group, lesson kind and room, but not the
        // teacher whose timetable this is.
        String popup = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(popup, popup.contains("Факультет кулинарии") && popup.contains("1 / ПТ-11")
                && popup.contains("Лекция") && popup.contains("101"));
        assertFalse(popup, popup.contains("Петров П. П."));
    }

    @Test
    public void onlineSearchAsksTheCatalogueAndOpensTheFoundProduct() {
        useStyle("price_list_type", 2);
        // With the online catalogue, search opens SearchResultApiFragment, whose rows show article
        // and price.
        assertEquals(SearchResultApiFragment.class, open("search", "брусника").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Варенье из брусники") && screen.contains("V-002") && screen.contains("320 ₽"));
        assertFalse(screen, screen.contains("Варенье из облепихи"));

        tap("Варенье из брусники");
        assertEquals(PriceListApiProductFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Брусника и сахар"));
    }

    @Test
    public void specialPriceListsShowOnlyNewOrSaleProductsLocallyAndOnline() {
        // The new and sale lists each show only the products carrying that mark, under their own
        // heading.
        assertEquals(PriceListSpecialFragment.class, open("pricelist_new").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Новинки") && screen.contains("Варенье из облепихи"));
        assertFalse(screen, screen.contains("Варенье из брусники"));
        open("pricelist_sale");
        screen = screenText();
        assertTrue(screen, screen.contains("Распродажа") && screen.contains("Варенье из брусники"));
        assertFalse(screen, screen.contains("Варенье из облепихи"));

        useStyle("price_list_type", 2);
        // Online, the sale list comes from the filtered API fragment and leaves out every unmarked
        // product.
        assertEquals(PriceListApiFilteredFragment.class, open("pricelist_sale").getClass());
        screen = screenText();
        assertTrue(screen, screen.contains("Распродажа") && screen.contains("Варенье из брусники"));
        assertFalse(screen, screen.contains("Варенье из облепихи") || screen.contains("Пельмени замороженные"));
    }

    @Test
    public void attendDialogRefusesAnIncompleteFormAndASecondSubmitCancelsTheEnrolment() {
        open("service_church_schedule");
        tap("Всенощное бдение");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the name is filled before sending.
        dialog.findViewById(R.id.create_appointment_button).performClick();
        ((EditText) dialog.findViewById(R.id.checkout_name)).setText("Иван");
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();
        // The same dialog is still the latest one, so no progress dialog followed, and the phone
        // field and consent box carry errors.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(((EditText) dialog.findViewById(R.id.checkout_phone)).getError());
        assertNotNull(((CheckBox) dialog.findViewById(R.id.checkout_privacy)).getError());

        ((EditText) dialog.findViewById(R.id.checkout_phone)).setText("+79130000001");
        ((EditText) dialog.findViewById(R.id.checkout_email)).setText("ivan@mail.example");
        ((CheckBox) dialog.findViewById(R.id.checkout_privacy)).setChecked(true);
        // With the form complete, the submission is accepted and its message dialog is closed.
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close).performClick();
        settle();
        // The enrolment is stored under key 22.
        assertNotNull(Core.getInstance().getDaoSession().getEnrolledTempDao().load(22L));

        tap("Всенощное бдение");
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the same service finds the enrolment, and the phone field is disabled.
        assertFalse(dialog.findViewById(R.id.checkout_phone).isEnabled());
        dialog.findViewById(R.id.create_appointment_button).performClick();
        ((CheckBox) dialog.findViewById(R.id.checkout_privacy)).setChecked(true);
        // Sending again with only consent ticked is accepted, and the enrolment row is then gone.
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.order_accepted), ((TextView) progress.findViewById(R.id.dialog_message)).getText().toString());
        progress.findViewById(R.id.dialog_close).performClick();
        settle();
        assertNull(Core.getInstance().getDaoSession().getEnrolledTempDao().load(22L));
    }

    @Test
    public void churchDateChooserNarrowsTheServicesToTomorrow() {
        open("service_church_schedule");
        // Item 1 of the date chooser narrows the list to tomorrow's services, so Молебен drops
        // out.
        activity.findViewById(R.id.date_filter_button).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        settle();
        String screen = screenText();
        assertTrue(screen, screen.contains("Завтра") && screen.contains("Божественная литургия") && screen.contains("Всенощное бдение"));
        assertFalse(screen, screen.contains("Молебен"));
    }

    @Test
    public void menuCategoryWithAHiddenTypeOrASingleTypeSkipsTheTypeList() {
        // This category goes straight to positions, skipping the type list.
        assertEquals(NewMenuPositionsFragment.class, clickThrough("Пельмени на выбор").getClass());
        View row = rowOf("Пельмени домашние");
        android.widget.Spinner variants = (android.widget.Spinner) row.findViewById(R.id.variant_group);
        // The row's spinner holds two variants; with the second selected, add then plus gives 2 ×
        // 460 = 920 ₽.
        assertEquals(2, variants.getAdapter().getCount());
        variants.setSelection(1);
        settle();
        row.findViewById(R.id.btn_add_to_cart).performClick();
        row.findViewById(R.id.btn_plus).performClick();
        settle();
        assertEquals("920 ₽", ((TextView) activity.findViewById(R.id.cart_total)).getText().toString());

        // In the classic menu the baking category lists its dishes directly and hides the
        // subcategory button.
        useStyle("apptype_new", 1);
        open("service_menu", "");
        tap("Выпечка");
        assertEquals(MenuFragment.class, current().getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Пирог с капустой") && screen.contains("480 ₽"));
        assertEquals(View.GONE, activity.findViewById(R.id.menu_fragment_subcategory_button).getVisibility());
    }

    @Test
    public void pizzaOffersOnlyTheChoicesEnabledForItAndPricesTheDefaults() {
        // Pizza 502 offers only the size 25 см, without 30 см or Пышное, and its default choices
        // cost 490 ₽.
        open("pizza_details", 502L);
        String screen = screenText();
        assertTrue(screen, screen.contains("Размер") && screen.contains("25 см") && screen.contains("490 ₽"));
        assertFalse(screen, screen.contains("30 см") || screen.contains("Пышное"));

        // Adding the default pizza makes the cart total 490.
        activity.findViewById(R.id.btn_add_to_cart_pizza).performClick();
        settle();
        assertEquals(490f, Cart.getInstance().getTotalPrice(), 0.001);
    }

    @Test
    public void attendDialogPutsAReminderInTheCalendarAndRemovesItOnlyAfterConfirmation() {
        // Calendar read and write permissions are granted first, so the dialog's calendar calls
        // are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registering the provider under CalendarContract.AUTHORITY routes the app's calendar
        // calls to it.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        open("service_church_schedule");
        tap("Молебен");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reminder is set 1 hour and 30 minutes before, stored as 60 + 30 = 90 minutes in the
        // reminder row.
        dialog.findViewById(R.id.remind_button).performClick();
        ((InforinoIncrementalField) dialog.findViewById(R.id.remind_hours)).setValue(1);
        ((InforinoIncrementalField) dialog.findViewById(R.id.remind_minutes)).setValue(30);
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();
        // One event row titled with the service name holds the reminder.
        assertEquals(1, calendar.rows("events").size());
        assertEquals("Молебен", calendar.rows("events").get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(90, (int) calendar.rows("reminders").get(0).getAsInteger(CalendarContract.Reminders.MINUTES));

        tap("Молебен");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.remind_button).performClick();
        // Reopening shows the stored reminder, so the hours field reads 1.
        assertEquals(1, (int) ((InforinoIncrementalField) dialog.findViewById(R.id.remind_hours)).getValue());
        // Removal asks for confirmation first, and declining keeps the reminder row.
        dialog.findViewById(R.id.reminder_remove_button).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Удалить напомниание?", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_negative_button).performClick();
        settle();
        assertEquals(1, calendar.rows("reminders").size());

        // Confirming deletes the reminder and closes the attend dialog.
        dialog.findViewById(R.id.reminder_remove_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        settle();
        assertEquals(0, calendar.rows("reminders").size());
        assertFalse(dialog.isShowing());
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The device's calendar: events and reminders kept in memory, found the way Utils asks for them.
     */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Rows per table name, with each row a ContentValues.
         */
        private final Map<String, List<ContentValues>> mTables = new HashMap<>();
        /**
         * One id counter shared by both tables, starting at 1, so no two inserted rows share an
         * _id.
         */
        private long mNextId = 1;

        /**
         * An unknown table gets an empty list that is kept, so a test can read "reminders" before
         * any insert and see size 0.
         */
        List<ContentValues> rows(String table) {
            if (!mTables.containsKey(table)) {
                mTables.put(table, new ArrayList<ContentValues>());
            }
            return mTables.get(table);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Cursor columns follow the caller's projection; each value is copied from the stored
            // row, or is null where the row lacks that column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first path segment names the table, e.g. "events" for the events URI and
            // "reminders" for the reminders URI.
            for (ContentValues row : rows(uri.getPathSegments().get(0))) {
                // The selection text is not read: events match title, location and start against
                // args 0 to 2 in that order, and reminders match the event id in args[0].
                boolean match = uri.getPathSegments().get(0).equals("events")
                        ? args[0].equals(row.getAsString(CalendarContract.Events.TITLE))
                        && args[1].equals(row.getAsString(CalendarContract.Events.EVENT_LOCATION))
                        && args[2].equals(row.getAsString(CalendarContract.Events.DTSTART))
                        : args[0].equals(row.getAsString(CalendarContract.Reminders.EVENT_ID));
                if (match) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied, so later changes by the caller do not alter the stored row.
            ContentValues row = new ContentValues(values);
            row.put("_id", mNextId);
            rows(uri.getPathSegments().get(0)).add(row);
            // Returns the row's URI with its id and then advances the counter: the first insert
            // gets 1, the next 2.
            return ContentUris.withAppendedId(uri, mNextId++);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<ContentValues> table = rows(uri.getPathSegments().get(0));
            for (ContentValues row : table) {
                // The id comes from the URI's last segment, and only the first row with that _id
                // is removed.
                if (row.getAsLong("_id") == ContentUris.parseId(uri)) {
                    // Returning right after the removal ends the loop, since going on iterating
                    // after a removal would throw ConcurrentModificationException.
                    table.remove(row);
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static int compliments(Cart cart) {
        // Counts the cart lines that carry a complimentary position, so gift lines can be told
        // apart from ordered ones.
        int count = 0;
        for (PurchasableHelper line : cart.getOrderList()) {
            if (line.getComplimentary() != null) {
                count++;
            }
        }
        return count;
    }

    private android.support.v4.app.Fragment clickThrough(String category) {
        // Opens the menu with an empty argument and taps the category, then returns whichever
        // fragment is current.
        open("service_menu", "");
        tap(category);
        return current();
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.base_search_field)).setText(text);
        activity.findViewById(R.id.base_search_button).performClick();
        settle();
    }
}
