/*
 * Drives the app's content screens end to end under Robolectric, one user task per test: each test
 * opens a screen through the helpers inherited from AppTestBase, clicks its views, lets queued
 * work run, then checks the fragment now shown, the texts on screen, the intents handed to other
 * apps, and what ended up in the DAO session, in Core or in the preferences. Results of other
 * activities are handed back with receiveResult, so a flow goes on as if the user had returned.
 * DeviceGeocoder answers reverse geocoding from static fields that knowHouse must fill first, and
 * inbox, pick and mapOf wrap steps that several tests repeat.
 */
package com.norradex.launcher74759;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.norradex.inforino.core.AddressSearchActivity;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.NewsItem;
import com.norradex.inforino.core.database.Notification;
import com.norradex.inforino.core.fragments.AboutFragment;
import com.norradex.inforino.core.fragments.AddressDetectionFragment;
import com.norradex.inforino.core.fragments.AddressFragment;
import com.norradex.inforino.core.fragments.AfishaDetailsFragment;
import com.norradex.inforino.core.fragments.AfishaFragment;
import com.norradex.inforino.core.fragments.AlbumFragment;
import com.norradex.inforino.core.fragments.EnrollFragment;
import com.norradex.inforino.core.fragments.EventDetailsFragment;
import com.norradex.inforino.core.fragments.EventEnrollFragment;
import com.norradex.inforino.core.fragments.HomeScreenFragment;
import com.norradex.inforino.core.fragments.MapFragment;
import com.norradex.inforino.core.fragments.NewsDetailFragment;
import com.norradex.inforino.core.fragments.OfferFragment;
import com.norradex.inforino.core.fragments.OrderAddressPickupFragment;
import com.norradex.inforino.core.fragments.TeamMemberFragment;
import com.norradex.inforino.core.fragments.VideoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobsTest extends AppTestBase {

    @Test
    public void addressesButtonListsEveryAddressWithHoursAndDialsItsPhone() {
        findTagged(activity.getWindow().getDecorView(), "addresses").performClick();
        // The click only queues the fragment change; settle() lets it run before current() is
        // read, so the check sees the new fragment and not the home screen.
        settle();

        assertTrue(current() instanceof AddressFragment);
        // Rows are looked up by their title, so these checks hold whatever order the list uses;
        // the first address is checked only for its opening hours.
        assertEquals("Ежедневно 9:00–23:00", text(rowOf("Кафе «Север» на Ленина"), R.id.address_list_item_workhours_value));
        View marx = rowOf("Кафе «Север» на Маркса");
        assertEquals("пр-кт Карла Маркса, 4", text(marx, R.id.address_list_item_address_value));
        assertEquals("Пн–Пт 8:00–21:00, Сб–Вс 10:00–21:00", text(marx, R.id.address_list_item_workhours_value));

        // The call button must not place the call itself but start an ACTION_DIAL intent, which
        // Robolectric records instead of launching; getNextStartedActivity takes that recorded
        // intent.
        marx.findViewById(R.id.address_list_item_call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+73812200202", dial.getData().toString());
    }

    @Test
    public void mapButtonOfAnAddressShowsThePointAndBuildsARouteToIt() {
        // open is given the action name together with address id 1, so the list is reached without
        // going through the home screen's button.
        open("addresses", 1L);
        rowOf("Кафе «Север» на Ленина").findViewById(R.id.address_list_item_map_button).performClick();
        settle();

        assertTrue(current() instanceof MapFragment);
        current().getView().findViewById(R.id.map_build_route).performClick();
        Uri route = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("google.navigation", route.getScheme());
        // The navigation URI has the form google.navigation:q=lat,lng; dropping the q= prefix and
        // splitting on the comma gives the two numbers, e.g. q=54.9856,73.3742 gives 54.9856 and
        // 73.3742, compared within 1e-4 so extra digits in the formatting do not matter.
        String[] point = route.getSchemeSpecificPart().substring("q=".length()).split(",");
        assertEquals(54.9856, Double.parseDouble(point[0]), 1e-4);
        assertEquals(73.3742, Double.parseDouble(point[1]), 1e-4);
    }

    @Test
    public void detectedAddressOfTheMapCentreIsSavedForCheckoutAndOpensTheMenu() {
        Fragment detection = open("my_location");
        assertTrue(detection instanceof AddressDetectionFragment);
        // The map starts at its coded point; the server names the nearest house of its data.
        assertEquals("ул Красный Путь, 101", text(detection.getView(), R.id.your_address));

        detection.getView().findViewById(R.id.confirm_address).performClick();
        settle();

        // Confirming must store the label's parts separately: 'ул Красный Путь, 101' becomes
        // street 'Красный Путь' without its 'ул' prefix and house '101', with the city added.
        SharedPreferences address = PreferencesHelper.getCheckoutAddressPreferences();
        assertEquals("Омск", address.getString("city", null));
        assertEquals("Красный Путь", address.getString("street", null));
        assertEquals("101", address.getString("house", null));
        // The menu fragment is matched by part of its class name only, and that name is the
        // failure message; a back stack of exactly one entry shows the menu was added once on top.
        assertTrue(current().getClass().getSimpleName(), current().getClass().getSimpleName().contains("Menu"));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void myLocationNamesTheAddressWhereTheUserIsNotWhereTheMapStarted() {
        // The fix is set before the screen opens, and runFor(2000) leaves time for the location
        // and the server lookup; the expected house is not the one named for the map's starting
        // point in the previous test.
        giveLocationFix(54.9712, 73.3843);
        Fragment detection = open("my_location");
        runFor(2000);

        assertEquals("пр-кт Карла Маркса, 18", text(detection.getView(), R.id.your_address));
    }

    @Test
    public void streetAndHouseSearchedOnTheServerMoveTheDetectionMapToTheHouse() {
        Fragment detection = open("my_location");
        detection.getView().findViewById(R.id.search_address).performClick();
        // The search button starts AddressSearchActivity for a result; the recorded intent is used
        // both to build that activity and later to route its result back to the main activity.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressSearchActivity.class.getName(), search.getComponent().getClassName());

        // Robolectric does not launch the requested activity, so it is built by hand from the same
        // intent and taken through setup().
        AddressSearchActivity searchActivity = Robolectric.buildActivity(AddressSearchActivity.class, search).setup().get();
        // The street is chosen first from the suggestions for 'Маркс', then the house, whose
        // prefix '1' must yield '18' among its suggestions.
        pick((AutoCompleteTextView) searchActivity.findViewById(R.id.address_street_search), "Маркс", "Карла Маркса пр-кт");
        pick((AutoCompleteTextView) searchActivity.findViewById(R.id.address_house), "1", "18");
        searchActivity.findViewById(R.id.address_set).performClick();

        ShadowActivity shadowSearch = shadowOf(searchActivity);
        // Pressing set must both finish the search activity and leave RESULT_SUCCESS with the city
        // in the result extras.
        assertTrue(searchActivity.isFinishing());
        assertEquals(AddressSearchActivity.RESULT_SUCCESS, shadowSearch.getResultCode());
        Intent result = shadowSearch.getResultIntent();
        assertEquals("Омск", result.getStringExtra(AddressSearchActivity.ARG_CITY));

        // Delivering the result under the original request intent lets the detection fragment
        // handle it; runFor then gives the map and the address lookup time to move.
        shadowOf(activity).receiveResult(search, AddressSearchActivity.RESULT_SUCCESS, result);
        settle();
        runFor(2000);

        assertEquals("Карла Маркса пр-кт, 18", text(detection.getView(), R.id.your_address));
        // The camera target, read through mapOf, must sit on the searched house, within 1e-4
        // degrees on each axis.
        LatLng target = mapOf(detection, R.id.google_map).getCameraPosition().target;
        assertEquals(54.9711, target.latitude, 1e-4);
        assertEquals(73.3844, target.longitude, 1e-4);
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void deliveryPointInsideAnAddressZoneSelectsItForDelivery() {
        // The geocoder knows one house at the first address's point; its number '10 2' must later
        // show up split into house 10 and corpus 2.
        DeviceGeocoder.knowHouse(54.9856, 73.3742, "Омск", "улица Ленина", "10 2");

        Fragment pickup = open("address_pickup_map");
        assertTrue(pickup instanceof OrderAddressPickupFragment);
        pickup.getView().findViewById(R.id.button_change_address).performClick();
        Intent places = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The place result is an intent carrying place_name and place_lat_lng; its point equals
        // the one given to knowHouse, so the geocoder call for it returns the known house.
        Intent place = new Intent()
                .putExtra("place_name", "Кафе «Север» на Ленина")
                .putExtra("place_lat_lng", new LatLng(54.9856, 73.3742));
        shadowOf(activity).receiveResult(places, Activity.RESULT_OK, place);
        runFor(2000);

        // Address id 1 being chosen shows the point fell inside that address's delivery zone,
        // while street, house and corpus come from the geocoder's house.
        assertEquals(1L, Core.getInstance().getAddressId());
        assertEquals("улица Ленина", Core.getInstance().Street);
        assertEquals("10", Core.getInstance().House);
        assertEquals("2", Core.getInstance().Corpus);
        TextView order = (TextView) pickup.getView().findViewById(R.id.confirm_address);
        assertTrue(order.isEnabled());
        // Only the start of the label is checked: street, house and corpus as 'street, house
        // corpus' followed by a line break.
        assertTrue(text(pickup.getView(), R.id.button_change_address).startsWith("улица Ленина, 10 2\n"));

        // Confirming must set the order alias to delivery and go back to the home screen.
        order.performClick();
        settle();
        assertEquals("delivery", Core.getInstance().OrderAlias);
        assertTrue(current() instanceof HomeScreenFragment);
    }

    @Test
    public void aboutShowsTheCompanyTextWhenNoAddressIsChosen() {
        Fragment about = open("about");

        assertTrue(about instanceof AboutFragment);
        assertEquals("Кафе «Север» — домашняя кухня и свежая выпечка в центре Омска.",
                text(about.getView(), R.id.about_description));
        // With no address chosen, the gallery adapter holds exactly one item.
        assertEquals(1, ((RecyclerView) about.getView().findViewById(R.id.about_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void newsListOpensADetailThatMarksTheItemReadAndSwitchesToItsAddress() {
        // Address 1 is chosen first, so the last check shows that opening the item switched to the
        // item's own address 2.
        Core.getInstance().setAddressId(1L);
        // As a news item that came after the app was installed.
        NewsItem breakfasts = Core.getInstance().getDaoSession().getNewsItemDao().load(2L);
        breakfasts.setIsRead(false);
        Core.getInstance().getDaoSession().getNewsItemDao().update(breakfasts);
        open("service_news", "");
        // position gives each row's index, so the veranda news must be listed above the breakfast
        // news.
        assertTrue(position("Открыли летнюю веранду") < position("Завтраки до 12:00"));

        rowOf("Завтраки до 12:00").performClick();
        settle();

        assertTrue(current() instanceof NewsDetailFragment);
        assertEquals("Каша, сырники и кофе — 290 ₽.", text(current().getView(), R.id.news_text));
        // Reloading item 2 from the DAO shows the read flag was written to the database, not only
        // set on the object shown.
        assertTrue(Core.getInstance().getDaoSession().getNewsItemDao().load(2L).getIsRead());
        assertEquals(2L, Core.getInstance().getAddressId());
    }

    @Test
    public void offersListOpensTheOfferWithItsTermsAndMarksItRead() {
        // The offers button is found by its view tag 'actions' in the decor view.
        findTagged(activity.getWindow().getDecorView(), "actions").performClick();
        settle();
        rowOf("Скидка именинникам").performClick();
        settle();

        assertTrue(current() instanceof OfferFragment);
        // The whole screen text is the failure message, so a failed contains check shows what the
        // screen held.
        String screen = screenText();
        assertTrue(screen, screen.contains("15% на весь счёт в день рождения."));
        assertTrue(screen, screen.contains("При предъявлении паспорта."));
        assertTrue(screen, screen.contains("Ежедневно"));
        // Offer 2 is the birthday offer opened above; its read flag is reloaded from the DAO.
        assertTrue(Core.getInstance().getDaoSession().getOfferDao().load(2L).getIsRead());

        // The offer button must dial the offer's own phone; only the data URI of the started
        // intent is checked.
        current().getView().findViewById(R.id.offer_button).performClick();
        assertEquals("tel:+73812200101", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void offerEnrolmentIsSentToTheServerAndReturnsHome() {
        // For enroll_offer the offer id is passed as the string "1".
        Fragment enroll = open("enroll_offer", "1");
        assertTrue(enroll instanceof EnrollFragment);
        assertTrue(screenText().contains("Второй кофе в подарок"));

        View form = enroll.getView();
        ((EditText) form.findViewById(R.id.checkout_phone)).setText("9131234567");
        ((EditText) form.findViewById(R.id.checkout_name)).setText("Ольга");
        ((EditText) form.findViewById(R.id.checkout_email)).setText("olga@mail.example");
        ((CheckBox) form.findViewById(R.id.checkout_privacy)).setChecked(true);
        // All three fields and the privacy box are filled, so nothing blocks sending; the refusal
        // cases are in ContentRulesTest.
        form.findViewById(R.id.checkout_button).performClick();
        settle();

        // closeProgress returns the message left in the progress dialog; the typed name must be
        // kept in the contact preferences.
        assertEquals("Заявка принята", closeProgress());
        assertEquals("Ольга", PreferencesHelper.getContactPreferences().getString("name", null));
        assertTrue(current() instanceof HomeScreenFragment);
        // inbox runs a sync before reading notifications, so the confirmation has to come back
        // from the server.
        assertTrue(inbox().contains("Вы записаны на акцию «Второй кофе в подарок»"));
    }

    @Test
    public void photoAlbumsListOpensTheAlbumWithItsPhotos() {
        open("service_photoalbums");
        assertTrue(screenText().contains("Наш зал"));

        rowOf("Наш зал").performClick();
        settle();

        assertTrue(current() instanceof AlbumFragment);
        assertEquals("Наш зал", text(current().getView(), R.id.album_title));
        ListAdapter photos = ((GridView) current().getView().findViewById(R.id.album_photos)).getAdapter();
        // The album holds two photos, and the second item's text must contain the photo address
        // with id 4.
        assertEquals(2, photos.getCount());
        assertTrue(String.valueOf(photos.getItem(1)).contains("showfoto.php?id=4"));
    }

    @Test
    public void videoListOpensTheVideoLinkOutside() {
        Fragment videos = open("service_videos", "");
        assertTrue(videos instanceof VideoListFragment);

        // No settle() is needed: the click starts an ACTION_VIEW intent straight away instead of
        // changing fragments.
        rowOf("Как мы лепим пельмени").performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://video.example/north/pelmeni", view.getDataString());
    }

    @Test
    public void teamListOpensAMemberWithMailButNoCallWithoutPhone() {
        open("service_team");
        // The members are listed with Анна Смирнова above Игорь Волков.
        assertTrue(position("Анна Смирнова") < position("Игорь Волков"));

        rowOf("Анна Смирнова").performClick();
        settle();

        assertTrue(current() instanceof TeamMemberFragment);
        View member = current().getView();
        assertEquals("15 лет у плиты.", text(member, R.id.member_description));
        // This member has no phone, so the call button is GONE while the mail button still works.
        assertEquals(View.GONE, member.findViewById(R.id.f_tm_comm_call).getVisibility());
        member.findViewById(R.id.f_tm_comm_message).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail address may travel in the intent's data URI or in its extras, so both are
        // searched, and both form the failure message.
        assertTrue(String.valueOf(mail.getData()) + mail.getExtras(),
                String.valueOf(mail.getData()).contains("chef@north-cafe.example")
                        || String.valueOf(mail.getExtras()).contains("chef@north-cafe.example"));
    }

    @Test
    public void eventsOfTheAddressOpenTheOnlyEventDirectly() {
        Core.getInstance().setAddressId(1L);
        // Address 1 has a single event, so the events button must open its details directly
        // instead of a list.
        findTagged(activity.getWindow().getDecorView(), "events").performClick();
        settle();

        assertTrue(current() instanceof EventDetailsFragment);
        String screen = screenText();
        assertTrue(screen, screen.contains("Мастер-класс по пельменям"));
        assertTrue(screen, screen.contains("Учимся лепить сибирские пельмени."));
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.event_enroll_button).getVisibility());
    }

    @Test
    public void eventEnrolmentFromTheEventIsAcceptedAndReturnsHome() {
        Core.getInstance().setAddressId(1L);
        // The event screen for id 1 is opened directly and its enroll button leads to the
        // enrolment form.
        open("event", 1L).getView().findViewById(R.id.event_enroll_button).performClick();
        settle();

        assertTrue(current() instanceof EventEnrollFragment);
        View form = current().getView();
        ((EditText) form.findViewById(R.id.checkout_name_first)).setText("Пётр");
        ((EditText) form.findViewById(R.id.checkout_phone)).setText("9139876543");
        ((CheckBox) form.findViewById(R.id.checkout_privacy)).setChecked(true);
        form.findViewById(R.id.checkout_button).performClick();
        settle();

        assertEquals("Заявка принята", closeProgress());
        assertTrue(current() instanceof HomeScreenFragment);
        assertTrue(inbox().contains("Заявка на «Мастер-класс по пельменям» принята"));
    }

    @Test
    public void afishaListsThePlaybillAndItsDetailOffersEnrolment() {
        Fragment afisha = open("service_afisha", "");
        assertTrue(afisha instanceof AfishaFragment);
        // listed must find no row titled 'Спектакль «Чайка»'; the playbill row is titled 'Чайка на
        // Маркса'.
        assertNull(listed("Спектакль «Чайка»"));

        rowOf("Чайка на Маркса").performClick();
        settle();

        assertTrue(current() instanceof AfishaDetailsFragment);
        String screen = screenText();
        assertTrue(screen, screen.contains("Комедия в четырёх действиях."));
        assertTrue(screen, screen.contains("700 ₽"));
        assertTrue(screen, screen.contains("А. П. Чехов"));

        current().getView().findViewById(R.id.dialog_event_reserve_button).performClick();
        settle();
        assertTrue(current() instanceof EventEnrollFragment);
        // The event form is reused for playbill items: its arguments carry type 'afisha_enroll'
        // and item id 5.
        assertEquals("afisha_enroll", current().getArguments().getString("ARG_ITEM_TYPE"));
        assertEquals(5L, current().getArguments().getLong("ARG_ITEM_ID"));
    }

    // -----------------------------------------------------------------------------------------

    /** The device's geocoder for these tests: it knows one house, at one point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Both fields are static, so they keep their values across tests until knowHouse
         * overwrites them; knowHouse must run before any geocoder call, because getFromLocation
         * reads sPoint.
         */
        private static LatLng sPoint;
        private static android.location.Address sHouse;

        static void knowHouse(double latitude, double longitude, String city, String street, String number) {
            sPoint = new LatLng(latitude, longitude);
            // The house is built with a Russian locale, and only locality, thoroughfare and
            // sub-thoroughfare are filled.
            sHouse = new android.location.Address(new Locale("ru", "RU"));
            sHouse.setLocality(city);
            sHouse.setThoroughfare(street);
            sHouse.setSubThoroughfare(number);
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A point within 1e-4 degrees on both axes counts as the house: 54.98565 against
            // 54.9856 differs by 0.00005 and matches, while every other point gets an empty list.
            if (Math.abs(latitude - sPoint.latitude) < 1e-4 && Math.abs(longitude - sPoint.longitude) < 1e-4) {
                return Collections.singletonList(sHouse);
            }
            return Collections.emptyList();
        }
    }

    /** The server's messages to this device, as the next sync brings them into the inbox. */
    private List<String> inbox() {
        // The 'start' action with 'address_changed' is what starts the sync, and settle() lets it
        // finish before notifications are read.
        activity.performAction("start", "address_changed");
        settle();
        List<String> messages = new ArrayList<>();
        // Every stored notification is returned, not only new ones, so callers test with contains.
        for (Notification notification : Core.getInstance().getDaoSession().getNotificationDao().loadAll()) {
            messages.add(notification.getMessage());
        }
        return messages;
    }

    /** Types a query, waits for the server's suggestions and picks the one shown as choice. */
    private void pick(AutoCompleteTextView field, String query, String choice) {
        field.setText(query);
        settle();
        // Suggestions are compared by their toString text with the exact choice.
        ListAdapter suggestions = field.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (choice.equals(suggestions.getItem(i).toString())) {
                // Passing false puts the choice in the field without starting another query; the
                // item listener is then called by hand, with the index as both position and id,
                // because setting text does not fire it.
                field.setText(choice, false);
                if (field.getOnItemClickListener() != null) {
                    field.getOnItemClickListener().onItemClick(null, null, i, i);
                }
                return;
            }
        }
        // Fails with the query and the number of suggestions when the choice never appeared.
        throw new AssertionError(choice + " not among " + suggestions.getCount() + " suggestions for " + query);
    }

    private static GoogleMap mapOf(Fragment fragment, int id) {
        // A one-element array lets the anonymous callback hand out the map, since it may not
        // assign to a local variable directly.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling the main looper runs the queued map callback; if it still did not run,
        // assertNotNull fails instead of returning null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map[0]);
        return map[0];
    }
}
