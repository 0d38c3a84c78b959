/*
 * Handles each start on the IntentService worker thread. It asks InstanceID for a GCM-scoped token
 * under the sender id from resources and logs the token. It then stores true in the default shared
 * preferences, or stores false if any exception is thrown.
 */
package com.miveza.radioactivesverigesradio.Notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.miveza.radioactivesverigesradio.R;

/**
 * Gets this device's push token and records under "sentTokenToServer" whether that worked, so
 * HomeActivity starts the registration only until it has.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both branches write the same key, so a failed attempt overwrites an earlier true.
        // Catching Exception covers every failure from getToken.
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + token);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }
}
