/*
 * Robolectric tests of RecPlayActivity.upload, pointed at a loopback GameHost.Server through the
 * lobi.upload_url system property and given a user through lobi.user_token. Success shows as one
 * WebView reload plus a posted multipart body. Each reported failure shows the toast "Upload
 * failed", and some inputs end with neither a toast nor a request.
 */
package com.melvodor.lobi.sdk.rec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbezo.mikepochi.GameHost;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecPlayUploadTest {

    @After
    public void restore() {
        // System properties outlive a test, so both are cleared. When lobi.user_token is unset,
        // the first test finds the token "lobi-user-token" in the body.
        System.clearProperty("lobi.upload_url");
        System.clearProperty("lobi.user_token");
    }

    /** A recorded video of 2.5 seconds, as its video track's format says. */
    private static File video() throws Exception {
        // The file holds 1234 zero bytes, the size the first test expects in file_size.
        File file = File.createTempFile("rec", ".mp4");
        Files.write(file.toPath(), new byte[1234]);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // KEY_DURATION is in microseconds: 2,500,000 microseconds is 2500 ms, the duration_ms
        // value checked below.
        format.setLong(MediaFormat.KEY_DURATION, 2500000L);
        // The track is registered for this path only, so a file not made here has no track for the
        // extractor to find.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        return file;
    }

    private static RecPlayActivity upload(File file) {
        RecPlayActivity activity = Robolectric.buildActivity(RecPlayActivity.class).setup().get();
        activity.upload(file, "My best run", "Cat wins", 3, true);
        return activity;
    }

    @Test
    public void uploadPostsTheVideoAndReloadsThePage() throws Exception {
        try (GameHost.Server server = new GameHost.Server("{\"id\":\"video-1\"}")) {
            System.setProperty("lobi.upload_url", server.url("/upload"));
            RecPlayActivity activity = upload(video());
            GameHost.await("the page reloads", () -> shadowOf(activity.mWebView).getReloadInvocations() == 1);
            String body = server.bodies.poll(1, TimeUnit.SECONDS);
            for (String field : new String[] { "token", "file_size", "duration_ms", "title" }) {
                assertTrue(body, body.contains("name=\"" + field + "\""));
            }
            // A multipart value sits between CRLF lines, so these checks match the token, 1234 and
            // 2500 as whole values.
            assertTrue(body.contains("lobi-user-token") && body.contains("\r\n1234\r\n") && body.contains("\r\n2500\r\n"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // The same server now answers 500 with an error body, so the next upload must end in
            // the failure toast.
            server.status = 500;
            server.reply = "{\"error\":\"busy\"}";
            upload(video());
            GameHost.await("the failure shows", () -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void theChainStopsWhereItsChecksFail() throws Exception {
        try (GameHost.Server server = new GameHost.Server("{}")) {
            System.setProperty("lobi.upload_url", server.url("/upload"));
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network the upload fails, and the saved NetworkInfo is put back
            // straight afterwards so that later steps have one.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            upload(video());
            GameHost.await("no network shows a failure", () -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Resetting the toasts keeps the next await from matching the toast this step left.
            ShadowToast.reset();

            System.setProperty("lobi.user_token", "");
            upload(video());
            GameHost.await("no user shows a failure", () -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
            System.clearProperty("lobi.user_token");
            ShadowToast.reset();

            // A path that does not exist and an empty file with no registered track both end
            // quietly. The sleep and idle give any background work time to post, and afterwards
            // there must be no toast and no body at all on the server.
            upload(new File("/no/such/video.mp4"));
            upload(File.createTempFile("unreadable", ".mp4"));
            Thread.sleep(500);
            GameHost.idle();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(server.bodies.poll());
        }
    }
}
