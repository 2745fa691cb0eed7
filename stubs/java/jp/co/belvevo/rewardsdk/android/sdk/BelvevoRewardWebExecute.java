// Stand-in for the reward SDK (an ad service). showOffer opens the offer wall, whose URL is the
// system property belvevo.offer_wall_url (this machine by default), in BelvevoShowOfferActivity.
// measureCV records the install's conversion once per publisher and user; BelvevoRewardSDKBGTask
// sends the recorded ones.
package jp.co.belvevo.rewardsdk.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import jp.co.belvevo.rewardsdk.android.util.Log;

public class BelvevoRewardWebExecute {
    public static final String PREFERENCES = "belvevo_reward_sdk";
    public static final String CONVERSION_PREFIX = "cv:";
    private static final String TAG = "jp.co.belvevo.rewardsdk.android";
    private static BelvevoRewardWebExecute instance = null;

    private String userId = null;
    private int orientation = 1;
    private String incentive = "";

    public static synchronized BelvevoRewardWebExecute getInstance() {
        if (instance == null) {
            instance = new BelvevoRewardWebExecute();
        }
        return instance;
    }

    public void setUserId(String uid, String securityKey) {
        userId = uid;
        Log.d(TAG, "user id " + uid);
    }

    public void setOrientation(int screenOrientation) {
        orientation = screenOrientation;
    }

    public void setIncentive(String icv) {
        incentive = icv;
    }

    public void measureCV(Activity activity, String publisherId) {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String key = CONVERSION_PREFIX + publisherId + ":" + userId;
        if (preferences.contains(key)) {
            Log.d(TAG, "conversion already counted: " + key);
            return;
        }
        preferences.edit().putBoolean(key, false).commit();
        Log.d(TAG, "conversion recorded: " + key);
    }

    public void showOffer(Activity activity, String publisherId) {
        String postData = new Uri.Builder()
                .appendQueryParameter("publisher_id", publisherId)
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("incentive", incentive)
                .build().getEncodedQuery();
        Intent intent = new Intent(activity, BelvevoShowOfferActivity.class);
        intent.putExtra(BelvevoShowOfferActivity.PARAM_KEY_REQUEST_URL,
                System.getProperty("belvevo.offer_wall_url", "http://localhost:8080/offerwall"));
        intent.putExtra(BelvevoShowOfferActivity.PARAM_KEY_POST_DATA, postData);
        intent.putExtra(BelvevoShowOfferActivity.PARAM_KEY_ORIENTATION, orientation);
        activity.startActivity(intent);
    }
}
