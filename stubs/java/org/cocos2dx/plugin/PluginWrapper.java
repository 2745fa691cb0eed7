// Stand-in for the cocos2d-x plugin framework.
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

public class PluginWrapper {
    public static void init(Context context) {
        // This stub only logs; cocos2d-x keeps the context and a main-thread handler here.
        Log.i("PluginWrapper", "init " + context.getPackageName());
    }
}
