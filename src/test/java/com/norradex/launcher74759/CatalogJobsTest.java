/*
 * Robolectric tests that walk the app's catalogue screens the way a user would: fitness and church
 * schedules, the university timetable, farms, vessels, correspondents, search, menus, pizza, and
 * the local, online and 2016 price lists. Each test opens a screen by its key through the base
 * class. It then taps visible text, clicks views by id or fills fields. Finally it checks which
 * fragment is current, what text the window shows, which dialog or intent appeared, or which rows
 * and preferences were stored. After a click that changes content, settle() is called before
 * anything is read. The helpers at the end press a row's add-or-plus control, give the window's
 * root view and read a dialog's text.
 */
package com.norradex.launcher74759;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.ScheduleType;
import com.norradex.inforino.core.fragments.CartFragment;
import com.norradex.inforino.core.fragments.ChurchScheduleFragment;
import com.norradex.inforino.core.fragments.CorrespondentFragment;
import com.norradex.inforino.core.fragments.CorrespondentsFragment;
import com.norradex.inforino.core.fragments.FarmerFragment;
import com.norradex.inforino.core.fragments.FarmersFragment;
import com.norradex.inforino.core.fragments.MenuDetailsFragment;
import com.norradex.inforino.core.fragments.MenuFragment;
import com.norradex.inforino.core.fragments.NewMenuFragment;
import com.norradex.inforino.core.fragments.NewMenuPositionsFragment;
import com.norradex.inforino.core.fragments.PizzaDetailsFragment;
import com.norradex.inforino.core.fragments.PizzaMenuFragment;
import com.norradex.inforino.core.fragments.Price2016Fragment;
import com.norradex.inforino.core.fragments.PriceListApiFragment;
import com.norradex.inforino.core.fragments.PriceListApiProductFragment;
import com.norradex.inforino.core.fragments.PriceListFragment;
import com.norradex.inforino.core.fragments.PriceListProductFragment;
import com.norradex.inforino.core.fragments.ScheduleFragment;
import com.norradex.inforino.core.fragments.SearchResultFragment;
import com.norradex.inforino.core.fragments.SuruzScheduleEventsFragment;
import com.norradex.inforino.core.fragments.SuruzScheduleSelectFragment;
import com.norradex.inforino.core.fragments.VesselFragment;
import com.norradex.inforino.core.fragments.VesselsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class CatalogJobsTest extends AppTestBase {

    /**
     * The cart and the purchasable cache are process-wide; each test starts like a fresh app.
     */
    @Before
    public void emptyCart() throws Exception {
        // Runs before every test method, so totals such as 580 ₽ for two borscht below come only
        // from the test's own taps and not from lines left by an earlier test.
        dropCartAndPurchasables();
    }

    @Test
    public void fitnessScheduleShowsTodaysClassesOfTheChosenTypeAndOpensTheEventDialog() {
        // The returned fragment's class shows which screen the current style maps the key to; the
        // same key can open different fragments under different styles.
        assertEquals(ScheduleFragment.class, open("service_fitness_schedule").getClass());
        String screen = screenText();
        // Handing the whole screen text as the assertion message makes a failing check print what
        // was actually shown.
        assertTrue(screen, screen.contains("Утренняя йога") && screen.contains("Мария Орлова"));
        // Before any type is chosen, the evening concert must be absent, so the first list is
        // already filtered to one type.
        assertFalse(screen, screen.contains("Джазовый вечер"));

        // The filter button opens a list dialog of types; clicking item 1, the second entry,
        // switches the schedule to concerts and shows.
        activity.findViewById(R.id.schedule_type_filter_button).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        // The list is read only after settle(), once the new type has been applied.
        settle();
        screen = screenText();
        assertTrue(screen, screen.contains("Концерты и спектакли") && screen.contains("Джазовый вечер"));
        // The morning yoga class is gone, so the chosen type replaces the earlier one rather than
        // adding to it.
        assertFalse(screen, screen.contains("Утренняя йога"));

        // Tapping an event opens its detail dialog, which is reached through the latest dialog
        // Robolectric recorded.
        tap("Джазовый вечер");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Живая музыка", text(dialog, R.id.schedule_description));
        // Only the end of the date text is checked, so the test holds whatever date is printed
        // before the 19:00 start.
        assertTrue(text(dialog, R.id.schedule_date).endsWith("19:00"));
    }

    @Test
    public void churchScheduleEnrollsInAServiceThroughTheAttendDialog() {
        // The church key opens its own schedule fragment, which lists services with old-style
        // dates ("ст.ст") and saints' days.
        assertEquals(ChurchScheduleFragment.class, open("service_church_schedule").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Божественная литургия") && screen.contains("Всенощное бдение")
                && screen.contains("Молебен") && screen.contains("ст.ст") && screen.contains("Память святителя Николая"));

        // Tapping a service opens the attend dialog, whose description line carries that service's
        // note.
        tap("Божественная литургия");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Исповедь с 8:30", text(dialog, R.id.schedule_description));
        // The appointment button is pressed first; the phone, name, email and consent fields are
        // then filled before sending.
        dialog.findViewById(R.id.create_appointment_button).performClick();
        ((EditText) dialog.findViewById(R.id.checkout_phone)).setText("+79131234567");
        ((EditText) dialog.findViewById(R.id.checkout_name)).setText("Анна");
        ((EditText) dialog.findViewById(R.id.checkout_email)).setText("anna@mail.example");
        ((CheckBox) dialog.findViewById(R.id.checkout_privacy)).setChecked(true);
        // The dismiss button sends the form; with every field valid a progress dialog follows.
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();

        // A new dialog now shows the order-accepted message, and it is closed before the stored
        // enrolment is checked.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.order_accepted), text(progress, R.id.dialog_message));
        progress.findViewById(R.id.dialog_close).performClick();
        settle();
        // The enrolment is found under key 21 in the temporary enrolment table.
        assertNotNull(Core.getInstance().getDaoSession().getEnrolledTempDao().load(21L));
        // The name typed in the form is also kept in the contact preferences.
        assertEquals("Анна", PreferencesHelper.getContactPreferences().getString("name", ""));
    }

    @Test
    public void universityTimetableIsPickedFacultyBySpecializationCourseGroupAndSubgroup() {
        // Opened with an empty string, the timetable key starts at the selection screen.
        assertEquals(SuruzScheduleSelectFragment.class, open("suruz_schedule", "").getClass());
        // Each tap below moves one level down: faculty, specialization, course, group, then
        // subgroup, and the prompt text changes at every step.
        assertTrue(screenText(), screenText().contains("Выберите факультет"));
        tap("Факультет кулинарии");
        assertTrue(screenText(), screenText().contains("Выберите специализацию"));
        tap("Повар-технолог");
        assertTrue(screenText(), screenText().contains("Выберите курс"));
        tap("1 курс");
        assertTrue(screenText(), screenText().contains("Выберите группу"));
        tap("ПТ-11");
        // The group level lists its subgroups, here ПТ-11/1, before ПТ-11/2 is picked.
        assertTrue(screenText(), screenText().contains("Выберите подгруппу") && screenText().contains("ПТ-11/1"));
        tap("ПТ-11/2");

        // Picking a subgroup ends the selection chain and opens that subgroup's events.
        assertEquals(SuruzScheduleEventsFragment.class, current().getClass());
        // Two events are stored for the chosen subgroup.
        assertEquals(2, Core.getInstance().getDaoSession().getSuruzEventDao().count());
        // No schedule is saved as mine yet, so "mine" asks for one.
        assertEquals(SuruzScheduleSelectFragment.class, open("suruz_mine", (Object) null).getClass());
    }

    @Test
    public void universityTimetableShowsTheSubgroupsLessonsOfTheTappedDayAndSavesItAsMine() throws Exception {
        // Opening by group key "1" skips the selection chain and loads one event.
        open("schedule_school_group", "1");
        assertEquals(1, Core.getInstance().getDaoSession().getSuruzEventDao().count());
        // The first load tells about the star.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The hint dialog is dismissed so that the taps below reach the timetable.
        ShadowDialog.getLatestDialog().dismiss();

        // Only the lessons of the tapped weekday are listed, each with subject, teacher and start
        // time.
        tapDay(Calendar.MONDAY);
        String screen = screenText();
        assertTrue(screen, screen.contains("Технология продукции") && screen.contains("Петров П. П.") && screen.contains("08:30"));

        // The star button saves the shown schedule's key "1" under SURUZ_FAV_SCHEDULE_KEY.
        activity.findViewById(R.id.base_favorite_button).performClick();
        settle();
        assertEquals("1", PreferencesHelper.getApplicationPreferences().getString("SURUZ_FAV_SCHEDULE_KEY", ""));
        // With a schedule saved, the "mine" key now lands on the events screen rather than the
        // selection screen seen in the test above.
        open("suruz_mine", (Object) null);
        assertEquals(SuruzScheduleEventsFragment.class, current().getClass());
        assertEquals(1, Core.getInstance().getDaoSession().getSuruzEventDao().count());

        // Made without a key, the timetable opens with nothing to load.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, SuruzScheduleEventsFragment.newInstance(ScheduleType.Subgroup)).commit();
        // After the keyless fragment replaces the timetable, the event table is empty, so the
        // event loaded earlier is no longer stored.
        settle();
        assertEquals(0, Core.getInstance().getDaoSession().getSuruzEventDao().count());
    }

    @Test
    public void farmersListOpensAFarmAndItsFeaturedCategoryOpensTheMenuOfThatFarm() {
        // Farm rows are tapped by their shown name; the card that opens shows the farm, its region
        // and its categories.
        assertEquals(FarmersFragment.class, open("farmers").getClass());
        tap("Кафе «Север» на Ленина");
        assertEquals(FarmerFragment.class, current().getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Хозяйство Петровых") && screen.contains("Омская область")
                && screen.contains("Молочные продукты"));

        // A featured category on the card opens that farm's menu, headed by the farm's name and
        // listing its types.
        tap("Горячее");
        assertEquals(MenuFragment.class, current().getClass());
        screen = screenText();
        assertTrue(screen, screen.contains("Кафе «Север» на Ленина") && screen.contains("Супы") && screen.contains("Вторые блюда"));
    }

    @Test
    public void vesselsAreFoundByImoAndOpenTheirCard() {
        // Until a search term is typed, the vessel is not listed.
        assertEquals(VesselsFragment.class, open("vessels", (Object) null).getClass());
        assertFalse(screenText(), screenText().contains("Капитан Омск"));
        ((EditText) activity.findViewById(R.id.search_field)).setText("9301234");
        // Typing the IMO number filters the list after settle(), so only the matching vessel and
        // its company remain.
        settle();
        String screen = screenText();
        assertTrue(screen, screen.contains("Капитан Омск") && screen.contains("Иртышское пароходство"));
        assertFalse(screen, screen.contains("Сибирячка"));

        tap("Капитан Омск");
        assertEquals(VesselFragment.class, current().getClass());
        screen = screenText();
        // The card shows the vessel type, a number with grouped thousands (4 960) and a dated
        // entry.
        assertTrue(screen, screen.contains("Сухогруз") && screen.contains("4 960") && screen.contains("11.03.2027"));
    }

    @Test
    public void correspondentsAreFoundByCityAndTheirPhoneIsDialledWithoutTheSecondNumber() {
        assertEquals(CorrespondentsFragment.class, open("correspondents", (Object) null).getClass());
        ((EditText) activity.findViewById(R.id.search_field)).setText("Копенгаген");
        // Searching by city keeps the agency in that city and drops the one elsewhere.
        settle();
        assertFalse(screenText(), screenText().contains("Baltic P&I Services"));
        tap("Nordic Marine Agency");

        assertEquals(CorrespondentFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Havnegade 12\n1058 Копенгаген Дания"));
        // The phone click starts a dial intent rather than a call, and the number holds only the
        // first phone.
        activity.findViewById(R.id.correspondent_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+4533123456", dial.getDataString());
    }

    @Test
    public void searchFromTheBarListsDishesAndProductsAndOpensTheTappedDish() {
        ((EditText) activity.findViewById(R.id.base_search_field)).setText("пельмени");
        activity.findViewById(R.id.base_search_button).performClick();
        settle();
        // Results mix menu dishes and price-list products; a product row shows its article, Z-001.
        assertEquals(SearchResultFragment.class, current().getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Пельмени сибирские") && screen.contains("Пельмени замороженные")
                && screen.contains("Z-001") && screen.contains("Пельмени домашние"));
        assertFalse(screen, screen.contains("Борщ"));

        // Tapping a dish row opens the dish card with its composition.
        tap("Пельмени сибирские");
        assertEquals(MenuDetailsFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Говядина и свинина, сметана"));
    }

    @Test
    public void classicMenuGoesFromCategoryThroughTypeToTheDishAndDialsTheFirstAddress() {
        // Style value 1 for apptype_new selects the classic menu; without it the same key opens
        // NewMenuFragment, as the next test shows.
        useStyle("apptype_new", 1);
        assertEquals(MenuFragment.class, open("service_menu", "").getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Горячее") && screen.contains("Выпечка") && screen.contains("Пицца"));

        tap("Горячее");
        screen = screenText();
        assertTrue(screen, screen.contains("Супы") && screen.contains("Вторые блюда"));
        // The type list narrows to soups with their prices, and dumplings of another type are left
        // out.
        tap("Супы");
        screen = screenText();
        assertTrue(screen, screen.contains("Борщ") && screen.contains("290 ₽") && screen.contains("Солянка") && screen.contains("340 ₽"));
        assertFalse(screen, screen.contains("Пельмени сибирские"));

        // The first button dials the first address's phone number.
        activity.findViewById(R.id.menu_fragment_first_button).performClick();
        assertEquals("tel:+73812200101", shadowOf(activity).getNextStartedActivity().getDataString());
        // Tapping a dish opens the details fragment with its description.
        tap("Борщ");
        assertEquals(MenuDetailsFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Со сметаной и чесночными пампушками"));
    }

    @Test
    public void menu2016ListsCategoriesThenTypesThenPositionsWhosePlusPutsThemInTheCart() {
        // Under the default style the menu goes category, then type, then positions, and each
        // level is checked by fragment class.
        assertEquals(NewMenuFragment.class, open("service_menu", "").getClass());
        tap("Горячее");
        assertEquals(NewMenuFragment.class, current().getClass());
        tap("Супы");
        assertEquals(NewMenuPositionsFragment.class, current().getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Борщ") && screen.contains("290 ₽") && screen.contains("Солянка"));
        // The cart total bar stays hidden while the cart is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.cart_total_group).getVisibility());

        View borscht = rowOf("Борщ");
        // The first press goes to the add button because the count is zero, and the second goes to
        // the plus, giving count 2 and 2 × 290 = 580 ₽.
        plus(borscht);
        plus(borscht);
        assertEquals("2", ((TextView) borscht.findViewById(R.id.cart_count)).getText().toString());
        assertEquals("580 ₽", ((TextView) activity.findViewById(R.id.cart_total)).getText().toString());

        // The total bar leads to the cart.
        activity.findViewById(R.id.cart_total_group).performClick();
        settle();
        assertEquals(CartFragment.class, current().getClass());
    }

    @Test
    public void dishCardShowsTheDishAndAddsItToTheCart() {
        // The dish card is opened with a Long id, 201.
        assertEquals(MenuDetailsFragment.class, open("menu_detail", 201L).getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Пирог с капустой") && screen.contains("480 ₽") && screen.contains("500 ml")
                && screen.contains("Дрожжевое тесто"));
        // The total group stays hidden until something is ordered.
        assertEquals(View.GONE, activity.findViewById(R.id.total_group).getVisibility());

        // One order press puts one pie in the cart, so the label shows count 1 and the total reads
        // 480 ₽.
        activity.findViewById(R.id.dialog_dish_order).performClick();
        settle();
        assertTrue(screenText(), screenText().contains(activity.getString(R.string.add_to_cart_format, 1)));
        assertEquals("480 ₽", ((TextView) activity.findViewById(R.id.dialog_dish_total)).getText().toString());
        activity.findViewById(R.id.total_group).performClick();
        settle();
        assertEquals(CartFragment.class, current().getClass());
    }

    @Test
    public void pizzaConstructorPricesTheChosenSizeAndDoughAndPutsThePizzaInTheCart() {
        open("service_menu", "");
        // The pizza category opens the pizza list, where each row shows the price of its default
        // choices: 450 ₽ and 490 ₽.
        tap("Пицца");
        assertEquals(PizzaMenuFragment.class, current().getClass());
        View margherita = rowOf("Маргарита");
        assertEquals("450 ₽", ((TextView) margherita.findViewById(R.id.price)).getText().toString());
        assertEquals("490 ₽", ((TextView) rowOf("Грибная").findViewById(R.id.price)).getText().toString());

        tap("Маргарита");
        assertEquals(PizzaDetailsFragment.class, current().getClass());
        assertEquals("450 ₽", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        // Choosing 30 см and Пышное raises the price from 450 ₽ to 630 ₽ and the weight to 730 г;
        // both are read after settle().
        findText(root(), "30 см").performClick();
        findText(root(), "Пышное").performClick();
        settle();
        assertEquals("630 ₽", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("730 г", ((TextView) activity.findViewById(R.id.weight)).getText().toString());

        // Adding returns to the pizza list, whose cart total shows the chosen pizza's 630 ₽ as a
        // single order line.
        activity.findViewById(R.id.btn_add_to_cart_pizza).performClick();
        settle();
        assertEquals(PizzaMenuFragment.class, current().getClass());
        assertEquals("630 ₽", ((TextView) activity.findViewById(R.id.cart_total)).getText().toString());
        assertEquals(1, Cart.getInstance().getOrderList().size());
    }

    @Test
    public void localPriceListWalksTheCategoryTreeAddsAProductAndOpensItsCard() {
        assertEquals(PriceListFragment.class, open("pricelist", "").getClass());
        // Categories open one level per tap.
        tap("Продукты");
        String screen = screenText();
        assertTrue(screen, screen.contains("Варенье") && screen.contains("Замороженное"));
        tap("Варенье");
        screen = screenText();
        // The breadcrumb lists Каталог, Продукты and Варенье on separate lines, and product rows
        // carry article and price.
        assertTrue(screen, screen.contains("Каталог\nПродукты\nВаренье") && screen.contains("Арт: V-001")
                && screen.contains("350 ₽") && screen.contains("Варенье из брусники"));
        assertFalse(screen, screen.contains("Пельмени замороженные"));

        View seaBuckthorn = rowOf("Варенье из облепихи");
        // Two plus clicks on one row make its count 2 and the product cart total 2 × 350 = 700 ₽.
        seaBuckthorn.findViewById(R.id.cart_plus).performClick();
        seaBuckthorn.findViewById(R.id.cart_plus).performClick();
        settle();
        assertEquals("2", ((TextView) seaBuckthorn.findViewById(R.id.cart_count)).getText().toString());
        assertNotNull(findText(activity.findViewById(R.id.product_cart_total), "700 ₽"));

        // Tapping the row's name opens the product card with composition, volume and shelf life.
        tap("Варенье из облепихи");
        assertEquals(PriceListProductFragment.class, current().getClass());
        screen = screenText();
        assertTrue(screen, screen.contains("Облепиха и сахар") && screen.contains("Объём") && screen.contains("12 месяцев"));
    }

    @Test
    public void onlinePriceListLoadsSectionsAndProductsFromTheCatalogueAndOpensAProduct() {
        // Style 2 for price_list_type switches the price list to the online catalogue fragments.
        useStyle("price_list_type", 2);
        assertEquals(PriceListApiFragment.class, open("pricelist", "").getClass());
        tap("Продукты");
        String screen = screenText();
        // Online category labels carry their product count in brackets, e.g. "Варенье [2]", and
        // that full label is what gets tapped.
        assertTrue(screen, screen.contains("Варенье [2]") && screen.contains("Замороженное [1]"));
        tap("Варенье [2]");
        screen = screenText();
        assertTrue(screen, screen.contains("Каталог\nПродукты\nВаренье\n") && screen.contains("Арт: V-001")
                && screen.contains("350 ₽") && screen.contains("Варенье из брусники"));

        // One plus on the 320 ₽ jar makes the product cart total 320 ₽.
        rowOf("Варенье из брусники").findViewById(R.id.cart_plus).performClick();
        settle();
        assertNotNull(findText(activity.findViewById(R.id.product_cart_total), "320 ₽"));

        tap("Варенье из облепихи");
        // The online product card shows composition, country and unit.
        assertEquals(PriceListApiProductFragment.class, current().getClass());
        screen = screenText();
        assertTrue(screen, screen.contains("Облепиха и сахар") && screen.contains("Россия") && screen.contains("банка"));
    }

    @Test
    public void price2016OpensSubcategoriesInPlaceAndALeafCategoryInThePriceList() {
        assertEquals(Price2016Fragment.class, open("price_2016").getClass());
        // A category with subcategories reopens Price2016Fragment in place; a leaf category, here
        // Замороженное, opens the price list instead.
        tap("Продукты");
        assertEquals(Price2016Fragment.class, current().getClass());
        String screen = screenText();
        assertTrue(screen, screen.contains("Варенье") && screen.contains("Замороженное"));
        tap("Замороженное");
        assertEquals(PriceListFragment.class, current().getClass());
        assertTrue(screenText(), screenText().contains("Пельмени замороженные"));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The plus of a row's amount control, or its add button while the amount is zero.
     */
    private void plus(View row) {
        // A row shows the add button while its count is zero and the plus once it is above zero;
        // whichever is visible gets the click, and settle() runs before the caller reads counts.
        View add = row.findViewById(R.id.btn_add_to_cart);
        (add.getVisibility() == View.VISIBLE ? add : row.findViewById(R.id.btn_plus)).performClick();
        settle();
    }

    private View root() {
        // The decor view spans the whole window, so text is searched outside the main content as
        // well.
        return activity.getWindow().getDecorView();
    }

    private static String text(Dialog dialog, int id) {
        // Reads the text of a view inside the dialog by id; the view must be a TextView, or the
        // cast throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
