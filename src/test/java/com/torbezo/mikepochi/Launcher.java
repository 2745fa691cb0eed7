/*
 * Runs CatVSDog's whole lifecycle once under Robolectric: setup creates, starts and resumes it,
 * and then it is paused, stopped and destroyed.
 */
package com.torbezo.mikepochi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as its host would: Robolectric takes CatVSDog through its lifecycle and the log
 * goes to standard output. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() {
        // This is set before buildActivity, so log lines from onCreate onward reach the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(CatVSDog.class).setup().pause().stop().destroy();
    }
}
