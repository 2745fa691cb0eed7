/*
 * Stores an activity in a package-visible static field and only logs the request and result codes
 * of the activity results it is given.
 */
package com.sdk.twitter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Static bridge between native code and Twitter, beside FacebookSDK. It keeps the activity and
 * takes the activity results that CatVSDog forwards.
 */
public class TwitterSDK
{
    private final static String TAG = "com.sdk.twitter.TwitterSDK";

    static Activity activity = null;

    public static void setActivity(Activity act)
    {
        activity = act;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // CatVSDogTest looks for this exact text, "onActivityResult 7 -1" for request 7 with
        // RESULT_OK.
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
