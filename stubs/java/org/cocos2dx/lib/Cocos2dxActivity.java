// Stand-in for the cocos2d-x engine's activity: it shows the view that onCreateView returns.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // Unlike cocos2d-x, which wraps this view in a layout and gives it a renderer, this stub
        // only shows it.
        setContentView(onCreateView());
        Log.i("Cocos2dxActivity", "content view set");
    }
}
