// Stand-in for the Flurry analytics agent. A session start runs a d in the background: the agent
// is prepared once, then a session opens whose check cycle (ac) runs until the session ends.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";
    private static final FlurryAgent agent = new FlurryAgent();

    boolean aN = false;
    private ac session = null;

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
        bk.execute(new d(agent, context, false));
    }

    public static synchronized void onEndSession(Context context) {
        if (agent.session != null) {
            agent.session.open = false;
            agent.session = null;
            Log.i(TAG, "session ended");
        }
    }

    final void b(Context context) {
        aN = true;
        Log.i(TAG, "prepared for " + context.getPackageName());
    }

    static synchronized void access$3600(FlurryAgent flurryAgent, Context context, boolean force) {
        if (flurryAgent.session == null || force) {
            flurryAgent.session = new ac();
            flurryAgent.session.post(flurryAgent.session.ar);
            Log.i(TAG, "session started");
        }
    }
}
