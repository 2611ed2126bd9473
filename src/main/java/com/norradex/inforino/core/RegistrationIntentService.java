/*
 * Reads the Firebase instance token and stores it in the default shared preferences under
 * PreferencesHelper.NOTIFICATION_TOKEN. It then posts the token with the OS name, and in separate
 * address mode the current address id, through a Retrofit service. The reply is only logged.
 */
package com.norradex.inforino.core;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.api.v2.GcmRegistration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import trikita.log.Log;

/**
 * IntentService that works through intents one at a time on a worker thread; each intent gets the
 * push token, keeps it and sends it to the server.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService()
    {
        // TAG doubles as the worker thread's name.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Log.d(TAG, "onHandleIntent");
        // getToken can return null before a token has been generated. TextUtils.isEmpty treats
        // null and "" alike, so nothing is stored or sent in either case.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token))
        {
            // The token is saved before the request is made, so it is kept even if the request
            // fails. apply() writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PreferencesHelper.NOTIFICATION_TOKEN, token).apply();
            sendRegistrationToServer(token);
        }
    }

    private void sendRegistrationToServer(String token)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.serverUrl("http://api.backend.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppsInforinoService service = retrofit.create(AppsInforinoService.class);

        GcmRegistration registration = new GcmRegistration();
        registration.Token = token;
        registration.OS = "android";
        // Outside separate address mode, AddressId is left unset.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode())
        {
            registration.AddressId = Core.getInstance().getAddressId();
        }


        Call<Void> call = service.register(Core.getInstance().getInforinoAppsId(), 1, registration, "android", Core.getInstance().getDeviceId_2());


        // The call is asynchronous, and both callbacks only log. A failed registration is not
        // retried, and no preference records the outcome.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "onResponse");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d(TAG, "onFailure");
            }
        });
    }
}
