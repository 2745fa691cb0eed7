/*
 * Runs on the UI thread after a zero status: it looks up the content WebView by id again, stores
 * it in the activity's field and reloads it.
 */
package com.melvodor.lobi.sdk.rec.activity;

import com.melvodor.lobi.sdk.rec.R;

class ReloadWebViewRunnable implements Runnable {
    final RecPlayResultCallback resultCallback;

    ReloadWebViewRunnable(RecPlayResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        resultCallback.activity.mWebView = resultCallback.activity.findViewById(R.id.lobi_rec_play_content);
        resultCallback.activity.mWebView.reload();
    }
}
