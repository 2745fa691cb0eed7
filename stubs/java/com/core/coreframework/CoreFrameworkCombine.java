// Stand-in for the core framework SDK.
package com.core.coreframework;

import android.app.Activity;
import android.util.Log;

public class CoreFrameworkCombine {
    public static void setActivity(Activity activity) {
        Log.i("CoreFrameworkCombine", "setActivity " + activity.getClass().getSimpleName());
    }
}
