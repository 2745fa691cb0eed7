// Stand-in for the Facebook SDK 3.x session (a sign-in service): it signs in at once. Opening
// gives the session a new access token, or keeps a loaded one, with the requested permissions;
// only a new or loaded session may open, as in the SDK;
// saveSession and restoreSession carry both through a Bundle. Status callbacks run on the main
// thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    private static final String TAG = "FacebookSession";
    private static final String KEY_TOKEN = "com.facebook.Session.token";
    private static final String KEY_PERMISSIONS = "com.facebook.Session.permissions";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback = null;
        private List<String> permissions = new ArrayList<String>();

        /**
         * The activity is ignored here. The SDK keeps it to start its login activity.
         */
        public OpenRequest(Activity activity) {
        }

        public final OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }

        public final OpenRequest setPermissions(List<String> requested) {
            permissions = requested;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> requested) {
            permissions = requested;
        }
    }

    private SessionState state = SessionState.CREATED;
    private String accessToken = null;
    private List<String> permissions = new ArrayList<String>();
    private StatusCallback callback = null;

    public Session(Context context) {
    }

    /**
     * The session that saveSession put in bundle, with its token loaded, or null when there is none.
     */
    public static final Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_TOKEN)) {
            return null;
        }
        Session session = new Session(context);
        session.accessToken = bundle.getString(KEY_TOKEN);
        session.permissions = bundle.getStringArrayList(KEY_PERMISSIONS);
        session.state = SessionState.CREATED_TOKEN_LOADED;
        session.callback = callback;
        Log.i(TAG, "restored with " + session.permissions);
        return session;
    }

    public static final void saveSession(Session session, Bundle bundle) {
        if (session != null && session.accessToken != null) {
            bundle.putString(KEY_TOKEN, session.accessToken);
            bundle.putStringArrayList(KEY_PERMISSIONS, new ArrayList<String>(session.permissions));
            Log.i(TAG, "saved");
        }
    }

    /**
     * Here allowLoginUI is ignored and a new session always opens. The SDK returns null when login
     * UI is not allowed and no token is cached.
     */
    public static final Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        session.open(new ArrayList<String>(), callback);
        return session;
    }

    public final SessionState getState() {
        return state;
    }

    public final void openForRead(OpenRequest openRequest) {
        if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: only a new or loaded session can open, not " + state);
        }
        open(openRequest.permissions, openRequest.callback);
    }

    private void open(List<String> requested, StatusCallback statusCallback) {
        callback = statusCallback;
        if (state != SessionState.CREATED_TOKEN_LOADED) {
            accessToken = UUID.randomUUID().toString();
        }
        permissions = new ArrayList<String>(requested);
        state = SessionState.OPENED;
        Log.i(TAG, "opened with " + permissions);
        notifyCallback();
    }

    public final boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public final boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    /**
     * No status callback runs here. The SDK reports CLOSED to the session's callback.
     */
    public final void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        accessToken = null;
        permissions = new ArrayList<String>();
        Log.i(TAG, "closed");
    }

    public final List<String> getPermissions() {
        return permissions;
    }

    /**
     * Here permissions are granted at once and never refused. The SDK shows a login activity and
     * reports the answer through onActivityResult.
     */
    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: new permissions need an open session.");
        }
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        state = SessionState.OPENED_TOKEN_UPDATED;
        Log.i(TAG, "permissions now " + permissions);
        notifyCallback();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    /**
     * Sign-in finishes at once here, so no result is pending.
     */
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + ": no login pending");
        return false;
    }

    private void notifyCallback() {
        final StatusCallback statusCallback = callback;
        final SessionState current = state;
        if (statusCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    statusCallback.call(Session.this, current, null);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
