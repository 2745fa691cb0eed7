package com.flurry.android;

import android.content.Context;

/**
 * Background task that prepares the agent for the given context if needed
 * and then hands the context to the agent.
 */
final class d extends bk {

    private FlurryAgent c;
    private Context b;
    private boolean f;

    d(FlurryAgent flurryAgent, Context context, boolean force) {
        c = flurryAgent;
        b = context;
        f = force;
    }

    @Override
    public final void a() {
        // b(context) runs only while aN is false; access$3600 always runs afterward with the force
        // flag.
        if (!c.aN) {
            c.b(b);
        }
        FlurryAgent.access$3600(c, b, f);
    }
}
