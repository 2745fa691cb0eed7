package com.flurry.android;

/**
 * Background task that runs the target's check when the target allows it.
 */
final class g extends bk {
        private ac n;

        g(ac newTarget) {
            n = newTarget;
        }

        @Override
        public final void a() {
            // access$3700 runs only when access$3500 reports true; otherwise nothing happens.
            if(ac.access$3500(n)) {
                ac.access$3700(n);
            }
        }

}
