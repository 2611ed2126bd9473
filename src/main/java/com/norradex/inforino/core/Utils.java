/*
 * Static helpers shared across the app: Gson adapters that write dates as Unix seconds,
 * comparisons of fragments by class and arguments, and wrappers over the Android calendar
 * provider. The calendar helpers work as a set: getCalendarEvent finds an event by rebuilding
 * exactly the title, location text and start time that insertCalendarEvent wrote, and the reminder
 * helpers locate their event through it. Each calendar helper first checks the needed permission
 * and does nothing, or returns null, without it. Other helpers map weekdays to 1 for Monday
 * through 7 for Sunday, test time-of-day ranges, build image URLs routed through serverUrl, search
 * price categories depth-first for an image, and reverse-geocode a point.
 */
package com.norradex.inforino.core;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.PriceCategory;
import com.norradex.inforino.core.database.PriceCategoryDao;
import com.norradex.inforino.core.database.PriceProduct;
import com.norradex.inforino.core.database.PriceProductDao;
import com.norradex.inforino.core.database.PriceProductToCategory;
import com.norradex.inforino.core.database.PriceProductToCategoryDao;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.greendao.query.LazyList;

import trikita.log.Log;

public class Utils {

    /**
     * Column order here is fixed by the index constants that follow; reordering one requires
     * changing the other.
     */
    public static final String[] CALENDAR_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, // 2
            CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
    };

    // The indices for the projection array above.
    private static final int PROJECTION_ID_INDEX = 0;
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so it rounds to the
     * nearest pixel: 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, so 8.
     */
    public static int ScaleToPixels(int sizeInDP) {
        final float scale = Core.getInstance().getResources().getDisplayMetrics().density;
        return (int) (sizeInDP * scale + 0.5f);
    }

    private static final String TAG = "Utils";

    /**
     * Unix time serializer class
     * Writes date as JSON unix time timestamp
     */
    public static class UnixTimeSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null)
                return JsonNull.INSTANCE;
            else
                return new JsonPrimitive(Utils.toUnixTime(src));
        }
    }

    /**
     * Unix time deserializer class
     * Parses date as JSON unix time timestamp
     */
    public static class UnixTimeDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // JSON null maps to a null Date; any other non-numeric value makes getAsLong throw.
            if (json.isJsonNull())
                return null;
            else {
                long serverTime = json.getAsLong();
                return Utils.fromUnixTime(serverTime);
            }
        }
    }

    /**
     * Same conversion as fromUnixTime: seconds times 1000 gives milliseconds, done in long
     * arithmetic so large values do not overflow int.
     */
    public static Date dateFromUnixTimestamp(long unixTime) {
        return new Date(unixTime * 1000L);
    }

    public static String toUnixTime(Date date) {
        return Long.toString(Utils.dateToUnixTime(date));
    }


    /**
     * Integer division drops the milliseconds, so 1,500 ms becomes 1 second; a null date throws.
     */
    public static Long dateToUnixTime(Date date) {
        return date.getTime() / 1000;
    }

    public static Date fromUnixTime(long unixTime) {
        return new Date(unixTime * 1000L);
    }

    /**
     * Two fragments are equal when both are null, or when they have the same runtime class and
     * their argument bundles compare equal under equalBundles.
     */
    public static boolean equalFragments(Fragment one, Fragment two) {
        final boolean oneSpecified = one != null && two == null;
        final boolean twoSpecified = one == null && two != null;

        if (one == null && two == null) {
            return true;
        }
        else if (oneSpecified || twoSpecified) {
            return false;
        }
        else {
            // Both are known non-null here, since the earlier branches return for every case with
            // a null.
            final boolean result = one.getClass().equals(two.getClass()) && equalBundles(one.getArguments(), two.getArguments());
            return result;
        }
    }

    /**
     * Bundles must have the same size, and then every key of the first is checked against the
     * second.
     */
    private static boolean equalBundles(Bundle one, Bundle two) {
        boolean oneSpecified = one != null && two == null;
        boolean twoSpecified = one == null && two != null;

        if (one == null && two == null)
            return true;

        else if (oneSpecified || twoSpecified) {
            return false;
        }

        if (one.size() != two.size())
            return false;

        Set<String> setOne = one.keySet();
        for (String key : setOne) {
            Object valueOne = one.get(key);
            Object valueTwo = two.get(key);
            // Nested bundles are compared recursively, and a difference anywhere inside makes the
            // whole comparison false.
            if (valueOne instanceof Bundle && valueTwo instanceof Bundle &&
                    !equalBundles((Bundle) valueOne, (Bundle) valueTwo)) {
                return false;
            }
            else if (valueOne == null) {
                boolean isKeyExist;
                if (valueTwo == null) {
                    isKeyExist = two.containsKey(key);

                    if (!isKeyExist)
                        return false;
                }
                else
                    return false;
            }
            else if (!valueOne.equals(valueTwo)) {
                return false;
            }
        }

        return true;
    }

    public static int selectCalendar() {
        int result;

        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.READ_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = Core.getInstance().getContentResolver();
            Cursor cursor = cr.query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION, null,
                    null, null);

            SparseArray<String> calendars = new SparseArray<>();

            while (cursor.moveToNext()) {
                final String displayName = cursor.getString(PROJECTION_DISPLAY_NAME_INDEX);
                calendars.put(cursor.getInt(PROJECTION_ID_INDEX), displayName);
                Log.d(TAG, String.format("%d : %s", cursor.getInt(PROJECTION_ID_INDEX), displayName));
            }

            cursor.close();
        }

        result = 1;

        return result;
    }

    /**
     * Adds event reminder
     * @param event The event
     * @param minutes Reminded minutes before event
     * @return Id of the inserted reminder, or null without calendar permission
     */
    public static Long insertEventReminder(ScheduleEvent event, Integer minutes) {
        // Needs WRITE_CALENDAR; without it nothing is written and null is returned.
        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            // Reuses a matching calendar event when one exists and inserts one otherwise. The
            // lookup needs READ_CALENDAR, so without that permission a new event is inserted each
            // time.
            Long calendarEventId = Utils.getCalendarEvent(event);
            if (calendarEventId == null)
                calendarEventId = Utils.insertCalendarEvent(event);

            ContentResolver cr = Core.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, calendarEventId);
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            // METHOD_ALERT asks the calendar for an on-screen alert, minutes before the event
            // starts.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri uri = cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
            // The inserted row's id is the last segment of the returned content URI.
            return Long.parseLong(uri.getLastPathSegment());
        }

        return null;
    }

    /**
     * Gets event reminder
     * @param event The event
     * @return Reminder id and minutes, or null if there is none
     */
    public static Long[] getEventReminder(ScheduleEvent event) {
        Long[] result = null;

        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.READ_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            // With no matching calendar event there can be no reminder, so null is returned
            // without querying reminders.
            Long calendarEventId = Utils.getCalendarEvent(event);
            if (calendarEventId == null)
                return result;

            ContentResolver cr = Core.getInstance().getContentResolver();
            String[] EVENT_REMINDER_PROJECTION = new String[] {
                    CalendarContract.Reminders._ID, // 0
                    CalendarContract.Reminders.EVENT_ID,  // 1
                    CalendarContract.Reminders.MINUTES // 2
            };
            String selection = String.format(" %s = ? ", CalendarContract.Reminders.EVENT_ID);
            Cursor eventReminderCursor = cr.query(CalendarContract.Reminders.CONTENT_URI, EVENT_REMINDER_PROJECTION,
                    selection, new String[] { calendarEventId.toString() }, null);
            // Only the first reminder row is used; the result is { reminder row id, minutes },
            // read from projection columns 0 and 2.
            if (eventReminderCursor.getCount() > 0) {
                eventReminderCursor.moveToFirst();
                Log.d(TAG, "eventReminderCursor: " + eventReminderCursor.getCount() + " " + eventReminderCursor.getLong(0));
                result = new Long[]{
                        eventReminderCursor.getLong(0),
                        eventReminderCursor.getLong(2) };
            }

            eventReminderCursor.close();
        }

        return result;
    }

    /**
     * Delete event reminder
     * @param event The event
     */
    public static void deleteEventReminder(ScheduleEvent event) {
        final int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

            ContentResolver cr = Core.getInstance().getContentResolver();
            // Only the reminder that getEventReminder returns is deleted, by its row id.
            Long[] reminder = Utils.getEventReminder(event);
            if (reminder != null) {
                Long rowId = reminder[0];
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, rowId);
                cr.delete(deleteUri, null, null);
            }
        }
    }

    public static Long insertCalendarEvent(ScheduleEvent event) {
        Long result;

        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = Core.getInstance().getContentResolver();
            ContentValues values = new ContentValues();
            // Events are always written into the calendar whose row id is 1.
            int calendarId = 1;
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // Events take the app style's first color.
            values.put(CalendarContract.Events.EVENT_COLOR, Core.getInstance().getApplicationStyle().getColor1());
            values.put(CalendarContract.Events.TITLE, event.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());

            Address address = Core.getInstance().getDaoSession().getAddressDao().load(event.getAddressId());
            if (address != null) {
                // The location text is rebuilt in the same format by getCalendarEvent for
                // matching. String.format here uses the default locale, so the decimal separator
                // can vary, but both methods format it the same way.
                values.put(CalendarContract.Events.EVENT_LOCATION,
                        String.format("%f,%f (%s)", address.getLatitude(), address.getLongitude(), address.getAddress()));
            }

            // DTSTART is the event's day plus its start time in seconds, with the GMT+03:00 zone
            // recorded.
            Calendar calendar = Utils.getNormalizedMidnightCalendar();
            calendar.setTime(event.getDate());
            calendar.add(Calendar.SECOND, event.getStartTime());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, calendar.getTimeZone().getID());
            values.put(CalendarContract.Events.DTSTART, calendar.getTimeInMillis());

            // A null or zero length falls back to 60 minutes, so an event starting at 10:00 with
            // no length ends at 11:00.
            Integer lengthMinutes = event.getLengthMinutes();
            if (lengthMinutes == null || lengthMinutes == 0)
                lengthMinutes = 60;
            calendar.add(Calendar.MINUTE, lengthMinutes);
            values.put(CalendarContract.Events.DTEND, calendar.getTimeInMillis());

            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // The new event's id comes from the last segment of the returned URI; null is returned
            // without WRITE_CALENDAR.
            result = Long.parseLong(uri.getLastPathSegment());
        }
        else
            result = null;

        return result;
    }

    public static Long getCalendarEvent(ScheduleEvent event) {
        Long result = null;

        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.READ_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = Core.getInstance().getContentResolver();
            // The start time must be computed exactly as insertCalendarEvent computes it, because
            // DTSTART is matched with equality.
            Calendar calendar = Utils.getNormalizedMidnightCalendar();
            calendar.setTime(event.getDate());
            calendar.add(Calendar.SECOND, event.getStartTime());

            String[] EVENT_PROJECTION = new String[] {
                CalendarContract.Events._ID, // 0
                CalendarContract.Events.TITLE,  // 1
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DELETED
            };
            Address address = Core.getInstance().getDaoSession().getAddressDao().load(event.getAddressId());
            // A missing address matches events stored without a location, as insertCalendarEvent
            // skips the location in that case.
            final String addressString = address == null ? "" : String.format("%f,%f (%s)", address.getLatitude(), address.getLongitude(), address.getAddress());
            // LIKE without wildcards acts as a case-insensitive equality, COALESCE lets a stored
            // null location match the empty string, and rows flagged as deleted are skipped.
            String selection = String.format(" %s LIKE ? COLLATE UNICODE AND COALESCE(%s, '') LIKE ? COLLATE UNICODE AND %s = ? AND %s != 1 ",
                    EVENT_PROJECTION[1], EVENT_PROJECTION[2], EVENT_PROJECTION[3], EVENT_PROJECTION[4]);
            Cursor eventCursor = cr.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION,
                    selection, new String[] { event.getTitle(), addressString, Long.toString(calendar.getTimeInMillis()) }, null);
            // When several events match, the first row returned is used.
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                Log.d(TAG, "eventCursor: " + eventCursor.getCount() + " " + eventCursor.getLong(0) + " " + eventCursor.getString(1));
                result = eventCursor.getLong(0);
            }

            eventCursor.close();
        }

        return result;
    }

    public static void deleteCalendarEvent(ScheduleEvent event) {
        int permissionCheck = ContextCompat.checkSelfPermission(Core.getInstance(),
                Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // The reminder is removed first because its lookup goes through getCalendarEvent,
            // which stops finding the event once it is deleted.
            deleteEventReminder(event);

            ContentResolver cr = Core.getInstance().getContentResolver();
            Long rowId = Utils.getCalendarEvent(event);
            if (rowId != null) {
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, rowId);
                cr.delete(deleteUri, null, null);
            }
        }
    }

    /**
     * Maps java.util.Calendar constants (Sunday 1 through Saturday 7) to a Monday-first scale. For
     * example, Calendar.SUNDAY (1) becomes 7 and Calendar.MONDAY (2) becomes 1; any unknown value
     * also becomes 7.
     */
    public static Long getNormalizedDayOfWeek(int calendarDayOfWeek) {
        Long result;
        switch (calendarDayOfWeek) {
            case Calendar.MONDAY:
                result = Long.valueOf(1L);
                break;
            case Calendar.TUESDAY:
                result = Long.valueOf(2L);
                break;
            case Calendar.WEDNESDAY:
                result = Long.valueOf(3L);
                break;
            case Calendar.THURSDAY:
                result = Long.valueOf(4L);
                break;
            case Calendar.FRIDAY:
                result = Long.valueOf(5L);
                break;
            case Calendar.SATURDAY:
                result = Long.valueOf(6L);
                break;
            case Calendar.SUNDAY:
                result = Long.valueOf(7L);
                break;

            default:
                result = Long.valueOf(7L);
        }

        return result;
    }

    /**
     * Check if now is between 2 given time strings e.g. (12:00:00 -> 22:00:00)
     * @param times1 First time
     * @param times2 Second time
     * @return Now is between times
     */
    public static boolean nowIsBetween(String times1, String times2) {
        Date now = new Date();
        // The trailing space lets the time string be appended directly, turning "12:00:00" into
        // today's date followed by " 12:00:00".
        final SimpleDateFormat dayStringFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        final String todayStr = dayStringFormat.format(now);

        // k accepts hours 1 to 24, and single-digit fields such as "9:5:0" also parse; both bounds
        // are read in the device's default time zone.
        final SimpleDateFormat timeParseFormat = new SimpleDateFormat("yyyy-MM-dd k:m:s", Locale.getDefault());
        try {
            Date date1 = timeParseFormat.parse(todayStr + times1);
            Date date2 = timeParseFormat.parse(todayStr + times2);
            // An end earlier than the start means the range crosses midnight: after today's end
            // the end moves to tomorrow, before it the start moves to yesterday. For 22:00 to
            // 02:00 this gives true at 23:00 and at 01:00.
            if (date2.before(date1)) {
                Calendar cal = Calendar.getInstance();
                if (now.after(date2)) {
                    cal.setTime(date2);
                    cal.add(Calendar.DATE, 1);
                    date2 = cal.getTime();
                } else {
                    cal.setTime(date1);
                    cal.add(Calendar.DATE, -1);
                    date1 = cal.getTime();
                }
            }

            Log.d(TAG, String.format("Parsed (%s -> %s)", date1.toString(), date2.toString()));

            //If the date is equals to start or end date
            if (now.after(date1) || now.equals(date1)) {
                if (now.before(date2) || now.equals(date2)) {
                    Log.d(TAG, "It is now");
                    return true;
                }
            }
        } catch (ParseException e) {
            // A time that fails to parse is reported to Crashlytics and the method returns false.
            Crashlytics.logException(e);
        }

        return false;
    }

    public static Long getDayOfWeek() {
        return getDayOfWeek(0);
    }

    /**
     * Counts from the current day in the device's default zone; daysAdd -1 gives yesterday, and
     * the result is on the 1 to 7 Monday-first scale.
     */
    public static Long getDayOfWeek(int daysAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysAdd);
        final int today = calendar.get(Calendar.DAY_OF_WEEK);
        return getNormalizedDayOfWeek(today);
    }

    /**
     * Returns { yesterday, today }, so on a Monday it gives { 7, 1 }.
     */
    public static Long[] getYesterdayAndTodayDayOfWeek() {
        return new Long[] { getDayOfWeek(-1), getDayOfWeek() };
    }

    /**
     * Takes the current instant, treats Monday as the first day of the week, switches the zone to
     * GMT+03:00 and zeroes the seconds and milliseconds, so later field reads and sets use that
     * zone.
     */
    public static Calendar getNormalizedCalendar() {
        Calendar result = Calendar.getInstance();
        result.setFirstDayOfWeek(Calendar.MONDAY);
        result.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);

        return result;
    }

    /**
     * Gives 00:00:00.000 of the current day as seen in GMT+03:00; the calendar helpers then
     * replace the time with setTime and keep only this zone.
     */
    public static Calendar getNormalizedMidnightCalendar() {
        Calendar result = getNormalizedCalendar();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);

        return result;
    }

    /**
     * The one setting of the servers: with the system property "inforino.server" set (e.g.
     * "http://127.0.0.1:8123"), every coded URL goes to that scheme, host and port instead, its
     * path and query kept; unset, codedUrl is returned as it is.
     */
    public static String serverUrl(String codedUrl) {
        String server = System.getProperty("inforino.server");
        if (server == null) {
            return codedUrl;
        }
        int path = codedUrl.indexOf('/', codedUrl.indexOf("://") + 3);
        return server + (path < 0 ? "/" : codedUrl.substring(path));
    }

    public static String getResizedImageUrl(Long id, int widthPx, int heightPx) {
        // Ids of zero or below yield null, and Locale.US keeps the digits ASCII: id 42 at width
        // 300 ends in "?id=42&resize=300". Only widthPx fills the resize parameter.
        return id > 0 ? String.format(Locale.US, serverUrl("http://account.sample-panel.example/panel/showfoto.php?id=%d&resize=%d"), id, widthPx) : null;
    }

    public static String getResizedPngImageUrl(Long id, int widthPx, int heightPx) {
        return id > 0 ? String.format(Locale.US, serverUrl("http://account.sample-panel.example/panel/showfoto.php?id=%d&resize=%d"), id, widthPx) : null;
    }

    /**
     * Uses widthPx for both width and height.
     */
    public static String getResizedImageUrl(Long id, int widthPx) {
        return getResizedImageUrl(id, widthPx, widthPx);
    }

    @Nullable
    public static String getImageRecursive(PriceListEntry entry, int size) {
        List<PhotoEntry> photoEntries = entry.getImages();
        String result = null;
        if (photoEntries.size() > 0) {
            PhotoEntry photoEntry = photoEntries.get(0);
            result = Utils.getResizedImageUrl(photoEntry.getId(), size);
        }
        else {
            if (entry instanceof PriceCategory) {
                // Products are linked to categories through a join table, so their ids are
                // collected first and then loaded.
                List<PriceProductToCategory> productsToCategories = Core.getInstance().getDaoSession().getPriceProductToCategoryDao()
                        .queryBuilder()
                        .where(PriceProductToCategoryDao.Properties.CategoryId.eq(entry.getId()))
                        .list();

                List<Long> childIds = new ArrayList<>();
                for (PriceProductToCategory productToCategory : productsToCategories) {
                    childIds.add(productToCategory.getProductId());
                }

                // Only non-deleted products are searched, ordered by ExternalSort then Title, so
                // the image chosen follows the displayed order.
                LazyList<PriceProduct> priceProducts = Core.getInstance().getDaoSession().getPriceProductDao()
                        .queryBuilder()
                        .where(PriceProductDao.Properties.Id.in(childIds),
                                PriceProductDao.Properties.Deleted.eq(false))
                        .orderAsc(PriceProductDao.Properties.ExternalSort, PriceProductDao.Properties.Title)
                        .listLazy();
                for (PriceListEntry child : priceProducts) {
                    result = getImageRecursive(child, size);
                    if (result != null) {
                        // Each lazy list is closed on every exit path, including an early return
                        // from inside the loop.
                        priceProducts.close();
                        return result;
                    }
                }
                priceProducts.close();

                // Subcategories are searched only after no product in this category yielded an
                // image; each one recurses through its own products and children.
                LazyList<PriceCategory> priceCategories = Core.getInstance().getDaoSession().getPriceCategoryDao()
                        .queryBuilder()
                        .where(PriceCategoryDao.Properties.ParentId.eq(entry.getId()),
                                PriceCategoryDao.Properties.Deleted.eq(false))
                        .orderAsc(PriceCategoryDao.Properties.ExternalSort, PriceCategoryDao.Properties.Title)
                        .listLazy();
                for (PriceListEntry child : priceCategories) {
                    result = getImageRecursive(child, size);
                    if (result != null) {
                        priceCategories.close();
                        return result;
                    }
                }
                priceCategories.close();
            }
        }
        return result;
    }

    public static android.location.Address getPlaceFromLatLong(Context context, LatLng location) throws IOException {
        Geocoder geo = new Geocoder(context, Locale.getDefault());
        // Asks the Geocoder for at most one result in the default locale; I/O errors from the
        // lookup propagate to the caller, and no result gives null.
        final List<android.location.Address> addresses = geo.getFromLocation(location.latitude, location.longitude, 1);
        if (!addresses.isEmpty()) {
            return addresses.get(0);
        }
        return null;
    }
}
