// Stand-in for the reward SDK's helpers: a URL opens in the browser.
package jp.co.belvevo.rewardsdk.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BelvevoRewardUtil {
    public static void openURLWithBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
