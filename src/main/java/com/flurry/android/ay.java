package com.flurry.android;

/**
 * Runnable that posts the target's pending runnable back onto the target.
 */
final class ay implements Runnable {
    private ac target;
    
    ay(ac newTarget) {
        target = newTarget;
    }
    
    @Override
    public final void run() {
            // Reposts the target's pending runnable only while access$3500 reports true.
            if(ac.access$3500(target)) {
                target.post(target.ar);
            }
    }
}
