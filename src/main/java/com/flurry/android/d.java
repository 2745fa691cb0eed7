package com.flurry.android;

import android.content.Context;

/**
 * Background task that prepares the agent for the given context if needed
 * and then hands the context to the agent.
 */
final class d extends bk {

    private FlurryAgent agent;
    private Context context;
    private boolean force;

    d(FlurryAgent flurryAgent, Context context, boolean force) {
        agent = flurryAgent;
        this.context = context;
        this.force = force;
    }

    @Override
    public final void a() {
        // b(context) runs only while aN is false; access$3600 always runs afterward with the force
        // flag.
        if (!agent.aN) {
            agent.b(context);
        }
        FlurryAgent.access$3600(agent, context, force);
    }
}
