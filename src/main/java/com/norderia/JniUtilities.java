/*
 * Keeps one Activity in a static field so that static bridge code can reach it. handleCreate logs
 * its own call and stores the activity, getActivity returns it, and isDebuggable reads that
 * activity's application flags.
 */
package com.norderia;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

/**
 * Holds the game's activity for the bridges that native code calls without one.
 */
public final class JniUtilities {

    static final String TAG = "com.norderia.JniUtilities";

    private static Activity activity = null;

    /**
     * Must run before any bridge asks for the activity. A later call replaces it.
     */
    public static final void handleCreate(Activity act) {
        Log.logMethodCalled(TAG);
        activity = act;
    }

    public static final Activity getActivity() {
        return activity;
    }

    /**
     * The debuggable flag of the app that the activity belongs to.
     */
    public static final boolean isDebuggable() {
        // Masking with FLAG_DEBUGGABLE leaves a nonzero value only when that bit is set.
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
