// Stand-in for the advertising id fetcher (a device service): it reads the id that the device
// keeps in Settings.Secure "advertising_id" off the main thread and hands it on.
package com.mobileapptracker.gaidwrapper;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class GAIDFetcher {
    private static final String TAG = "GAIDFetcher";

    private boolean cocos = false;

    public void useCocosFetcherInterface() {
        cocos = true;
    }

    public void fetchGAID(final Context context) {
        new Thread() {
            @Override
            public void run() {
                String gaid = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                Log.i(TAG, (cocos ? "to cocos: " : "fetched: ") + gaid);
            }
        }.start();
    }
}
