package com.flurry.android;

/**
 * Background task that runs the target's check when the target allows it.
 */
final class g extends bk {
        private ac target;

        g(ac newTarget) {
            target = newTarget;
        }

        @Override
        public final void a() {
            // access$3700 runs only when access$3500 reports true; otherwise nothing happens.
            if(ac.access$3500(target)) {
                ac.access$3700(target);
            }
        }

}
