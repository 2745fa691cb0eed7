// Stand-in for the push notification SDK: the app's launch callback.
package com.unicon_ltd.konect.sdk;

import org.json.JSONObject;

public interface IKonectNotificationsCallback {
    void onLaunchFromNotification(String key, String value, JSONObject contents);
}
