// Stand-in for the Facebook SDK 3.x request task: the request answers on the main thread.
package com.facebook;

public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public final RequestAsyncTask execute() {
        Session.post(new Runnable() {
            @Override
            public void run() {
                request.run();
            }
        });
        return this;
    }
}
