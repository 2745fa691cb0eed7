// Stand-in for Flurry's background task: a() runs on the agent's single background thread.
package com.flurry.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class bk implements Runnable {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    abstract void a();

    @Override
    public final void run() {
        a();
    }

    static void execute(bk task) {
        executor.execute(task);
    }
}
