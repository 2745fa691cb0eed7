package com.flurry.android;

/**
 * Runnable that posts the target's pending runnable back onto the target.
 */
final class ay implements Runnable {
    private ac n;
    
    ay(ac newTarget) {
        n = newTarget;
    }
    
    @Override
    public final void run() {
            // Reposts the target's pending runnable only while access$3500 reports true.
            if(ac.access$3500(n)) {
                n.post(n.ar);
            }
    }
}
