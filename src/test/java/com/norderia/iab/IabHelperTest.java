/*
 * Robolectric tests of com.norderia.iab.IabHelper. The billing library's IabHelper is told through
 * setPaid and setBillingAvailable what the store holds, and a GameHost.Server named by the
 * iab.getServerUri property receives the purchase notices. Outcomes are read in order from the
 * native calls and from the helper's log. restore clears the property and makes billing available
 * again, since both are static and would carry into the next test.
 */
package com.norderia.iab;

import static com.torbezo.mikepochi.GameHost.idle;
import static com.torbezo.mikepochi.GameHost.logs;
import static com.torbezo.mikepochi.GameHost.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.torbezo.mikepochi.CatVSDog;
import com.torbezo.mikepochi.GameHost;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    private static final String SKU = "com.torbezo.mikepochi.coin500";

    @After
    public void restore() {
        System.clearProperty("iab.getServerUri");
        com.android.vending.billing.util.IabHelper.setBillingAvailable(true);
    }

    /** The purchase flow of getSkuList()[1], answered by the store activity with resultCode. */
    private static void purchase(CatVSDog activity, int resultCode) {
        // Index 1 of the SKU list must be SKU, as the flow's "sku" extra shows. The result is fed
        // back to the activity, and idle runs the callbacks it posts.
        IabHelper.purchase(1);
        idle();
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SKU, flow.intent.getStringExtra("sku"));
        shadowOf(activity).receiveResult(flow.intent, resultCode, null);
        idle();
    }

    private static void assertNotice(String form) throws Exception {
        // The notice is a form-encoded body, and prefixing "?" lets Uri read its fields as query
        // parameters.
        Uri fields = Uri.parse("?" + form);
        assertEquals("10001", fields.getQueryParameter("uid"));
        assertEquals("catvsdog", fields.getQueryParameter("gid"));
        assertEquals("1", fields.getQueryParameter("server_id"));
        assertFalse(fields.getQueryParameter("sign").isEmpty());
        assertEquals(SKU, new JSONObject(fields.getQueryParameter("content")).getString("productId"));
    }

    /** CatVSDog with billing set up, and the purchase server at server. */
    private static CatVSDog setUp(GameHost.Server server) throws Exception {
        // The property is set before the activity starts, so it is in place before anything can
        // post a notice.
        System.setProperty("iab.getServerUri", server.url("/notify"));
        CatVSDog activity = GameHost.start().get();
        IabHelper.startupSetup();
        idle();
        return activity;
    }

    @Test
    public void paidPurchaseIsConsumedAndNotifiedToTheServer() throws Exception {
        try (GameHost.Server server = new GameHost.Server("success")) {
            CatVSDog activity = setUp(server);
            // With the SKU paid the purchase succeeds, and the "success" reply leads to
            // consumption, reported as the first native call.
            com.android.vending.billing.util.IabHelper.setPaid(SKU);
            purchase(activity, Activity.RESULT_OK);
            assertNotice(server.bodies.poll(5, TimeUnit.SECONDS));
            assertEquals("onConsumeFinishedSucceeded[]", nativeCalls().get(0));
        }
    }

    @Test
    public void setupConsumesOwnedSkusAndNotifiesTheServer() throws Exception {
        // Here the SKU is paid before setup, so setup itself consumes it and notifies the server
        // without any purchase flow.
        com.android.vending.billing.util.IabHelper.setPaid(SKU);
        try (GameHost.Server server = new GameHost.Server("success")) {
            setUp(server);
            assertNotice(server.bodies.poll(5, TimeUnit.SECONDS));
            assertEquals("onConsumeFinishedSucceeded[]", nativeCalls().get(0));
        }
    }

    @Test
    public void serverRepliesOtherThanSuccessAndNoServerReachTheirCallbacks() throws Exception {
        // There is no try-with-resources because the server is closed midway. Its reply differs
        // from "success" only by the trailing newline, and that yields
        // consumePurchaseFailedByResultCode.
        GameHost.Server server = new GameHost.Server("success\n");
        CatVSDog activity = setUp(server);
        com.android.vending.billing.util.IabHelper.setPaid(SKU);
        purchase(activity, Activity.RESULT_OK);
        assertEquals("consumePurchaseFailedByResultCode[]", nativeCalls().get(0));
        assertTrue(logs(IabHelper.TAG).contains("The purchase failed."));

        // With the server closed, a fresh setup finds the paid SKU again and fails while posting
        // the notice, which is the second native call.
        server.close();
        com.android.vending.billing.util.IabHelper.setPaid(SKU);
        IabHelper.handleDestroy();
        setUp(server);
        assertEquals("consumePurchaseFailedWhenPosting[]", nativeCalls().get(1));
    }

    @Test
    public void failuresReachTheirCallbacks() throws Exception {
        CatVSDog activity = GameHost.start().get();
        // Purchasing before startupSetup fails at once with onStartAsyncOperationFailed.
        IabHelper.purchase(0);
        idle();
        assertEquals("onStartAsyncOperationFailed[]", nativeCalls().get(0));

        IabHelper.startupSetup();
        idle();
        // After setup with no SKU paid, RESULT_OK still ends as a failed purchase. Once that flow
        // is over, another result for request 1 is not handled and returns false.
        purchase(activity, Activity.RESULT_OK);
        assertEquals("onIabPurchaseFinishedFailed[]", nativeCalls().get(1));
        assertFalse(IabHelper.handleActivityResult(1, Activity.RESULT_OK, null));

        IabHelper.handleDestroy();
        // With billing unavailable, a fresh activity's setup fails, which shows both as a native
        // call and in the log.
        com.android.vending.billing.util.IabHelper.setBillingAvailable(false);
        GameHost.start();
        IabHelper.startupSetup();
        idle();
        assertEquals("onIabSetupFinishedFailed[]", nativeCalls().get(2));
        assertTrue(logs(IabHelper.TAG).contains("In-app billing could not be set up."));
    }
}
