/*
 * Robolectric tests of the FacebookSDK static bridge: opening sessions with permissions, logout
 * and login, restoring a saved session, reading the profile and sharing a link. Results are read
 * from the native calls, logged as name[arguments], and from the bridge's static session and
 * getters.
 */
package com.sdk.facebook;

import static com.torbezo.mikepochi.GameHost.idle;
import static com.torbezo.mikepochi.GameHost.logs;
import static com.torbezo.mikepochi.GameHost.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.torbezo.mikepochi.CatVSDog;
import com.torbezo.mikepochi.GameHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookSDKTest {

    private static String last(List<String> calls) {
        // Returns the newest entry; an empty list throws.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void openSessionOpensWithThePermissionsAndReportsAnOpenOneAtOnce() throws Exception {
        GameHost.start();
        // The string is split on ';' into [email, user_friends]. The open is reported as
        // onOpenCompleted with 3 and an empty second argument, and isOpen answers 1.
        FacebookSDK.openSession("email;user_friends");
        idle();
        assertEquals(Arrays.asList("onOpenCompleted[3, ]"), nativeCalls());
        assertEquals(Arrays.asList("email", "user_friends"), FacebookSDK.session.getPermissions());
        assertEquals(1, FacebookSDK.isOpen());

        // Opening again while already open reports the same completion at once.
        FacebookSDK.openSession(Arrays.asList("email"));
        idle();
        assertEquals(Arrays.asList("onOpenCompleted[3, ]", "onOpenCompleted[3, ]"), nativeCalls());

        GameHost.start();
        // After GameHost.start clears the session, an empty string opens with no permissions.
        FacebookSDK.openSession("");
        idle();
        assertTrue(FacebookSDK.session.getPermissions().isEmpty());
    }

    @Test
    public void logoutClearsTheSessionAndLoginRestoresASavedOne() throws Exception {
        CatVSDog activity = GameHost.start().get();
        // getSessionState is 0 before any login. Logout brings isOpen back to 0 and the token to
        // the empty string.
        assertEquals(0, FacebookSDK.getSessionState());
        FacebookSDK.login();
        idle();
        String first = FacebookSDK.getToken();
        FacebookSDK.logout();
        idle();
        assertEquals(0, FacebookSDK.isOpen());
        assertEquals("", FacebookSDK.getToken());
        // A canceled result for request 1 passes through the activity first, and the next login
        // then opens with a different token.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        FacebookSDK.login();
        idle();
        assertEquals(3, FacebookSDK.getSessionState());
        assertNotEquals(first, FacebookSDK.getToken());

        FacebookSDK.logout();
        FacebookSDK.openSession("email");
        idle();
        String token = FacebookSDK.getToken();
        Bundle saved = new Bundle();
        // The open session is saved to a Bundle and the static session cleared. setActivity with
        // the Bundle restores it at state 1, and login then opens it at state 3 with the saved
        // token and permissions.
        FacebookSDK.onSaveInstanceState(saved);
        FacebookSDK.session = null;
        FacebookSDK.setActivity(activity, saved);
        assertEquals(1, FacebookSDK.getSessionState());
        FacebookSDK.login();
        idle();
        assertEquals(3, FacebookSDK.getSessionState());
        assertEquals(token, FacebookSDK.getToken());
        assertEquals(Arrays.asList("email"), FacebookSDK.session.getPermissions());
    }

    @Test
    public void getUserInfoAnswersTheProfileOrTheError() throws Exception {
        GameHost.start();
        FacebookSDK.getUserInfo();
        idle();
        // Without a session, every profile argument is empty and the last one carries an error
        // starting "An open session".
        assertTrue(last(nativeCalls()).startsWith("onGetUserInfoCompleted[, , , , , , , , , , , An open session"));

        FacebookSDK.openSession("");
        idle();
        FacebookSDK.getUserInfo();
        idle();
        assertEquals("onGetUserInfoCompleted[100004567890123, Mike Pochi, Mike, , Pochi, http://localhost/mike.pochi, "
                + "mike.pochi, 01/02/1990, 2014-05-01T10:00:00+0000, ja_JP, male, ]", last(nativeCalls()));
    }

    @Test
    public void shareAsksForPublishPermissionThenPostsTheNonEmptyFields() throws Exception {
        GameHost.start();
        FacebookSDK.openSession("");
        idle();
        // The arguments are name, an empty caption, description, link and an empty picture. A
        // session opened without publish permission first asks for it, reports onOpenCompleted
        // with 4, and posts nothing.
        FacebookSDK.shareLinkWithAPICalls("Cat VS Dog", "", "My score", "http://localhost/game", "");
        idle();
        assertEquals("onOpenCompleted[4, ]", last(nativeCalls()));
        assertTrue(logs("FacebookRequest").isEmpty());
        FacebookSDK.openSession("");
        idle();
        assertEquals("onOpenCompleted[4, ]", last(nativeCalls()));

        // Now the share is posted. The request log's second word is the post id, only non-empty
        // fields are sent, and the completion carries that id with an empty error.
        FacebookSDK.shareLinkWithAPICalls("Cat VS Dog", "", "My score", "http://localhost/game", "");
        idle();
        String posted = logs("FacebookRequest").get(0);
        String postId = posted.split(" ")[1];
        assertTrue(posted.contains("\"name\":\"Cat VS Dog\"") && posted.contains("\"description\":\"My score\""));
        assertFalse(posted.contains("caption") || posted.contains("picture"));
        assertEquals("onSharedLinkWithAPICallsCompleted[" + postId + ", ]", last(nativeCalls()));
    }
}
