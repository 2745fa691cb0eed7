// Stand-in for the recorder SDK's failure notice on the play page.
package com.melvodor.lobi.sdk.rec.activity;

import android.widget.Toast;

class ErrorRunnable implements Runnable {
    final RecPlayResultCallback resultCallback;

    ErrorRunnable(RecPlayResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        Toast.makeText(resultCallback.activity, "Upload failed", Toast.LENGTH_LONG).show();
    }
}
