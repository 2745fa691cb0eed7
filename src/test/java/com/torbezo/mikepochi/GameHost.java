/*
 * Shared helpers for the Robolectric tests. start resets static singletons by reflection and
 * builds CatVSDog through create, start and resume. logs and nativeCalls read messages back from
 * ShadowLog, idle and await drive the main looper, and Server is a loopback HTTP server. Tests
 * call start before using a bridge, then idle or await after each action so that posted callbacks
 * run before the assertions.
 */
package com.torbezo.mikepochi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.flurry.android.FlurryAgent;
import com.norderia.iab.IabHelper;
import com.norderia.zucksrewardhelper.BelvevoRewardHelper;
import com.sdk.facebook.FacebookSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: CatVSDog built as the host builds it, the log, and a loopback server.
 */
public final class GameHost {

    /**
     * Clears the bridges' singletons and ends the Flurry session that an earlier test's activity
     * left, then creates, starts and resumes CatVSDog.
     */
    public static ActivityController<CatVSDog> start() throws Exception {
        // The reset happens before buildActivity, so the new activity's setup finds these fields
        // empty.
        FlurryAgent.onEndSession(RuntimeEnvironment.getApplication());
        clear(IabHelper.class, "singleton");
        clear(BelvevoRewardHelper.class, "zucksrewardHelper");
        clear(FacebookSDK.class, "session");
        return Robolectric.buildActivity(CatVSDog.class).setup();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // A null target works only for static fields; each one named here is set to null.
        field(type, name).set(null, null);
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on type itself, so a superclass field's name
        // throws NoSuchFieldException. setAccessible opens private fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // A copy of the ShadowLog list is iterated, so messages logged by other threads meanwhile
        // do not disturb the loop. A tag with no messages gives an empty list.
        for (ShadowLog.LogItem item : new ArrayList<ShadowLog.LogItem>(ShadowLog.getLogsForTag(tag))) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The calls into the native game stand-in. */
    public static List<String> nativeCalls() {
        // Entries read as name[arguments], for example "callScene[BattleScene]".
        return logs("cocos2dcpp");
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until tag has logged message. */
    public static void await(String tag, String message) throws InterruptedException {
        await(tag + " logs " + message, () -> logs(tag).contains(message));
    }

    /**
     * Runs the main looper until condition holds, for up to ten seconds (counted in sleeps: the
     * host's clock stands still).
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 20 ms sleep after each failed one make 10 s. The looper is idled before
        // every check, and a condition that already holds returns without sleeping.
        for (int i = 0; i < 500; i++, Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting until " + what);
    }

    /** A server on 127.0.0.1 that answers each request with reply and keeps its body. */
    public static final class Server implements AutoCloseable {
        public final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
        /**
         * reply and status are volatile because the test thread changes them while server threads
         * read them.
         */
        public volatile String reply;
        public volatile int status = 200;
        private final HttpServer server;

        public Server(String initialReply) throws IOException {
            reply = initialReply;
            // Port 0 lets the system pick a free port, and url reads it back from the bound
            // address.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path reaches this handler. It reads the whole body, queues it for the test,
            // and answers with the current status and reply.
            server.createContext("/", exchange -> {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    in.transferTo(body);
                }
                bodies.add(body.toString("UTF-8"));
                byte[] answer = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
