// Stand-in for the push notification SDK. A notification's intent carries its key, value and JSON
// contents as the EXTRA_ extras; processIntent hands them to the callback once and removes them.
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class KonectNotificationsAPI {
    private static final String TAG = "KonectNotificationsAPI";
    public static final String EXTRA_KEY = "konect_key";
    public static final String EXTRA_VALUE = "konect_value";
    public static final String EXTRA_CONTENTS = "konect_contents";

    private static IKonectNotificationsCallback callback = null;

    public static void initialize(Context context, IKonectNotificationsCallback notificationsCallback) {
        callback = notificationsCallback;
        Log.i(TAG, "initialize " + context.getPackageName());
    }

    public static void setupNotifications() {
        Log.i(TAG, "setupNotifications");
    }

    public static void processIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_KEY)) {
            return;
        }
        String key = intent.getStringExtra(EXTRA_KEY);
        String value = intent.getStringExtra(EXTRA_VALUE);
        JSONObject contents;
        try {
            contents = new JSONObject(intent.hasExtra(EXTRA_CONTENTS) ? intent.getStringExtra(EXTRA_CONTENTS) : "{}");
        } catch (JSONException e) {
            contents = new JSONObject();
        }
        intent.removeExtra(EXTRA_KEY);
        intent.removeExtra(EXTRA_VALUE);
        intent.removeExtra(EXTRA_CONTENTS);
        Log.i(TAG, "launch from notification " + key + "=" + value);
        callback.onLaunchFromNotification(key, value, contents);
    }
}
