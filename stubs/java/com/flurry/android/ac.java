// Stand-in for Flurry's session: while it is open, its pending runnable ar hands a check (g) to the
// background every CHECK_INTERVAL_MS, and each check ends by posting an ay that posts ar again.
package com.flurry.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class ac {
    static final long CHECK_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    volatile boolean open = true;
    private int checks = 0;

    final Runnable ar = new Runnable() {
        @Override
        public void run() {
            bk.execute(new g(ac.this));
        }
    };

    final void post(Runnable runnable) {
        handler.postDelayed(runnable, CHECK_INTERVAL_MS);
    }

    static boolean access$3500(ac session) {
        return session.open;
    }

    static void access$3700(ac session) {
        session.checks++;
        session.post(new ay(session));
        Log.i(FlurryAgent.TAG, "session check " + session.checks);
    }
}
