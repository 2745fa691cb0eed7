// Stand-in for the ShareSDK bridge.
package cn.sharesdk;

import android.util.Log;

public class ShareSDKUtils {
    public static void prepare() {
        Log.i("ShareSDKUtils", "prepare");
    }
}
