/*
 * Robolectric tests of BelvevoRewardHelper and the reward SDK pieces it drives. They cover
 * recording a conversion once and sending it from a background service, opening the offer wall,
 * and the offer activity's handling of its extras, links, progress, Back key, resume and load
 * timeout. A last test checks the content provider that hands out a device uuid.
 */
package com.norderia.zucksrewardhelper;

import static com.torbezo.mikepochi.GameHost.field;
import static com.torbezo.mikepochi.GameHost.idle;
import static com.torbezo.mikepochi.GameHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torbezo.mikepochi.CatVSDog;
import com.torbezo.mikepochi.GameHost;

import jp.co.belvevo.rewardsdk.android.BelvevoRewardSDKBGTask;
import jp.co.belvevo.rewardsdk.android.sdk.BelvevoShowOfferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class BelvevoRewardHelperTest {
    /**
     * The reward SDK's log tag, under which conversions are recorded, skipped and sent.
     */
    private static final String TAG = "jp.co.belvevo.rewardsdk.android";
    /**
     * The offer-wall address the helper must build for user 10001 under publisher pub-catvsdog.
     */
    private static final String OFFER_URL = "http://localhost:8080/offerwall?publisher_id=pub-catvsdog&user_id=10001&incentive=icv";

    /**
     * The asset page loaded in place of the offer once loading times out.
     */
    private static final String TIMEOUT_PAGE = "file:///android_asset/belvevo_reward_sdk_show_offer_timeout.html";

    private static WebView webView(BelvevoShowOfferActivity activity) {
        // The offer activity's content view holds the WebView as its first child.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initRecordsTheConversionOnceAndStopSendsIt() throws Exception {
        ActivityController<CatVSDog> controller = GameHost.start();
        BelvevoRewardHelper.init();
        // The second init must not record again. The SDK log's second entry records the
        // conversion, and its fourth says it was already counted.
        BelvevoRewardHelper.init();
        idle();
        assertEquals("conversion recorded: cv:pub-catvsdog:10001", logs(TAG).get(1));
        assertEquals("conversion already counted: cv:pub-catvsdog:10001", logs(TAG).get(3));

        // Stopping the game starts BelvevoRewardSDKBGTask. The service is built from that very
        // intent and given one start command, after which it has sent the conversion and stopped
        // itself.
        controller.pause().stop();
        Intent started = shadowOf(controller.get().getApplication()).getNextStartedService();
        ServiceController<BelvevoRewardSDKBGTask> task = Robolectric.buildService(BelvevoRewardSDKBGTask.class, started).create().startCommand(0, 1);
        assertTrue(logs(TAG).contains("conversion sent: cv:pub-catvsdog:10001"));
        assertTrue(shadowOf(task.get()).isStoppedBySelf());
    }

    @Test
    public void enterCenterOpensTheOfferPageInLandscape() throws Exception {
        CatVSDog game = GameHost.start().get();
        // EnterCenter starts the offer activity, which the test then builds from the same intent
        // to read its orientation and loaded URL.
        BelvevoRewardHelper.EnterCenter();
        idle();
        Intent offer = shadowOf(game).getNextStartedActivity();
        BelvevoShowOfferActivity page = page(offer);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(OFFER_URL, shadowOf(webView(page)).getLastLoadedUrl());
    }

    private static BelvevoShowOfferActivity page(Intent intent) {
        return Robolectric.buildActivity(BelvevoShowOfferActivity.class, intent).setup().get();
    }

    @Test
    public void offerPageFollowsItsExtras() {
        // An intent without request_url makes the activity finish at once. Each pair maps a
        // screen_orientation extra to the orientation requested: 1 and 7 both give portrait, and 3
        // gives sensor.
        assertTrue(page(new Intent()).isFinishing());
        int[][] orientations = { { 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }, { 3, ActivityInfo.SCREEN_ORIENTATION_SENSOR },
                { 7, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } };
        for (int[] orientation : orientations) {
            Intent intent = new Intent().putExtra("request_url", "http://localhost/offer").putExtra("screen_orientation", orientation[0]);
            assertEquals(orientation[1], page(intent).getRequestedOrientation());
        }
    }

    @Test
    public void offerPageHandlesLinksProgressBackAndResume() throws Exception {
        ActivityController<BelvevoShowOfferActivity> controller = Robolectric.buildActivity(BelvevoShowOfferActivity.class,
                new Intent().putExtra("request_url", "http://localhost/offer")).setup();
        BelvevoShowOfferActivity page = controller.get();
        WebView view = webView(page);
        assertEquals("http://localhost/offer", shadowOf(view).getLastLoadedUrl());

        // A market: link leaves the WebView as an ACTION_VIEW intent whose flags are exactly
        // FLAG_ACTIVITY_CLEAR_TOP.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example");
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example"), market.getData());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, market.getFlags());
        // The zucksbrowser scheme is swapped for http and opened outside the page, while a plain
        // http link loads inside the WebView.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zucksbrowser://localhost/news");
        assertEquals(Uri.parse("http://localhost/news"), shadowOf(page).getNextStartedActivity().getData());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost/offer/2");
        assertEquals("http://localhost/offer/2", shadowOf(view).getLastLoadedUrl());

        // Progress 42 shows in the progress dialog as "Loading....42%".
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 42);
        ShadowProgressDialog progress = shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog());
        assertEquals("Loading....42%", progress.getMessage().toString());

        // The host's WebView hands no key to its listener, so Back goes to the listener itself.
        Object listeners = field(View.class, "mListenerInfo").get(view);
        View.OnKeyListener keys = (View.OnKeyListener) field(listeners.getClass(), "mOnKeyListener").get(listeners);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back is left unhandled while the WebView cannot go back. Once it can, Back is consumed
        // and calls goBack exactly once.
        assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
        shadowOf(view).setCanGoBack(true);
        assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // Resuming loads request_url again, so the page returns to the first offer rather than the
        // /offer/2 link followed above.
        controller.pause().resume();
        assertEquals("http://localhost/offer", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void offerPageShowsTheTimeoutPageWhenLoadingTakesTenSeconds() throws Exception {
        BelvevoShowOfferActivity page = page(new Intent().putExtra("request_url", "http://localhost/offer"));
        WebView view = webView(page);
        // onPageStarted shows the loading dialog. The test then sleeps the full ten seconds in
        // real time and runs the looper until the timeout page has loaded.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://localhost/offer", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(10000);
        GameHost.await("the timeout page loads", () -> TIMEOUT_PAGE.equals(shadowOf(view).getLastLoadedUrl()));
    }

    @Test
    public void deviceIdProviderAnswersTheSameUuid() {
        Uri uri = Uri.parse("content://com.torbezo.mikepochi.belvevo.uuid");
        String[] uuids = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each cursor is closed by try-with-resources and must have a first row with a uuid
            // column.
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                uuids[i] = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
            }
        }
        // 36 characters is the length of a UUID in its usual hyphenated text form, and the second
        // query must answer the same one.
        assertEquals(36, uuids[0].length());
        assertEquals(uuids[0], uuids[1]);
    }
}
