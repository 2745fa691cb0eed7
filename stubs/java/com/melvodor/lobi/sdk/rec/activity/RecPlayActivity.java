// Stand-in for the recorder SDK's play page: its layout holds the WebView, and upload sends a
// recorded video through the SDK's upload chain while the indicator shows.
package com.melvodor.lobi.sdk.rec.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.melvodor.lobi.libnakamap.rec.c.a;
import com.melvodor.lobi.sdk.rec.R;

import java.io.File;

public class RecPlayActivity extends Activity {
    WebView mWebView;
    private ProgressDialog mIndicator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lobi_rec_play_activity);
        mWebView = (WebView) findViewById(R.id.lobi_rec_play_content);
    }

    /**
     * With deleteOnExit the file is deleted when the VM exits, once the upload has answered.
     */
    public void upload(File file, String title, String description, long duration, boolean deleteOnExit) {
        mIndicator = ProgressDialog.show(this, "", "Uploading...");
        a.a(this, new RecPlayResultCallback(this, deleteOnExit, file), file.getPath(), title, description, duration,
                "", "video/mp4", true, false, true, true, false, false, false);
    }

    void hideIndicator() {
        if (mIndicator != null) {
            mIndicator.dismiss();
        }
    }
}
