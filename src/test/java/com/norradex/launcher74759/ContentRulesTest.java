/*
 * Checks the rules the content screens keep beyond their plain use: the order of offers, events
 * and addresses, required fields and server refusal on enrolment forms, delivery outside every
 * zone, the playbill's date filter and calendar entries. Each test adds or changes data through
 * the DAO session or Core, opens a screen with the helpers inherited from AppTestBase, and checks
 * rows, visibility, field errors and stored state. It borrows ContentJobsTest.DeviceGeocoder and
 * CatalogRulesTest.CalendarProvider, and choosePeriod picks an entry in the playbill's date filter
 * dialog.
 */
package com.norradex.launcher74759;

import android.Manifest;
import android.app.Dialog;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.Event;
import com.norradex.inforino.core.database.Offer;
import com.norradex.inforino.core.fragments.AddressSelectFragment;
import com.norradex.inforino.core.fragments.EnrollFragment;
import com.norradex.inforino.core.fragments.EventDetailsFragment;
import com.norradex.inforino.core.fragments.EventEnrollFragment;
import com.norradex.inforino.core.fragments.EventsFragment;
import com.norradex.inforino.core.fragments.OfferFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentRulesTest extends AppTestBase {

    /**
     * One day in seconds, 86400, matching offer times given in seconds.
     */
    private static final long DAY = 24 * 3600;

    @Test
    public void runningOffersComeFirstAndAnEndedOfferIsMarkedAndCannotBeUsed() {
        // Offer times are in seconds, so the millisecond clock is divided by 1000; the new offer
        // runs from two days ago to one day ago.
        long now = System.currentTimeMillis() / 1000;
        // Began after both running offers, so only the running/ended split puts it last.
        Offer ended = new Offer(9L, 0L, "Блины по средам", "Два блина по цене одного.", "", "Только в среду.",
                "", now - 2 * DAY, now - DAY, "", "", "3", false, false, false, false, false, false);
        Core.getInstance().getDaoSession().getOfferDao().insert(ended);

        // Expected order: both running offers at 0 and 1, the ended one last at 2.
        open("actions");
        assertEquals(0, position("Второй кофе в подарок"));
        assertEquals(1, position("Скидка именинникам"));
        assertEquals(2, position("Блины по средам"));
        // The ended marker shows only on the offer whose end lies in the past.
        assertEquals(View.VISIBLE, rowOf("Блины по средам").findViewById(R.id.offer_ended).getVisibility());
        assertEquals(View.GONE, rowOf("Скидка именинникам").findViewById(R.id.offer_ended).getVisibility());

        rowOf("Блины по средам").performClick();
        settle();
        assertTrue(current() instanceof OfferFragment);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.offer_ended).getVisibility());
        // An ended offer shows the marker on its detail screen and hides its use button.
        assertEquals(View.GONE, current().getView().findViewById(R.id.offer_button).getVisibility());
    }

    @Test
    public void eventsOfATypeOpenASingleMatchDirectlyAndListSeveralNewestFirst() {
        // Address 2 has one event of type 2, so the first open goes straight to its details.
        Core.getInstance().setAddressId(2L);
        assertTrue(open("events_2") instanceof EventDetailsFragment);
        assertTrue(screenText().contains("Дегустация кофе"));

        // Two more events are added for address 2, yet the list then counts two rows, so one of
        // the three is left out, and 'Кофе и десерты' must sort above the original event.
        Core.getInstance().getDaoSession().getEventDao().insert(
                new Event(3L, 0L, 2L, false, "Кофе и десерты", "", "", "", false, ""));
        Core.getInstance().getDaoSession().getEventDao().insert(
                new Event(4L, 2L, 2L, true, "Отменённая дегустация", "", "", "", false, ""));
        // With more than one match, the same action now opens a list instead of a detail screen.
        Fragment list = open("events_2");
        assertTrue(list instanceof EventsFragment);
        assertEquals(2, ((RecyclerView) list.getView().findViewById(R.id.list_recycler)).getAdapter().getItemCount());
        assertEquals(0, position("Кофе и десерты"));
        assertEquals(1, position("Дегустация кофе"));

        rowOf("Дегустация кофе").performClick();
        settle();
        assertTrue(current() instanceof EventDetailsFragment);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.event_enroll_button).getVisibility());
    }

    @Test
    public void addressChoiceListsTheNearestAddressFirst() {
        // A few steps from the address on Karla Marksa, the second one stored.
        giveLocationFix(54.9770, 73.3820);

        assertTrue(open("choose_addr") instanceof AddressSelectFragment);
        // runFor(500) leaves time for the fix to reach the screen and reorder the addresses by
        // distance.
        runFor(500);

        assertEquals(0, position("Кафе «Север» на Маркса"));
        assertEquals(1, position("Кафе «Север» на Ленина"));
    }

    @Test
    public void offerEnrolmentNeedsEveryFieldAndShowsTheServersRefusal() {
        // An offer the app still keeps but the server no longer has.
        Core.getInstance().getDaoSession().getOfferDao().insert(new Offer(77L, 0L, "Старая акция", "", "", "", "",
                null, null, "", "", "", true, false, false, false, false, false));
        // Offer 77 exists only in the local database, so sending it gets a refusal from the
        // server.
        Fragment enroll = open("enroll_offer", "77");
        assertTrue(enroll instanceof EnrollFragment);
        View form = enroll.getView();
        EditText phone = (EditText) form.findViewById(R.id.checkout_phone);
        EditText name = (EditText) form.findViewById(R.id.checkout_name);
        EditText email = (EditText) form.findViewById(R.id.checkout_email);
        CheckBox privacy = (CheckBox) form.findViewById(R.id.checkout_privacy);

        // Only the name is filled, so phone, email and privacy must each report the required-field
        // error.
        name.setText("Ольга");
        form.findViewById(R.id.checkout_button).performClick();
        settle();
        assertEquals("Обязательное поле", String.valueOf(phone.getError()));
        assertEquals("Обязательное поле", String.valueOf(email.getError()));
        assertNull(name.getError());
        assertEquals("Обязательное поле", String.valueOf(privacy.getError()));
        // No dialog means nothing was sent while fields were missing.
        assertNull(ShadowDialog.getLatestDialog());

        phone.setText("9131234567");
        email.setText("olga@mail.example");
        privacy.setChecked(true);
        View send = form.findViewById(R.id.checkout_button);
        send.performClick();
        settle();

        // The refusal text comes through the progress dialog; the form stays open and its send
        // button is enabled again for another try.
        assertEquals("Не удалось отправить заявку. Попробуйте ещё раз.", closeProgress());
        assertTrue(current() instanceof EnrollFragment);
        assertTrue(send.isEnabled());
    }

    @Test
    public void eventEnrolmentRefusesMissingNameAndAWrongPhoneWithoutSending() {
        Fragment enroll = open("event_enroll", 1L);
        assertTrue(enroll instanceof EventEnrollFragment);
        View form = enroll.getView();
        EditText first = (EditText) form.findViewById(R.id.checkout_name_first);
        EditText phone = (EditText) form.findViewById(R.id.checkout_phone);
        ((CheckBox) form.findViewById(R.id.checkout_privacy)).setChecked(true);

        // A five-digit phone gives a format error, not the required-field error, while the empty
        // first name gets the required-field error.
        phone.setText("12345");
        form.findViewById(R.id.checkout_button).performClick();
        settle();

        assertEquals("Обязательное поле", String.valueOf(first.getError()));
        assertEquals("Неверный формат номера телефона", String.valueOf(phone.getError()));
        // No dialog was opened, so the form was not sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(current() instanceof EventEnrollFragment);
    }

    @Test
    public void aboutShowsTheChosenAddressesOwnText() {
        Core.getInstance().setAddressId(2L);
        Fragment about = open("about");
        assertEquals("Кофе с собой и завтраки.",
                ((TextView) about.getView().findViewById(R.id.about_description)).getText().toString());
    }

    @Test
    @Config(shadows = ContentJobsTest.DeviceGeocoder.class)
    public void deliveryPointOutsideEveryZoneCannotBeUsedForDelivery() {
        // The geocoder knows only a house far from every address, so that point lies outside each
        // delivery zone.
        ContentJobsTest.DeviceGeocoder.knowHouse(55.7558, 37.6173, "Москва", "Тверская улица", "1");

        Fragment pickup = open("address_pickup_map");
        runFor(2000);

        TextView order = (TextView) pickup.getView().findViewById(R.id.confirm_address);
        // The button is disabled with the refusal text, the address id is -1, and the street is
        // still taken from the geocoder's house.
        assertFalse(order.isEnabled());
        assertEquals("Доставка не возможна", order.getText().toString());
        assertEquals(-1L, Core.getInstance().getAddressId());
        assertEquals("Тверская улица", Core.getInstance().Street);
    }

    @Test
    public void afishaDateRangeKeepsOnlyTheEventsOfThePeriodChosen() {
        open("service_afisha", "");
        assertNotNull(listed("Чайка на Маркса"));

        // Tomorrow's matinee is dated at the end of today's range, which belongs to tomorrow.
        choosePeriod(0);
        // Period 0 leaves out the matinee, period 1 shows it but drops the play, and period 2
        // shows the play again.
        assertNull(listed("Утренник"));
        choosePeriod(1);
        assertNotNull(listed("Утренник"));
        assertNull(listed("Чайка на Маркса"));
        choosePeriod(2);
        assertNotNull(listed("Чайка на Маркса"));
    }

    @Test
    public void calendarEntryStartsAtTheEventsStartTimeAndIsFoundAgainToBeRemoved() {
        // Calendar permissions are granted so the app can write entries into the provider
        // registered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The provider is registered under CalendarContract.AUTHORITY so the rows the app inserts
        // can be read back through rows("events").
        CatalogRulesTest.CalendarProvider calendar = Robolectric.setupContentProvider(
                CatalogRulesTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        open("service_church_schedule");
        tap("Молебен");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Adding the entry and closing the dialog leaves one row in the events table.
        dialog.findViewById(R.id.add_to_calendar_button).performClick();
        dialog.findViewById(R.id.dismiss_button).performClick();
        settle();
        // The service is at 08:00 of its day.
        long day = Core.getInstance().getDaoSession().getScheduleEventDao().load(23L).getDate().getTime();
        // The expected start is the stored day plus eight hours in milliseconds, 8 * 3600 * 1000 =
        // 28,800,000.
        assertEquals(day + 8 * 3600 * 1000, (long) calendar.rows("events").get(0).getAsLong(CalendarContract.Events.DTSTART));

        // Pressing add a second time must find the stored entry and offer its removal; confirming
        // in the following dialog empties the events table.
        tap("Молебен");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_to_calendar_button).performClick();
        dialog.findViewById(R.id.calendar_remove_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        settle();
        assertEquals(0, calendar.rows("events").size());
    }

    // -----------------------------------------------------------------------------------------

    private void choosePeriod(int index) {
        // Opens the date filter dialog and clicks the entry at index, letting the list refresh
        // after each step.
        current().getView().findViewById(R.id.afisha_date_filter_button).performClick();
        settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        settle();
    }
}
