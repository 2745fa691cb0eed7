/*
 * Robolectric tests of the CatVSDog activity itself. They cover which bridges its lifecycle sets
 * up, feeds and tears down, Flurry's repeating session checks, delivery of a notification's
 * extras, the advertising id, voice recording and the call into the native game. Each effect is
 * checked under the log tag of the component it reaches.
 */
package com.torbezo.mikepochi;

import static com.torbezo.mikepochi.GameHost.await;
import static com.torbezo.mikepochi.GameHost.logs;
import static com.torbezo.mikepochi.GameHost.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import java.time.Duration;

import jp.co.belvevo.rewardsdk.android.BelvevoRewardSDKBGTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CatVSDogTest {

    @Test
    public void lifecycleSetsUpAndTearsDownEveryBridge() throws Exception {
        ActivityController<CatVSDog> controller = GameHost.start();
        CatVSDog activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logs("Cocos2dxGLSurfaceView").contains("EGL config 5,6,5,0,16,8"));
        // The billing helper is created at startup with the app's public key, as its log shows.
        assertTrue(logs("IabHelper").contains("created with public key MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAcatvsdog"));
        assertTrue(logs("DCAgent").contains("onResume CatVSDog"));
        // The Flurry session start is only awaited, with the looper run until it is logged.
        await("FlurryAgent", "session started");

        // One result for request 7 reaches Facebook's session, TwitterSDK and
        // com.norderia.IabHelper. The last of these shows through the line Log.logMethodCalled
        // writes for handleActivityResult.
        activity.startActivityForResult(new Intent("pick"), 7);
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
        assertTrue(logs("FacebookSession").contains("onActivityResult 7 -1: no login pending"));
        assertTrue(logs("com.sdk.twitter.TwitterSDK").contains("onActivityResult 7 -1"));
        assertTrue(logs("com.norderia.IabHelper").contains("handleActivityResult called"));

        // Pause and stop end the DCAgent and Flurry sessions and start BelvevoRewardSDKBGTask, and
        // destroy then disposes the billing helper.
        controller.pause().stop();
        assertTrue(logs("DCAgent").contains("onPause CatVSDog"));
        assertTrue(logs("FlurryAgent").contains("session ended"));
        assertEquals(BelvevoRewardSDKBGTask.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        controller.destroy();
        assertTrue(logs("com.android.vending.billing.util.IabHelper").contains("disposed"));
    }

    @Test
    public void flurrySessionChecksRunUntilTheSessionEnds() throws Exception {
        ActivityController<CatVSDog> controller = GameHost.start();
        await("FlurryAgent", "session started");
        // Checks come 5 seconds after the start and 10 seconds after the first check, counted on
        // the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("FlurryAgent", "session check 1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("FlurryAgent", "session check 2");

        // After stop, 30 more seconds of looper time plus a short real sleep must bring no third
        // check.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(200);
        GameHost.idle();
        assertFalse(logs("FlurryAgent").contains("session check 3"));
    }

    @Test
    public void notificationReachesTheCallbackOnceAtLaunchAndThroughNewIntent() throws Exception {
        ActivityController<CatVSDog> controller = GameHost.start();
        assertTrue(logs("notification").isEmpty());

        // After a new intent with extras and a pause and resume, exactly one notification has been
        // logged.
        controller.newIntent(notification());
        controller.pause().resume();
        assertEquals(1, logs("notification").size());
        controller.pause().stop().destroy();

        // A fresh activity launched with the extras logs one more, and its own pause and resume
        // add none.
        Robolectric.buildActivity(CatVSDog.class, notification()).setup().pause().resume();
        assertEquals(2, logs("notification").size());
    }

    private static Intent notification() {
        return new Intent(Intent.ACTION_MAIN)
                .putExtra(KonectNotificationsAPI.EXTRA_KEY, "event")
                .putExtra(KonectNotificationsAPI.EXTRA_VALUE, "double_coins")
                .putExtra(KonectNotificationsAPI.EXTRA_CONTENTS, "{\"coins\":2}");
    }

    @Test
    public void getGaidHandsTheAdvertisingIdToCocos() throws Exception {
        CatVSDog activity = GameHost.start().get();
        // getGaid's answer is logged for cocos with the same value stored under advertising_id,
        // and it arrives only after the looper has run.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        CatVSDog.getGaid();
        await("GAIDFetcher", "to cocos: 38400000-8cf0-11bd-b23e-10b96e40000d");
    }

    @Test
    public void voiceRecordingReturnsItsPathOnce() {
        String path = CallSdk.getRecordPath();
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ivg_cvd_player_record.3gp", path);
        CallSdk.startRecord();
        // stopRecord returns the path of the started recording. A second stop returns null and
        // logs "not start record".
        assertEquals(path, CallSdk.stopRecord());
        assertNull(CallSdk.stopRecord());
        assertTrue(logs("CallSdk").contains("not start record"));
    }

    @Test
    public void callSceneReachesTheNativeGame() {
        // callScene passes the scene name to native code, which is logged as
        // callScene[BattleScene].
        JavaCallCPlus.callScene("BattleScene");
        assertEquals("callScene[BattleScene]", nativeCalls().get(0));
    }
}
