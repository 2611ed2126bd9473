// Stand-in for the app's servers, which no machine here can reach: the company API of
// AppsInforinoService (/company/{id}/{section}/v{n}/{call}, JSON in the {"succeeded", "message",
// "payload"} envelope), the legacy API of ApiRequest (same paths, form bodies), the live price list
// of pravzhizn.Api (.../api/...), the payment pages that InforinoPaymentActivity and
// InsalesPaymentActivity watch, and the image host of Utils.getResizedImageUrl. A JDK HttpServer on
// a free loopback port. Answers come from the company's data file (sample-company.json beside this
// class, loaded from the class path) and from what the app sends, kept in memory while it runs.
// Point the app at it with the system property inforino.server set to the URL that start() returns.
package com.norradex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The app counts days in a fixed +03:00 zone (Utils.getNormalizedCalendar); so do the dates here.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+03:00");
    private static final Pattern API = Pattern.compile("/company/(\\d+)/(\\w+)/v\\d+/(\\w+)");
    /**
     * pravzhizn.Api under the company's live price list.
     */
    private static final Pattern CATALOG = Pattern.compile("/company/(\\d+)/pricelist_live/v1/api/(\\w+/\\w+)/");
    private static final Pattern INSALES = Pattern.compile("/payments/external/(\\w+)/create");
    /**
     * Dates in the data file may be written "@day+N" or "@day+N HH:MM" (days from today); they are
     * Unix seconds in the answers.
     */
    private static final Pattern DAY = Pattern.compile("\"@day([+-]\\d+)(?: (\\d+):(\\d+))?\"");

    private final Map<Integer, Company> mCompanies = new HashMap<>();
    private final Random mRandom = new Random();
    private final Map<String, String> mSms = new HashMap<>();
    private long mNextId = 1000;
    private HttpServer mServer;
    private String mUrl;

    /**
     * The data of one company and what its users sent.
     */
    private static class Company {
        final int mId;
        final JsonObject mData;
        /**
         * Kind ("orders", "reservations", ...) to the records sent, each with the sender's "udid".
         */
        final Map<String, List<JsonObject>> mSent = new HashMap<>();
        /**
         * Device to user id; a device gets one with its first style request.
         */
        final Map<String, Long> mUsers = new LinkedHashMap<>();
        /**
         * Confirmation hash to {phone, code} of an SMS sent.
         */
        final Map<String, String[]> mConfirmations = new HashMap<>();

        Company(JsonObject data) {
            mId = data.get("id").getAsInt();
            mData = data;
            // The devices that each bonus card is attached to.
            for (JsonElement card : array("bonus_cards")) {
                card.getAsJsonObject().add("devices", new JsonArray());
            }
        }

        JsonArray array(String key) {
            JsonElement e = mData.get(key);
            return e == null ? new JsonArray() : e.getAsJsonArray();
        }

        JsonObject object(String key) {
            return mData.getAsJsonObject(key);
        }

        List<JsonObject> sent(String kind) {
            List<JsonObject> list = mSent.get(kind);
            if (list == null) {
                list = new ArrayList<>();
                mSent.put(kind, list);
            }
            return list;
        }

        List<JsonObject> sentBy(String kind, String udid) {
            List<JsonObject> result = new ArrayList<>();
            for (JsonObject record : sent(kind)) {
                if (udid != null && udid.equals(str(record, "udid"))) {
                    result.add(record);
                }
            }
            return result;
        }
    }

    /**
     * One request: its query, its body and, for form bodies, the form.
     */
    private static class Request {
        final String mMethod;
        final Map<String, List<String>> mParams = new HashMap<>();
        final String mBody;

        Request(HttpExchange exchange) throws IOException {
            mMethod = exchange.getRequestMethod();
            addParams(exchange.getRequestURI().getRawQuery());
            mBody = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addParams(mBody);
            }
        }

        private void addParams(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (!mParams.containsKey(name)) {
                    mParams.put(name, new ArrayList<String>());
                }
                mParams.get(name).add(value);
            }
        }

        String param(String name) {
            List<String> values = mParams.get(name);
            return values == null ? null : values.get(0);
        }

        Long longParam(String name) {
            String value = param(name);
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        }

        JsonObject json() {
            return new JsonParser().parse(mBody).getAsJsonObject();
        }
    }

    private static class Answer {
        final int mCode;
        final String mType;
        final byte[] mBody;

        Answer(int code, String type, byte[] body) {
            mCode = code;
            mType = type;
            mBody = body;
        }
    }

    /**
     * Binds a free loopback port and loads the data.
     *
     * @return the base URL, e.g. "http://127.0.0.1:40123": the value for inforino.server
     */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        load("sample-company.json");
        mServer.createContext("/", this::handle);
        // The default executor answers one request at a time, so the data need no locks.
        mServer.start();
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The last SMS code sent to a phone (its digits), as a user would read it on the phone.
     */
    public synchronized String smsCode(String phone) {
        return mSms.get(digits(phone));
    }

    /**
     * What the devices have sent a company, of one kind ("registrations", "notification_stats",
     * ...), as its staff would see it.
     */
    public synchronized List<JsonObject> received(int company, String kind) {
        return new ArrayList<>(mCompanies.get(company).sent(kind));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new ApiServer().start());
    }

    private void load(String resource) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("Data file not on the class path: " + resource);
        }
        // "{server}" in the data stands for this server's address (image and page URLs).
        String text = readAll(in).replace("{server}", mUrl);
        Matcher m = DAY.matcher(text);
        StringBuffer resolved = new StringBuffer();
        while (m.find()) {
            Calendar day = today();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            if (m.group(2) != null) {
                day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                day.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            }
            m.appendReplacement(resolved, Long.toString(day.getTimeInMillis() / 1000));
        }
        m.appendTail(resolved);
        Company company = new Company(new JsonParser().parse(resolved.toString()).getAsJsonObject());
        mCompanies.put(company.mId, company);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), new Request(exchange));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Answer(400, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.mType);
        exchange.sendResponseHeaders(answer.mCode, answer.mBody.length == 0 ? -1 : answer.mBody.length);
        if (answer.mBody.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer.mBody);
            out.close();
        }
        exchange.close();
    }

    private Answer answer(String path, Request r) throws IOException {
        Matcher m = API.matcher(path);
        if (m.matches()) {
            Company c = mCompanies.get(Integer.valueOf(m.group(1)));
            String call = m.group(2) + "/" + m.group(3);
            return c != null ? company(c, call, r) : fail("Компания не найдена");
        }
        m = CATALOG.matcher(path);
        if (m.matches()) {
            Company c = mCompanies.get(Integer.valueOf(m.group(1)));
            return c == null ? fail("Каталог не найден") : catalog(c, m.group(2), r);
        }
        m = INSALES.matcher(path);
        if (m.matches() || path.equals("/success") || path.equals("/fail")) {
            return insalesPage(path, r);
        }
        if (path.equals("/panel/showfoto.php")) {
            return image(r.longParam("id"), r.longParam("resize"));
        }
        return notFound();
    }

    private Answer company(Company c, String call, Request r) throws IOException {
        String udid = r.param("udid") == null ? "" : r.param("udid");
        switch (call) {
            // Legacy API (ApiRequest)
            case "settings/style":
                return ok(style(c, udid));
            case "settings/buttons":
                return ok(c.object("buttons"));
            case "settings/carousel":
                return ok(c.array("carousel"));
            case "settings/about":
                return ok(c.object("about"));
            case "news/list":
                return ok(c.array("news"));
            case "offers/list":
                return ok(c.array("offers"));
            case "videos/list":
                return ok(c.array("videos"));
            case "team/list":
                return ok(c.array("team"));
            case "gallery/albums":
                return ok(c.object("gallery"));
            case "fitness/freeze_rules":
                return ok(c.array("freeze_rules"));
            case "schedule/appointments":
                return ok(appointments(c));
            case "order/appointment":
                return createAppointment(c, r, udid);
            case "schedule/attend":
                return attendEvent(c, r, udid);
            case "fitness/freeze":
                return freeze(c, r, udid);
            case "offers/enroll":
                return enrollOffer(c, r, udid);

            // Settings and content
            case "settings/order_types":
                return ok(c.array("order_types"));
            case "order/order_type_details":
                return ok(c.array("order_type_details"));
            case "delivery/rules":
                return ok(c.object("delivery"));
            case "settings/delivery_regions":
                return ok(c.object("regions"));
            case "delivery/transportcompanies":
                return ok(c.array("transport_companies"));
            case "order/payment_methods":
                return ok(c.array("payment_methods"));
            case "settings/clientfields":
                return ok(c.object("client_fields"));
            case "settings/order_terms":
                return ok(c.array("order_terms"));
            case "settings/addresses":
                return ok(c.object("addresses"));
            case "ships/correspondents":
                return ok(c.array("correspondents"));
            case "ships/ships":
                return ok(c.array("ships"));
            case "menu/full":
                return ok(c.object("menu"));
            case "menu/compliments":
                return ok(c.array("compliments"));
            case "schedule/events":
                return ok(c.object("events"));
            case "schedule/full":
                return ok(c.object("schedule"));
            case "schedule/by_address":
                return ok(scheduleOf(c, r.longParam("address_id")));
            case "suruz/groups":
                return ok(c.object("suruz"));
            case "suruz/schedule":
                return suruzSchedule(c, r.longParam("subgroup_id"), r.longParam("teacher_id"));
            case "order/reserve_table_settings":
                return ok(c.object("reserve_table_settings"));
            case "loyalty/card_settings":
                return ok(c.object("loyalty_card_settings"));
            case "loyalty/bonus_card_settings":
                return ok(c.object("bonus_card_settings"));
            case "account/discount_card_settings":
                return ok(c.object("discount_card_settings"));
            case "cards/settings":
            case "cards/settings_2":
            case "cards/settings_3":
                return cardSettings(c, call.endsWith("_2") ? "2" : call.endsWith("_3") ? "3" : "1");
            case "pricelist/update":
                return ok(pricelistUpdate(c, r.longParam("version_categories"), r.longParam("version_products")));

            // Account, codes and cards
            case "account/auth_code_verify":
                return ok(new JsonPrimitive(contains(c.array("auth_codes"), r.param("code"))));
            case "account/phone_confirm_verify": {
                String[] sms = c.mConfirmations.get(r.param("hash"));
                return ok(new JsonPrimitive(sms != null && sms[1].equals(r.param("code"))));
            }
            case "account/register":
                record(c, "registrations", udid, r.json());
                return empty();
            case "account/promo":
                return validatePromo(c, r.json());
            case "loyalty/referrer":
                return ok(new JsonPrimitive(referrer(c, udid, r.param("referrer_code"))));
            case "account/notifications":
                return ok(notifications(c, udid, r.longParam("since")));
            case "account/notification":
                record(c, "notification_stats", udid, r.json());
                return empty();
            case "loyalty/loyalty_card":
                return ok(loyaltyCard(c, udid));
            case "loyalty/create_card":
                return createLoyaltyCard(c, udid, r.json());
            case "account/discount_card":
                return ok(discountCard(c, find(c.array("discount_cards"), "number", r.param("card")), r.param("card")));
            case "account/discount_card_code":
                return ok(new JsonPrimitive(discountCardCode(c, r.param("card"), r.param("code"))));
            case "account/create_card":
                return createDiscountCard(c, udid, r.json());
            case "loyalty/bonus_card":
                return ok(bonusCard(bonusCardOf(c, udid)));
            case "loyalty/bonus_card_register":
                return registerBonusCard(c, udid, r.json(), r.param("hash"), r.param("code"));
            case "loyalty/bonus_card_attach":
                return attachBonusCard(c, udid, r.param("phone"), r.param("hash"), r.param("code"));
            case "loyalty/bonus_card_detach":
                for (JsonElement card : c.array("bonus_cards")) {
                    card.getAsJsonObject().getAsJsonArray("devices").remove(new JsonPrimitive(udid));
                }
                return ok(JsonNull.INSTANCE);

            // What users send
            case "order/create":
                return createOrder(c, udid, r.json());
            case "order/delivery_discount":
                return ok(discount(c, udid));
            case "order/enroll":
                return enrollEvent(c, udid, r.json());
            case "order/reserve_table":
                return reserveTable(c, udid, r.json());
            case "cards/update":
                return cardUpdate(c, udid, r.json());
            case "cards/update_photos":
                return cardPhotos(c, r.longParam("id"), r.mBody);
            case "poi/geocode":
                return r.param("lat") != null
                        ? geocode(c, Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lng")))
                        : geocode(c, r.param("city"), r.param("street"), r.param("house"));
            case "poi/street_search":
                return streetSearch(c, r.param("city_id"), r.param("street_id"), r.param("q"), r.param("scope"),
                        Integer.parseInt(r.param("limit")));

            // Payment pages (InforinoPaymentActivity)
            case "payments/payment":
            case "payments/success":
            case "payments/failure":
            case "payments/cancel_order":
                return inforinoPage(c, call.substring("payments/".length()), r.param("transaction_id"));
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Answers

    private static Answer ok(JsonElement payload) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("succeeded", true);
        envelope.add("payload", payload);
        return json(envelope);
    }

    private static Answer fail(String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("succeeded", false);
        envelope.addProperty("message", message);
        return json(envelope);
    }

    private static Answer json(JsonElement body) {
        return new Answer(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Answer empty() {
        return new Answer(200, "text/plain", new byte[0]);
    }

    private static Answer notFound() {
        return new Answer(404, "text/plain; charset=utf-8", "Не найдено".getBytes(StandardCharsets.UTF_8));
    }

    private static Answer html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Answer(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static float num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsFloat();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * @return the first element whose key, read as text, equals value
     */
    private static JsonObject find(Iterable<? extends JsonElement> items, String key, Object value) {
        for (JsonElement e : items) {
            if (value != null && value.toString().equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray array, String key, List<String> values) {
        JsonArray result = new JsonArray();
        for (JsonElement e : array) {
            if (values.contains(str(e.getAsJsonObject(), key))) {
                result.add(e);
            }
        }
        return result;
    }

    private static List<String> values(JsonArray array, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : array) {
            result.add(str(e.getAsJsonObject(), key));
        }
        return result;
    }

    private static boolean contains(JsonArray array, String value) {
        return value != null && array.contains(new JsonPrimitive(value));
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            result.add(key, source.get(key));
        }
        return result;
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Calendar today() {
        Calendar day = Calendar.getInstance(ZONE);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private JsonObject record(Company c, String kind, String udid, JsonObject record) {
        record.addProperty("id", mNextId++);
        record.addProperty("udid", udid);
        record.addProperty("sent", now());
        c.sent(kind).add(record);
        return record;
    }

    /**
     * An inbox message for one device: where what it sent shows up again.
     */
    private void message(Company c, String udid, Object addressId, String text, String action, Object argument) {
        JsonObject n = new JsonObject();
        n.addProperty("address_id", addressId == null ? 0 : Long.parseLong(addressId.toString()));
        n.addProperty("message", text);
        n.addProperty("action", action);
        n.addProperty("argument", argument == null ? null : argument.toString());
        n.addProperty("date", now());
        record(c, "notifications", udid, n);
    }

    private static String title(JsonObject o) {
        return "«" + str(o, "title") + "»";
    }

    // ---------------------------------------------------------------------------------------------
    // Legacy API

    /**
     * The style with what it says about this device: its user id, first launch, orders, discount
     * and referral code.
     */
    private JsonObject style(Company c, String udid) {
        JsonObject style = copy(c.object("style"));
        boolean firstLaunch = !c.mUsers.containsKey(udid);
        if (firstLaunch) {
            c.mUsers.put(udid, mNextId++);
        }
        boolean hasOrders = !c.sentBy("orders", udid).isEmpty();
        style.addProperty("user_id", c.mUsers.get(udid));
        style.addProperty("first_launch", firstLaunch);
        style.addProperty("has_orders", hasOrders);
        style.addProperty("user_discount", num(style, hasOrders ? "discount2" : "discount1"));
        style.addProperty("referral_code", "R" + c.mUsers.get(udid));
        style.addProperty("referrer", !c.sentBy("referrals", udid).isEmpty());
        return style;
    }

    /**
     * The appointments of the data and those booked through the app.
     */
    private static JsonObject appointments(Company c) {
        JsonObject result = copy(c.object("appointments"));
        for (JsonObject booked : c.sent("appointments")) {
            result.getAsJsonArray("schedule").add(pick(booked, "id", "address_id", "date", "start_time"));
        }
        return result;
    }

    private Answer createAppointment(Company c, Request r, String udid) {
        if (!String.valueOf(c.mId).equals(r.param("cid"))) {
            return fail("Неверный идентификатор компании");
        }
        if (empty(r.param("user_data[phone]"))) {
            return fail("Укажите телефон");
        }
        String addressId = r.param("user_data[appointment_address]");
        if (addressId != null && find(c.object("addresses").getAsJsonArray("addresses"), "id", addressId) == null) {
            return fail("Адрес не найден");
        }
        String text = r.param("user_data[appointment_date]");
        Calendar date = null;
        for (Locale locale : new Locale[]{new Locale("ru"), Locale.ENGLISH, Locale.getDefault()}) {
            SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", locale);
            format.setTimeZone(ZONE);
            try {
                date = Calendar.getInstance(ZONE);
                date.setTime(format.parse(text));
                break;
            } catch (ParseException | NullPointerException e) {
                date = null;
            }
        }
        if (date == null) {
            return fail("Неверная дата");
        }
        JsonObject appointment = new JsonObject();
        appointment.addProperty("address_id", addressId == null ? null : Long.valueOf(addressId));
        appointment.addProperty("name", r.param("user_data[name]"));
        appointment.addProperty("phone", r.param("user_data[phone]"));
        appointment.addProperty("comments", r.param("user_data[comments]"));
        appointment.addProperty("date", date.getTimeInMillis() / 1000);
        record(c, "appointments", udid, appointment);
        message(c, udid, addressId, "Заявка на " + text + " принята", null, null);
        return ok(appointment.get("id"));
    }

    private Answer attendEvent(Company c, Request r, String udid) {
        JsonObject event = find(c.object("schedule").getAsJsonArray("events"), "id", r.param("event_id"));
        if (event == null) {
            return fail("Событие не найдено");
        }
        JsonObject attending = find(c.sentBy("attendances", udid), "event_id", str(event, "id"));
        if ("1".equals(r.param("cancel"))) {
            if (attending == null) {
                return fail("Вы не записаны на это событие");
            }
            c.sent("attendances").remove(attending);
            message(c, udid, str(event, "address_id"), "Запись на " + title(event) + " отменена", null, null);
        } else {
            if (attending != null) {
                return fail("Вы уже записаны на это событие");
            }
            JsonObject attendance = new JsonObject();
            attendance.addProperty("event_id", str(event, "id"));
            attendance.addProperty("name", r.param("user_data[name]"));
            attendance.addProperty("phone", r.param("user_data[phone]"));
            record(c, "attendances", udid, attendance);
            message(c, udid, str(event, "address_id"), "Вы записаны на " + title(event), null, null);
        }
        return ok(JsonNull.INSTANCE);
    }

    private Answer freeze(Company c, Request r, String udid) {
        String addressId = r.param("payload[kUserInfoAddressId]");
        // The address's own rule over the common one (address 0), as the app reads them.
        JsonObject rule = find(c.array("freeze_rules"), "address_id", addressId);
        if (rule == null) {
            rule = find(c.array("freeze_rules"), "address_id", 0);
        }
        if (rule == null) {
            return fail("Заморозка в этом клубе недоступна");
        }
        String card = r.param("payload[kUserInfoCardNumber]");
        if (empty(card)) {
            return fail("Укажите номер карты");
        }
        String length = r.param("payload[kUserInfoLengthDays]");
        int days = empty(length) ? 0 : Integer.parseInt(length);
        int min = (int) num(rule, "days_minimum");
        int max = (int) num(rule, "days_maximum");
        if (days < min || days > max) {
            return fail(String.format(Locale.ENGLISH, "Срок заморозки — от %d до %d дней", min, max));
        }
        JsonObject request = new JsonObject();
        request.addProperty("address_id", addressId);
        request.addProperty("card", card);
        request.addProperty("days", days);
        request.addProperty("start", r.param("payload[kUserInfoStartDate]"));
        record(c, "freezes", udid, request);
        message(c, udid, addressId, "Заявка на заморозку карты " + card + " на " + days + " дн. принята", null, null);
        return ok(JsonNull.INSTANCE);
    }

    private Answer enrollOffer(Company c, Request r, String udid) {
        JsonObject offer = find(c.array("offers"), "id", r.param("offer_id"));
        if (offer == null) {
            return fail("Акция не найдена");
        }
        JsonObject enrolment = new JsonObject();
        enrolment.addProperty("offer_id", str(offer, "id"));
        enrolment.addProperty("name", r.param("user_data[name]"));
        enrolment.addProperty("phone", r.param("user_data[phone]"));
        record(c, "offer_enrolments", udid, enrolment);
        message(c, udid, r.param("company_address"), "Вы записаны на акцию " + title(offer), "action", str(offer, "id"));
        return ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------------------------------------
    // Settings and content

    private static JsonObject scheduleOf(Company c, Long addressId) {
        JsonObject schedule = copy(c.object("schedule"));
        JsonArray events = filter(schedule.getAsJsonArray("events"), "address_id",
                Arrays.asList(String.valueOf(addressId)));
        schedule.add("events", events);
        schedule.add("params", filter(schedule.getAsJsonArray("params"), "event_id", values(events, "id")));
        return schedule;
    }

    private static Answer suruzSchedule(Company c, Long subgroupId, Long teacherId) {
        JsonObject all = c.object("suruz_events");
        List<String> ids;
        if (subgroupId != null) {
            ids = values(filter(all.getAsJsonArray("event_subgroups"), "subgroup_id", Arrays.asList(subgroupId.toString())), "event_id");
        } else if (teacherId != null) {
            ids = values(filter(all.getAsJsonArray("event_teachers"), "teacher_id", Arrays.asList(teacherId.toString())), "event_id");
        } else {
            return fail("Не выбрана подгруппа или преподаватель");
        }
        JsonObject result = new JsonObject();
        result.add("events", filter(all.getAsJsonArray("events"), "id", ids));
        for (String key : new String[]{"event_groups", "event_teachers", "event_subgroups"}) {
            result.add(key, filter(all.getAsJsonArray(key), "event_id", ids));
        }
        return ok(result);
    }

    /**
     * Card.setInstance reads the answer itself, not an envelope.
     */
    private static Answer cardSettings(Company c, String type) {
        JsonObject card = c.object("cards").getAsJsonObject(type);
        if (card == null) {
            return notFound();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.add("data", card);
        answer.addProperty("time", (double) now());
        return json(answer);
    }

    /**
     * The parts whose version the app already holds come empty.
     */
    private static JsonObject pricelistUpdate(Company c, Long categoriesVersion, Long productsVersion) {
        JsonObject p = c.object("pricelist");
        boolean categories = categoriesVersion == null || categoriesVersion != p.get("version_categories").getAsLong();
        boolean products = productsVersion == null || productsVersion != p.get("version_products").getAsLong();
        JsonObject result = new JsonObject();
        part(result, p, categories, "categories", "category_photos", "properties");
        part(result, p, products, "products", "product_photos", "product_properties");
        part(result, p, categories || products, "relations");
        return result;
    }

    private static void part(JsonObject result, JsonObject source, boolean include, String... keys) {
        for (String key : keys) {
            JsonElement value = source.get(key);
            result.add(key, include ? value : value.isJsonArray() ? new JsonArray() : new JsonObject());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Codes, cards and messages

    private static JsonObject promo(boolean valid, boolean hasOrders, Float discount) {
        JsonObject result = new JsonObject();
        result.addProperty("valid", valid);
        result.addProperty("has_orders", hasOrders);
        result.addProperty("discount", discount);
        return result;
    }

    private static Answer validatePromo(Company c, JsonObject request) {
        String code = str(request, "promo_code");
        JsonObject promo = null;
        for (JsonElement e : c.array("promo_codes")) {
            if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) {
                promo = e.getAsJsonObject();
            }
        }
        boolean hasOrders = !c.sentBy("orders", str(request, "device_id")).isEmpty();
        return ok(promo(promo != null, hasOrders, promo == null ? null : num(promo, "discount")));
    }

    /**
     * A referral code is another user's ("R" + user id, see style) or one of the data's; each
     * device may enter one, never its own.
     */
    private boolean referrer(Company c, String udid, String code) {
        // The app's field groups what is typed by four with spaces.
        code = code == null ? null : code.replaceAll("\\s", "");
        String owner = code == null ? null : str(c.object("referral_codes"), code.toUpperCase(Locale.ENGLISH));
        for (Map.Entry<String, Long> user : c.mUsers.entrySet()) {
            if (("R" + user.getValue()).equalsIgnoreCase(code)) {
                owner = user.getKey();
            }
        }
        if (owner == null || owner.equals(udid) || !c.sentBy("referrals", udid).isEmpty()) {
            return false;
        }
        JsonObject referral = new JsonObject();
        referral.addProperty("owner", owner);
        record(c, "referrals", udid, referral);
        message(c, owner, null, "Ваш друг воспользовался вашим приглашением", "loyalty_card", null);
        return true;
    }

    private static JsonArray notifications(Company c, String udid, Long since) {
        JsonArray result = new JsonArray();
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement n : c.array("notifications")) {
            all.add(n);
        }
        all.addAll(c.sentBy("notifications", udid));
        for (JsonElement n : all) {
            if (since == null || n.getAsJsonObject().get("date").getAsLong() > since) {
                result.add(n);
            }
        }
        return result;
    }

    /**
     * One window per order of at least the card's minimum (action 1) and per friend who entered
     * this device's code (action 2).
     */
    private static JsonObject loyaltyCard(Company c, String udid) {
        List<JsonObject> cards = c.sentBy("loyalty_cards", udid);
        JsonObject result = new JsonObject();
        JsonArray actions = new JsonArray();
        result.addProperty("card_id", cards.isEmpty() ? 0 : cards.get(0).get("id").getAsLong());
        result.add("actions", actions);
        if (!cards.isEmpty()) {
            float minimum = num(c.object("loyalty_card_settings"), "minimum");
            for (JsonObject order : c.sentBy("orders", udid)) {
                if (num(order, "total") >= minimum) {
                    actions.add(action(1, order));
                }
            }
            for (JsonObject referral : c.sent("referrals")) {
                if (udid.equals(str(referral, "owner"))) {
                    actions.add(action(2, referral));
                }
            }
        }
        return result;
    }

    private static JsonObject action(int id, JsonObject source) {
        JsonObject action = new JsonObject();
        action.addProperty("action_id", id);
        action.add("date", source.get("sent"));
        return action;
    }

    private Answer createLoyaltyCard(Company c, String udid, JsonObject request) {
        if (c.sentBy("loyalty_cards", udid).isEmpty()) {
            record(c, "loyalty_cards", udid, request);
        }
        return ok(loyaltyCard(c, udid));
    }

    private static JsonObject discountCard(Company c, JsonObject card, String number) {
        JsonObject result = new JsonObject();
        result.addProperty("number", number);
        result.addProperty("valid", card != null);
        if (card != null) {
            result.addProperty("sum", num(card, "sum"));
            result.addProperty("personal_discount", num(card, "personal_discount"));
        }
        return result;
    }

    /**
     * A receipt code adds its purchase to the card's sum, once.
     */
    private static boolean discountCardCode(Company c, String number, String code) {
        JsonObject card = find(c.array("discount_cards"), "number", number);
        JsonObject receipt = find(c.array("receipt_codes"), "code", code == null ? null : code.trim().toUpperCase(Locale.ENGLISH));
        if (card == null || receipt == null || receipt.has("card")) {
            return false;
        }
        receipt.addProperty("card", number);
        card.addProperty("sum", num(card, "sum") + num(receipt, "sum"));
        return true;
    }

    private Answer createDiscountCard(Company c, String udid, JsonObject request) {
        JsonObject card = find(c.array("discount_cards"), "udid", udid);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("number", ean13(mNextId++));
            card.addProperty("sum", 0);
            card.addProperty("personal_discount", 0);
            card.addProperty("udid", udid);
            card.add("user", request.get("user"));
            c.array("discount_cards").add(card);
        }
        return ok(discountCard(c, card, str(card, "number")));
    }

    /**
     * A store card number: "2", the id in 11 digits and the EAN-13 check digit.
     */
    private static String ean13(long id) {
        String digits = String.format(Locale.ENGLISH, "2%011d", id);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return digits + (10 - sum % 10) % 10;
    }

    private static JsonObject bonusCardOf(Company c, String udid) {
        for (JsonElement e : c.array("bonus_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (contains(card.getAsJsonArray("devices"), udid)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The card as the app reads it; card id 0 when the device has none attached.
     */
    private static JsonObject bonusCard(JsonObject card) {
        JsonObject result = new JsonObject();
        if (card == null) {
            result.addProperty("card_id", 0);
            result.addProperty("balance", 0);
            result.addProperty("active", false);
            result.addProperty("attached", 0);
            result.add("history", new JsonArray());
            return result;
        }
        for (String key : new String[]{"card_id", "identificator", "balance", "title", "active", "history"}) {
            result.add(key, card.get(key));
        }
        result.addProperty("attached", card.getAsJsonArray("devices").size());
        return result;
    }

    private static void addBonuses(JsonObject card, float change, String comment) {
        card.addProperty("balance", num(card, "balance") + change);
        JsonObject entry = new JsonObject();
        entry.addProperty("date", now());
        entry.addProperty("change", change);
        entry.addProperty("comment", comment);
        card.getAsJsonArray("history").add(entry);
    }

    /**
     * "Sends" an SMS with a new code: printed, and kept for smsCode.
     *
     * @return the confirmation hash that the app sends back with the code
     */
    private String sendSms(Company c, String phone) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        String code = String.format(Locale.ENGLISH, "%04d", mRandom.nextInt(10000));
        c.mConfirmations.put(hash, new String[]{phone, code});
        mSms.put(phone, code);
        System.out.println("SMS +" + phone + ": код подтверждения " + code);
        return hash;
    }

    /**
     * @return whether code is the one sent to phone for hash; a confirmed hash is used up
     */
    private static boolean confirmed(Company c, String phone, String hash, String code) {
        String[] sms = c.mConfirmations.get(hash);
        if (sms == null || !sms[0].equals(phone) || !sms[1].equals(code)) {
            return false;
        }
        c.mConfirmations.remove(hash);
        return true;
    }

    private static JsonObject confirmation(String hash) {
        JsonObject result = bonusCard(null);
        result.addProperty("confirmation", hash);
        return result;
    }

    private Answer registerBonusCard(Company c, String udid, JsonObject request, String hash, String code) {
        JsonObject user = request.getAsJsonObject("user");
        String phone = digits(str(user, "phone"));
        if (phone.isEmpty()) {
            return fail("Укажите номер телефона");
        }
        if (find(c.array("bonus_cards"), "phone", phone) != null) {
            return fail("На этот номер уже выпущена карта. Привяжите её.");
        }
        if (empty(hash)) {
            return ok(confirmation(sendSms(c, phone)));
        }
        if (!confirmed(c, phone, hash, code)) {
            return fail("Неверный код подтверждения");
        }
        JsonObject settings = c.object("bonus_card_settings");
        JsonObject card = new JsonObject();
        long id = mNextId++;
        card.addProperty("card_id", id);
        card.addProperty("identificator", ean13(id));
        card.addProperty("phone", phone);
        card.addProperty("balance", 0);
        card.addProperty("title", str(settings, "program"));
        card.addProperty("active", true);
        card.add("history", new JsonArray());
        card.add("devices", new JsonArray());
        card.getAsJsonArray("devices").add(udid);
        card.add("user", user);
        if (num(settings, "welcome_bonus") > 0) {
            addBonuses(card, num(settings, "welcome_bonus"), "Приветственные бонусы");
        }
        c.array("bonus_cards").add(card);
        return ok(bonusCard(card));
    }

    private Answer attachBonusCard(Company c, String udid, String phoneText, String hash, String code) {
        String phone = digits(phoneText);
        JsonObject card = find(c.array("bonus_cards"), "phone", phone);
        if (card == null) {
            return fail("Карта с номером телефона " + phoneText + " не найдена");
        }
        if (empty(hash)) {
            return ok(confirmation(sendSms(c, phone)));
        }
        if (!confirmed(c, phone, hash, code)) {
            return fail("Неверный код подтверждения");
        }
        if (!contains(card.getAsJsonArray("devices"), udid)) {
            card.getAsJsonArray("devices").add(udid);
        }
        return ok(bonusCard(card));
    }

    // ---------------------------------------------------------------------------------------------
    // Orders, enrolments, reservations, forms

    /**
     * Checks the type's minimum and the bonuses paid, stores the order and books it on the
     * device's bonus and discount cards; online payment gets a transaction for the payment page.
     */
    private Answer createOrder(Company c, String udid, JsonObject order) {
        JsonArray positions = order.getAsJsonArray("data_order_raw");
        if (positions == null || positions.size() == 0) {
            return fail("Корзина пуста");
        }
        float sum = 0;
        for (JsonElement p : positions) {
            sum += num(p.getAsJsonObject(), "price") * num(p.getAsJsonObject(), "quantity");
        }
        float subtotal = order.has("subtotal") ? num(order, "subtotal") : sum;
        JsonObject type = find(c.array("order_types"), "id", str(order, "type_id"));
        if (type != null && subtotal < num(type, "minimum_order")) {
            return fail(String.format(Locale.ENGLISH, "Минимальная сумма заказа («%s») — %.0f ₽",
                    str(type, "title"), num(type, "minimum_order")));
        }
        float bonuses = num(order, "paid_with_bonuses");
        JsonObject bonusCard = bonusCardOf(c, udid);
        if (bonuses > 0 && (bonusCard == null || num(bonusCard, "balance") < bonuses)) {
            return fail("Недостаточно бонусов на карте");
        }
        float total = order.has("total") ? num(order, "total") : sum;
        JsonObject stored = new JsonObject();
        stored.add("positions", positions);
        stored.addProperty("total", total);
        stored.addProperty("type_id", str(order, "type_id"));
        stored.addProperty("address_id", str(order, "address_id"));
        stored.addProperty("payform", str(order, "payform"));
        stored.add("user", order.get("data_user_raw"));
        stored.add("address", order.get("data_address_raw"));
        stored.add("additional", order.get("data_additional_raw"));
        long id = record(c, "orders", udid, stored).get("id").getAsLong();

        if (bonusCard != null) {
            if (bonuses > 0) {
                addBonuses(bonusCard, -bonuses, "Оплата заказа №" + id);
            }
            float accrual = (float) Math.floor((total - bonuses) * num(c.object("bonus_card_settings"), "accrual_percent") / 100);
            if (accrual > 0) {
                addBonuses(bonusCard, accrual, "Начисление за заказ №" + id);
            }
        }
        JsonObject discountCard = find(c.array("discount_cards"), "udid", udid);
        if (discountCard != null) {
            discountCard.addProperty("sum", num(discountCard, "sum") + total);
        }
        message(c, udid, str(order, "address_id"), String.format(Locale.ENGLISH, "Заказ №%d на сумму %.0f ₽ принят", id, total),
                "order_archive", null);

        JsonObject result = new JsonObject();
        result.addProperty("order_id", id);
        if ("online".equals(str(order, "payform"))) {
            String transaction = UUID.randomUUID().toString().replace("-", "");
            stored.addProperty("transaction", transaction);
            JsonObject params = new JsonObject();
            params.addProperty("method_key", transaction);
            params.addProperty("method_id", String.valueOf(id));
            result.addProperty("payment_system", str(c.mData, "payment_system"));
            result.add("payment_params", params);
        }
        return ok(result);
    }

    /**
     * The company's discount terms with this device's order history.
     */
    private static JsonObject discount(Company c, String udid) {
        JsonObject result = copy(c.object("discount"));
        List<JsonObject> orders = c.sentBy("orders", udid);
        result.addProperty("order_count", orders.size());
        result.add("order_first", orders.isEmpty() ? new JsonPrimitive(0) : orders.get(0).get("sent"));
        result.add("order_last", orders.isEmpty() ? new JsonPrimitive(0) : orders.get(orders.size() - 1).get("sent"));
        return result;
    }

    private Answer enrollEvent(Company c, String udid, JsonObject enrolment) {
        boolean afisha = "afisha_enroll".equals(str(enrolment, "event_type"));
        JsonArray events = afisha ? c.object("schedule").getAsJsonArray("events") : c.object("events").getAsJsonArray("events");
        JsonObject event = find(events, "id", str(enrolment, "event_id"));
        if (event == null) {
            return fail("Событие не найдено");
        }
        if (!afisha && !event.get("enrollment_available").getAsBoolean()) {
            return fail("Запись на это событие закрыта");
        }
        record(c, "enrolments", udid, enrolment);
        message(c, udid, str(event, "address_id"), "Заявка на " + title(event) + " принята", afisha ? null : "event",
                afisha ? null : str(event, "id"));
        return ok(JsonNull.INSTANCE);
    }

    private Answer reserveTable(Company c, String udid, JsonObject reservation) {
        JsonObject settings = c.object("reserve_table_settings");
        String[][] fields = {{"name", "name", "Имя"}, {"phone", "phone", "Телефон"}, {"date", "date", "Дата"},
                {"time", "time", "Время"}, {"guests", "persons", "Гостей"}, {"comment", "comment", "Комментарий"}};
        for (String[] field : fields) {
            JsonElement required = settings.get(field[1] + "_required");
            if (required != null && required.getAsBoolean() && empty(str(reservation, field[0]))) {
                return fail("Не заполнено поле «" + field[2] + "»");
            }
        }
        String addressId = str(reservation, "address_id");
        if (addressId != null && !"0".equals(addressId)
                && find(c.object("addresses").getAsJsonArray("addresses"), "id", addressId) == null) {
            return fail("Адрес не найден");
        }
        record(c, "reservations", udid, reservation);
        message(c, udid, addressId, "Стол забронирован: " + str(reservation, "date") + " " + str(reservation, "time")
                + ", гостей: " + str(reservation, "guests"), null, null);
        return ok(JsonNull.INSTANCE);
    }

    /**
     * Stores a filled-in card (or replaces the device's earlier one) after checking its required
     * fields against the card's settings.
     *
     * @return the card's id
     */
    private Answer cardUpdate(Company c, String udid, JsonObject card) {
        JsonObject settings = c.object("cards").getAsJsonObject(str(card, "card_type_id"));
        if (settings == null) {
            return fail("Анкета не найдена");
        }
        JsonObject values = card.getAsJsonObject("params");
        for (Map.Entry<String, JsonElement> param : settings.getAsJsonObject("params").entrySet()) {
            JsonObject field = param.getValue().getAsJsonObject();
            if (field.get("required").getAsBoolean() && (values == null || empty(str(values, param.getKey())))) {
                return fail("Не заполнено поле «" + str(field, "title") + "»");
            }
        }
        JsonObject earlier = find(c.sentBy("cards", udid), "id", str(card, "card_id"));
        if (earlier != null) {
            c.sent("cards").remove(earlier);
            card.add("id", earlier.get("id"));
            card.addProperty("udid", udid);
            card.addProperty("sent", now());
            c.sent("cards").add(card);
            return ok(card.get("id"));
        }
        long id = record(c, "cards", udid, card).get("id").getAsLong();
        message(c, udid, str(card, "address_id"), "Анкета №" + id + " принята", null, null);
        return ok(new JsonPrimitive(id));
    }

    /**
     * @return the number of photos now kept with the card
     */
    private static Answer cardPhotos(Company c, Long id, String multipart) {
        JsonObject card = id == null ? null : find(c.sent("cards"), "id", id);
        if (card == null) {
            return fail("Анкета не найдена");
        }
        int photos = multipart.split("Content-Disposition: form-data", -1).length - 1;
        float max = num(c.object("cards").getAsJsonObject(str(card, "card_type_id")), "max_photos");
        if (photos > max) {
            return fail(String.format(Locale.ENGLISH, "Не больше %.0f фото", max));
        }
        card.addProperty("photos", photos);
        return ok(new JsonPrimitive(photos));
    }

    // ---------------------------------------------------------------------------------------------
    // Addresses: geocoding and street search against the data's streets and houses

    private static String houseName(JsonObject street, JsonObject house) {
        return str(street, "typeShort") + " " + str(street, "name") + (house == null ? "" : ", " + str(house, "name"));
    }

    private static JsonObject geoAddress(String city, JsonObject street, JsonObject house, JsonObject point) {
        JsonObject result = new JsonObject();
        result.addProperty("name", street == null ? city : houseName(street, house));
        result.addProperty("city", city);
        result.addProperty("street", street == null ? null : str(street, "name"));
        result.addProperty("house", house == null ? null : str(house, "name"));
        result.add("lat", point.get("lat"));
        result.add("lng", point.get("lng"));
        return result;
    }

    private static String cityName(Company c, String cityId) {
        return str(find(c.object("geo").getAsJsonArray("cities"), "id", cityId), "name");
    }

    /**
     * Reverse geocoding: the nearest house of the data.
     */
    private static Answer geocode(Company c, double lat, double lng) {
        JsonObject bestStreet = null;
        JsonObject bestHouse = null;
        double best = Double.MAX_VALUE;
        double scale = Math.cos(Math.toRadians(lat));
        for (JsonElement s : c.object("geo").getAsJsonArray("streets")) {
            for (JsonElement h : s.getAsJsonObject().getAsJsonArray("houses")) {
                double dLat = num(h.getAsJsonObject(), "lat") - lat;
                double dLng = (num(h.getAsJsonObject(), "lng") - lng) * scale;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    bestStreet = s.getAsJsonObject();
                    bestHouse = h.getAsJsonObject();
                }
            }
        }
        if (bestHouse == null) {
            return fail("Адрес не найден");
        }
        return ok(geoAddress(cityName(c, str(bestStreet, "city_id")), bestStreet, bestHouse, bestHouse));
    }

    /**
     * Forward geocoding: the house, else its street, else the city.
     */
    private static Answer geocode(Company c, String cityText, String streetText, String houseText) {
        JsonObject city = null;
        for (JsonElement e : c.object("geo").getAsJsonArray("cities")) {
            if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(cityText == null ? "" : cityText.trim())) {
                city = e.getAsJsonObject();
            }
        }
        if (city == null) {
            return fail("Адрес не найден");
        }
        String wanted = streetText == null ? "" : streetText.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : c.object("geo").getAsJsonArray("streets")) {
            JsonObject street = e.getAsJsonObject();
            String name = str(street, "name").toLowerCase(Locale.ROOT);
            String type = str(street, "typeShort").toLowerCase(Locale.ROOT);
            if (str(street, "city_id").equals(str(city, "id"))
                    && (wanted.equals(name) || wanted.equals(name + " " + type) || wanted.equals(type + " " + name))) {
                JsonObject house = find(street.getAsJsonArray("houses"), "name", houseText == null ? null : houseText.trim());
                JsonObject point = house != null ? house : street.getAsJsonArray("houses").get(0).getAsJsonObject();
                return ok(geoAddress(str(city, "name"), street, house, point));
            }
        }
        return ok(geoAddress(str(city, "name"), null, null, city));
    }

    /**
     * Streets of a city whose name holds q, or houses of a street whose number starts with q, as
     * address register records.
     */
    private static Answer streetSearch(Company c, String cityId, String streetId, String q, String scope, int limit) {
        String query = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        JsonArray streets = c.object("geo").getAsJsonArray("streets");
        if ("street".equals(scope)) {
            for (JsonElement e : streets) {
                JsonObject street = e.getAsJsonObject();
                if (result.size() < limit && str(street, "city_id").equals(cityId)
                        && str(street, "name").toLowerCase(Locale.ROOT).contains(query)) {
                    JsonObject record = pick(street, "id", "name", "type", "typeShort", "zip", "okato");
                    record.addProperty("contentType", "street");
                    record.addProperty("fullName", houseName(street, null));
                    result.add(record);
                }
            }
        } else if ("building".equals(scope)) {
            JsonObject street = find(streets, "id", streetId);
            if (street != null) {
                for (JsonElement e : street.getAsJsonArray("houses")) {
                    JsonObject house = e.getAsJsonObject();
                    if (result.size() < limit && str(house, "name").toLowerCase(Locale.ROOT).startsWith(query)) {
                        JsonObject record = pick(street, "zip", "okato");
                        record.addProperty("id", str(street, "id") + "/" + str(house, "name"));
                        record.add("name", house.get("name"));
                        record.addProperty("type", "дом");
                        record.addProperty("typeShort", "д");
                        record.addProperty("contentType", "building");
                        record.addProperty("fullName", houseName(street, house));
                        result.add(record);
                    }
                }
            }
        } else {
            return fail("Неизвестная область поиска: " + scope);
        }
        return ok(result);
    }

    // ---------------------------------------------------------------------------------------------
    // Live price list (pravzhizn.Api): the company's price list in the catalogue's upper-case form

    private Answer catalog(Company c, String call, Request r) {
        JsonObject p = c.object("pricelist");
        Long width = r.longParam("i_w");
        JsonArray items = new JsonArray();
        switch (call) {
            case "category/list": {
                // The catalogue's top (no or 0 parent) is the root category 378 of the price list.
                Long parentId = r.longParam("parent_id");
                String parent = String.valueOf(parentId == null || parentId == 0 ? 378 : parentId);
                JsonArray sections = new JsonArray();
                for (JsonObject category : live(filter(p.getAsJsonArray("categories"), "parent_id", Arrays.asList(parent)))) {
                    sections.add(section(p, category, width));
                }
                return ok(sections);
            }
            case "product/view": {
                JsonObject product = find(p.getAsJsonArray("products"), "id", r.param("id"));
                if (product == null || product.get("deleted").getAsBoolean()) {
                    return fail("Товар не найден");
                }
                JsonObject detail = new JsonObject();
                detail.add("ELEMENT", item(p, product, width));
                return ok(detail);
            }
            case "product/list": {
                String category = r.param("category_id") != null ? r.param("category_id")
                        : r.param("section_id") != null ? r.param("section_id") : r.param("section_uid");
                List<String> ids = values(filter(p.getAsJsonArray("relations"), "category_id", Arrays.asList(category)), "product_id");
                items = filter(p.getAsJsonArray("products"), "id", ids);
                break;
            }
            case "product/filter": {
                String type = r.param("type");
                String flag = "new".equals(type) ? "is_new"
                        : "sale".equals(type) || "actions".equals(type) || "favorable".equals(type) ? "is_sale" : null;
                if (flag == null) {
                    return fail("Неизвестный отбор: " + type);
                }
                items = filter(p.getAsJsonArray("products"), flag, Arrays.asList("true"));
                break;
            }
            case "catalog/search": {
                String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase(Locale.ROOT);
                for (JsonElement e : p.getAsJsonArray("products")) {
                    JsonObject product = e.getAsJsonObject();
                    String text = (str(product, "title") + " " + str(product, "brief") + " " + str(product, "description")
                            + " " + str(product, "article")).toLowerCase(Locale.ROOT);
                    if (!q.isEmpty() && text.contains(q)) {
                        items.add(product);
                    }
                }
                break;
            }
            default:
                return notFound();
        }
        List<JsonObject> found = live(items);
        int size = r.longParam("page_size") == null ? 20 : r.longParam("page_size").intValue();
        int page = r.longParam("page") == null ? 1 : r.longParam("page").intValue();
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            result.add(item(p, found.get(i), width));
        }
        JsonObject productsPage = new JsonObject();
        productsPage.add("ITEMS", result);
        productsPage.addProperty("TOTAL", found.size());
        return ok(productsPage);
    }

    private static List<JsonObject> live(JsonArray entries) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : entries) {
            if (!e.getAsJsonObject().get("deleted").getAsBoolean()) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private List<String> photoUrls(JsonObject photos, JsonObject entry, Long width) {
        List<String> urls = new ArrayList<>();
        JsonElement list = photos.get(str(entry, "id"));
        if (list != null) {
            for (JsonElement photo : list.getAsJsonArray()) {
                urls.add(mUrl + "/panel/showfoto.php?id=" + str(photo.getAsJsonObject(), "id")
                        + "&resize=" + (width == null ? 480 : width));
            }
        }
        return urls;
    }

    private JsonObject section(JsonObject p, JsonObject category, Long width) {
        JsonObject section = new JsonObject();
        List<String> photos = photoUrls(p.getAsJsonObject("category_photos"), category, width);
        section.add("ID", category.get("id"));
        section.addProperty("XML_ID", str(category, "id"));
        section.add("NAME", category.get("title"));
        section.addProperty("ELEMENT_CNT", filter(p.getAsJsonArray("relations"), "category_id",
                Arrays.asList(str(category, "id"))).size());
        section.addProperty("DETAIL_PICTURE", photos.isEmpty() ? null : photos.get(0));
        return section;
    }

    private JsonObject item(JsonObject p, JsonObject product, Long width) {
        JsonObject item = new JsonObject();
        List<String> photos = photoUrls(p.getAsJsonObject("product_photos"), product, width);
        item.add("ID", product.get("id"));
        item.add("NAME", product.get("title"));
        item.addProperty("PRICE", str(product, "price"));
        item.add("DETAIL_TEXT", product.get("description"));
        item.add("WEIGHT", product.get("weight"));
        item.add("XML_ID", product.get("article"));
        item.addProperty("PACKAGE", str(product, "package_amount"));
        item.add("PACKAGE_DETAILS", product.get("package_description"));
        item.add("NEW", product.get("is_new"));
        item.add("COUNTRY", product.get("country"));
        item.add("OVERLAY", product.get("overlay"));
        item.addProperty("INCREMENT", (long) num(product, "increment_amount"));
        item.addProperty("DETAIL_PICTURE", photos.isEmpty() ? null : photos.get(0));
        JsonArray more = new JsonArray();
        for (String url : photos.subList(Math.min(1, photos.size()), photos.size())) {
            more.add(url);
        }
        item.add("PHOTOS", more);
        return item;
    }

    // ---------------------------------------------------------------------------------------------
    // Payment pages

    /**
     * Ends the order's payment with status ("paid", "failed" or "cancelled"), once, and tells the
     * device; null only shows how it ended.
     */
    private Answer finish(Company c, JsonObject order, String status) {
        if (status != null && !order.has("payment")) {
            order.addProperty("payment", status);
            message(c, str(order, "udid"), str(order, "address_id"), "Заказ №" + str(order, "id") + ": "
                    + (status.equals("paid") ? "оплачен" : status.equals("failed") ? "оплата не прошла" : "оплата отменена"),
                    "order_archive", null);
        }
        String ended = str(order, "payment");
        return html(200, "paid".equals(ended) ? "Оплата прошла" : "failed".equals(ended) ? "Оплата не прошла" : "Оплата отменена", "");
    }

    private static String paymentPage(JsonObject order, String pay, String decline, String back) {
        return String.format(Locale.ENGLISH, "<p>Сумма: %.0f ₽</p>", num(order, "total"))
                + "<p><a id=\"pay\" href=\"" + pay + "\">Оплатить</a></p>"
                + "<p><a id=\"decline\" href=\"" + decline + "\">Отказаться от оплаты картой</a></p>" + back;
    }

    /**
     * The page opens on .../payment?transaction_id=; paying leads to .../success?transaction_id=,
     * a refusal to .../failure?transaction_id=, and going back posts to .../cancel_order, whose
     * address the activity matches at its end.
     */
    private Answer inforinoPage(Company c, String page, String transaction) {
        JsonObject order = transaction == null ? null : find(c.sent("orders"), "transaction", transaction);
        if (order == null) {
            return html(404, "Платёж не найден", "");
        }
        String base = mUrl + "/company/" + c.mId + "/payments/v1/";
        switch (page) {
            case "payment":
                return order.has("payment") ? finish(c, order, null) : html(200, "Оплата заказа №" + str(order, "id"),
                        paymentPage(order, base + "success?transaction_id=" + transaction, base + "failure?transaction_id=" + transaction,
                                "<form method=\"post\" action=\"" + base + "cancel_order\"><input type=\"hidden\" name=\"transaction_id\""
                                        + " value=\"" + transaction + "\"><button id=\"back\">Вернуться в магазин</button></form>"));
            case "success":
                return finish(c, order, "paid");
            case "failure":
                return finish(c, order, "failed");
            default:
                return finish(c, order, "cancelled");
        }
    }

    /**
     * .../payments/external/{id}/create?key= opens the page; success?key= and fail?key= end it, and
     * an address ending in _do_back=true cancels.
     */
    private Answer insalesPage(String path, Request r) {
        String key = r.param("key");
        for (Company c : mCompanies.values()) {
            JsonObject order = key == null ? null : find(c.sent("orders"), "transaction", key);
            if (order == null) {
                continue;
            }
            if (path.equals("/success")) {
                return finish(c, order, "paid");
            }
            if (path.equals("/fail")) {
                return finish(c, order, "failed");
            }
            if ("true".equals(r.param("_do_back"))) {
                return finish(c, order, "cancelled");
            }
            return order.has("payment") ? finish(c, order, null) : html(200, "Оплата заказа №" + str(order, "id"),
                    paymentPage(order, mUrl + "/success?key=" + key, mUrl + "/fail?key=" + key,
                            "<p><a id=\"back\" href=\"" + mUrl + path + "?key=" + key + "&_do_back=true\">Вернуться в магазин</a></p>"));
        }
        return html(404, "Платёж не найден", "");
    }

    // ---------------------------------------------------------------------------------------------
    // Images

    /**
     * A square of the image's colour (the data's "images": id to RGB) as PNG, resize pixels wide.
     */
    private Answer image(Long id, Long resize) throws IOException {
        for (Company c : mCompanies.values()) {
            String rgb = id == null ? null : str(c.object("images"), id.toString());
            if (rgb != null) {
                int size = (int) Math.max(1, Math.min(resize == null ? 64 : resize, 1024));
                BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
                int color = new Color(Integer.parseInt(rgb, 16)).getRGB();
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        image.setRGB(x, y, color);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return new Answer(200, "image/png", png.toByteArray());
            }
        }
        return notFound();
    }
}
