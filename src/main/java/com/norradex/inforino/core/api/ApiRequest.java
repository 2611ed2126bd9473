/*
 * Builds and runs calls of the legacy API over one shared OkHttp client. Builder collects a
 * Method, query parameters and an optional form body. build() turns these into an immutable
 * Request: the method's path filled with the company id, the parameters encoded into the query,
 * and GET or POST chosen by the method. getResponse starts a new asynchronous call for that
 * Request, parses the body into an ApiResponse on OkHttp's worker thread and posts the outcome to
 * the main looper.
 */
package com.norradex.inforino.core.api;

import android.os.Handler;
import android.os.Looper;

import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.Utils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A call of the legacy API: the forms (appointments, event enrolment, card freeze, offer
 * enrolment), which send a URL-encoded form body, and the content that no v2 endpoint serves.
 * <p>
 * The answer is the usual {@link ApiResponse} envelope. getResponse hands it, on the UI thread,
 * to {@link ResponseListener#onApiCallSuccess} as the result (read the payload with
 * {@code ((ApiResponse) result).getPayload(X.class)}), or reports a failure: no connection, an
 * HTTP error, an answer that is not the envelope, or one whose "succeeded" is false (its message
 * is then the exception's message).
 */
public class ApiRequest {

    /**
     * Base address of the legacy API; every Method path is resolved against it.
     */
    private static final String BASE_URL = "https://api.app-vendor.example/";

    /**
     * Its charset makes RequestBody.create encode the form string as UTF-8.
     */
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Shared by every request, so connections and threads are pooled. A connect taking over 30 s,
     * or a read gap over 60 s, ends in onFailure.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The calls of the legacy API. Each path holds "%d" for the company id
     * (Core.getInforinoAppsId() when the request is built).
     */
    public enum Method {
        /**
         * POST, form of CreateAppointmentDto: an appointment or a reservation.
         */
        CreateAppointment(true, "company/%d/order/v1/appointment"),
        /**
         * POST, form of AttendEventDto: enrols in (or with cancel=1 leaves) a schedule event.
         */
        PostAttendEvent(true, "company/%d/schedule/v1/attend"),
        /**
         * POST, form of FreezeDto: asks to freeze a fitness card.
         */
        PostFreezeRequest(true, "company/%d/fitness/v1/freeze"),
        /**
         * POST, form of EnrollOfferDto: enrols in an offer.
         */
        EnrollOffer(true, "company/%d/offers/v1/enroll"),
        /**
         * GET, payload: ApplicationStyle.
         */
        GetApplicationStyle(false, "company/%d/settings/v1/style"),
        /**
         * GET, payload: Buttons (home-screen and drawer buttons).
         */
        GetButtons(false, "company/%d/settings/v1/buttons"),
        /**
         * GET, payload: CarouselPage[].
         */
        GetCarouselPages(false, "company/%d/settings/v1/carousel"),
        /**
         * GET, payload: the about text and its photos.
         */
        GetAbout(false, "company/%d/settings/v1/about"),
        /**
         * GET, payload: NewsItemDto[].
         */
        GetNews(false, "company/%d/news/v1/list"),
        /**
         * GET, payload: Offer[].
         */
        GetOffers(false, "company/%d/offers/v1/list"),
        /**
         * GET, payload: Video[].
         */
        GetVideos(false, "company/%d/videos/v1/list"),
        /**
         * GET, payload: TeamMember[].
         */
        GetTeam(false, "company/%d/team/v1/list"),
        /**
         * GET, payload: GalleryDto (albums and photos).
         */
        GetGallery(false, "company/%d/gallery/v1/albums"),
        /**
         * GET, payload: FreezeRule[].
         */
        GetFreezeRules(false, "company/%d/fitness/v1/freeze_rules"),
        /**
         * GET, payload: ScheduleDto (categories, types and appointments).
         */
        GetSchedule(false, "company/%d/schedule/v1/appointments");

        /**
         * Whether build() attaches a form body and sends POST instead of GET.
         */
        private final boolean mPost;
        private final String mPath;

        Method(boolean post, String path) {
            mPost = post;
            mPath = path;
        }

        boolean isPost() {
            return mPost;
        }

        String getPath() {
            return mPath;
        }
    }

    /**
     * Receives the outcome of getResponse on the UI thread.
     */
    public interface ResponseListener {
        /**
         * @param tag    what was given to getResponse
         * @param result the answer's {@link ApiResponse}
         */
        void onApiCallSuccess(Object tag, Object result);

        /**
         * error is an IOException or a JsonParseException. The IOException covers a connection
         * failure, a timeout, an HTTP error status, an empty answer or an envelope with succeeded
         * false. The JsonParseException covers a body that is not valid JSON of the envelope.
         */
        void onApiCallFailure(Object tag, Exception error);
    }

    public static class Builder {
        private Method mMethod;
        /**
         * The query string keeps insertion order; adding a name again replaces its value but keeps
         * its first position.
         */
        private final Map<String, String> mParameters = new LinkedHashMap<>();
        /**
         * Stays null unless setData is called; a POST then sends an empty body, and a GET ignores
         * it.
         */
        private String mData;

        public Builder() {
        }

        public Builder method(Method method) {
            mMethod = method;
            return this;
        }

        /**
         * Adds a query parameter to the address (encoded here).
         */
        public Builder addParameter(String name, String value) {
            mParameters.put(name, value);
            return this;
        }

        /**
         * The body of a POST method: an already URL-encoded form such as "cid=5&event_id=12".
         */
        public Builder setData(String data) {
            mData = data;
            return this;
        }

        /**
         * @throws MalformedURLException when the base address and the method's path do not make
         *                               a valid http(s) address
         */
        public ApiRequest build() throws MalformedURLException {
            // method() must be called first, or this throws NullPointerException. With company id
            // 42, GetNews appends "company/42/news/v1/list", and Locale.ENGLISH keeps the digits
            // ASCII whatever the device's language.
            String url = Utils.serverUrl(BASE_URL) + String.format(Locale.ENGLISH, mMethod.getPath(), Core.getInstance().getInforinoAppsId());
            // HttpUrl.parse returns null instead of throwing for anything that is not a
            // well-formed http or https address.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new MalformedURLException(url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
                // addQueryParameter percent-encodes name and value, so "a b" is sent as "a%20b";
                // callers pass raw text.
                urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
            Request.Builder request = new Request.Builder().url(urlBuilder.build());
            if (mMethod.isPost()) {
                // OkHttp requires a body for POST, so an empty one is sent when no data was set.
                request.post(RequestBody.create(FORM, mData == null ? "" : mData));
            } else {
                request.get();
            }
            return new ApiRequest(request.build());
        }
    }

    private final Request mRequest;

    /**
     * Private, so instances come only from Builder.build, each holding a finished Request.
     */
    private ApiRequest(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request in the background; the listener is called on the UI thread.
     */
    public void getResponse(final Object tag, final ResponseListener listener) {
        // Bound to the main looper, so both listener methods run on the UI thread whatever thread
        // called getResponse.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called for connection failures, timeouts and cancellation, before any response
                // exists.
                deliverFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full before the status is checked; string() can itself
                    // throw IOException, which the catch below reports.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A 404, for example, is reported as "HTTP 404" and its body dropped.
                        throw new IOException(String.format(Locale.ENGLISH, "HTTP %d", response.code()));
                    }
                    // Gson returns null for an empty body, which the next check reports; malformed
                    // JSON throws JsonParseException, caught below.
                    final ApiResponse result = Core.getInstance().getGson().fromJson(body, ApiResponse.class);
                    if (result == null) {
                        throw new IOException("Empty answer");
                    }
                    if (!result.isSucceeded()) {
                        // The server's own message becomes the error message the listener reads.
                        throw new IOException(result.getMessage());
                    }
                    // Only a parsed envelope with succeeded true reaches the listener as success.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onApiCallSuccess(tag, result);
                        }
                    });
                } catch (IOException | JsonParseException e) {
                    deliverFailure(e);
                } finally {
                    // Closing in finally releases the connection on every path, including success,
                    // since the body string was already read.
                    response.close();
                }
            }

            // Shared by onFailure and the catch in onResponse, so both failure paths reach the
            // listener through the main handler.
            private void deliverFailure(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApiCallFailure(tag, e);
                    }
                });
            }
        });
    }
}
