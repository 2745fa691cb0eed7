/*
 * Receives the result of a core API call for RecPlayActivity: it hides the indicator, then posts
 * either ErrorRunnable for a nonzero status or a WebView reload for status 0 to the UI thread.
 */
package com.melvodor.lobi.sdk.rec.activity;

import com.melvodor.lobi.sdk.LobiCoreAPI;

import java.io.File;

import org.json.JSONObject;

class RecPlayResultCallback implements LobiCoreAPI.APICallback {
    final RecPlayActivity activity;
    final boolean deleteOnExit;
    final File file;

    RecPlayResultCallback(RecPlayActivity activity, boolean deleteOnExit, File file) {
        this.activity = activity;
        this.deleteOnExit = deleteOnExit;
        this.file = file;
    }

    @Override
    public void onResult(int stat, JSONObject obj) {
        activity.hideIndicator();

        if (deleteOnExit) {
            // This only registers the file; it is removed when the JVM terminates normally, not at
            // this point.
            file.deleteOnExit();
        }

        if (stat != 0) {
            activity.runOnUiThread(new ErrorRunnable(this));
        } else {
            activity.runOnUiThread(new ReloadWebViewRunnable(this));
        }
    }
}
