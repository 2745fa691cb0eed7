// Stand-in for the reward SDK's logger.
package jp.co.belvevo.rewardsdk.android.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
