// Stand-in for the reward SDK's background task: it sends the conversions that measureCV recorded,
// marks them sent and stops itself.
package jp.co.belvevo.rewardsdk.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Map;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;
import jp.co.belvevo.rewardsdk.android.util.Log;

public class BelvevoRewardSDKBGTask extends Service {
    private static final String TAG = "jp.co.belvevo.rewardsdk.android";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = getSharedPreferences(BelvevoRewardWebExecute.PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(BelvevoRewardWebExecute.CONVERSION_PREFIX) && Boolean.FALSE.equals(entry.getValue())) {
                editor.putBoolean(entry.getKey(), true);
                Log.d(TAG, "conversion sent: " + entry.getKey());
            }
        }
        editor.commit();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
