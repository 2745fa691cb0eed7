/*
 * Bridges native code to the Facebook Android SDK through static methods. The public request
 * methods pack their arguments into Messages and post them to a Handler, and handleMessage does
 * the session and Graph API work on that Handler's thread. Results go back through the native
 * callbacks, either from Graph request callbacks or from statusCallback, which reports each
 * session state change as a small integer from getSessionState. All state is static and shared:
 * one activity, one saved Bundle, one Session and the last permission list. setActivity must run
 * first, because it creates both the session and the handler.
 */
package com.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.HttpMethod;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacebookSDK
{
	/**
	 * Log tag used by the share callback; the user-info error is logged under its own literal tag
	 * instead.
	 */
	private final static String TAG = "com.example.sportsgame";
	/**
	 * Values of Message.what that choose a branch in handleMessage; each request method ends by
	 * sending one of them.
	 */
	static final int HANDLER_MSG_OPENSESSION           = 1;
	static final int HANDLER_MSG_GETUSERINFO           = 2;
	static final int HANDLER_MSG_LOGIN                 = 3;
	static final int HANDLER_MSG_LOGOUT                = 4;
	static final int HANDLER_MSG_SHARELINKWITHAPICALLS = 5;
	
    static Activity activity = null;
    // A handle to save current session.
    static Bundle savedInstanceState = null;
    
    /**
     * Null until setActivity runs, and every request method sends through it, so calling one
     * earlier throws NullPointerException.
     */
    private static Handler handler = null;
    
    /**
     * The one session shared by all handler branches; logout sets it to null, and the next branch
     * that needs a session restores or creates one.
     */
    static Session session = null;
    
    /**
     * Holds the latest share parameters and is cleared after a share completes, but the request
     * itself reads the message's own Bundle.
     */
    static Bundle shareParam = null;

    /**
     * Starts empty, is replaced by each open-session message and is reused unchanged by the login
     * branch.
     */
    static List<String> permissions = new ArrayList<String>();
    /**
     * Publish permission a share needs; it is checked against the session's granted permissions
     * before posting.
     */
    static final List<String> PERMISSIONS =
        Arrays.asList("publish_actions");

    public FacebookSDK()
    {
    }
    
    /**
     * Call this before any request method. A session that already exists is kept, so a later call
     * with a new Bundle does not restore from it.
     */
    public static void setActivity(Activity act, Bundle bundle)
    {
        activity = act;
        savedInstanceState = bundle;
        // Try to restore a session object from storage. Note that calling
        // restoreSession on a fresh install of your app will result in a null
        // session. You can then call Session.openActiveSession to request a
        // session (which will ask the user for permission).
        if (session == null) {
            // A restore is tried only when a saved Bundle exists; if it yields nothing, a fresh
            // unopened session is created, so session is non-null on return.
            if (savedInstanceState != null) {
                session = Session.restoreSession(
                    activity,
                    null, 
                    statusCallback,
                    savedInstanceState);
            }
            if (session == null) {
                session = new Session(activity);
            }
        }
		
		// The no-argument Handler binds to the Looper of the thread that calls setActivity, so
		// every branch below runs on that thread; without a Looper the constructor throws. Each
		// call replaces the handler.
		handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                case HANDLER_MSG_OPENSESSION:
                    {
                        @SuppressWarnings("unchecked")
                        List<String> objs = (List<String>)msg.obj;
                        // Stored in the field so that a later login which finds a cached token
                        // reopens with the same list.
                        permissions = objs;
                        // Try to restore a session object from storage. Note that calling
                        // restoreSession on a fresh install of your app will result in a null
                        // session. You can then call Session.openActiveSession to request a
                        // session (which will ask the user for permission). A closed session
                        // cannot open again, so it is replaced too.
                        if (session == null || session.isClosed()) {
                            if (savedInstanceState != null) {
                                session = Session.restoreSession(
                                    activity,
                                    null, 
                                    statusCallback,
                                    savedInstanceState);
                            }
                            if (session == null) {
                                session = new Session(activity);
                            }
                        }
                        
                        // An unopened session starts a read login with these permissions; an open
                        // one reports its state at once with an empty error, so the native side
                        // gets an answer either way.
                        if (!session.isOpened())
                        {
                            Session.OpenRequest openReq = new Session.OpenRequest(activity);
                            openReq.setCallback(statusCallback);
                            openReq.setPermissions(permissions);
                            
                            session.openForRead(openReq);
                        }
                        else
                        {
                            onOpenCompleted(getSessionState(), "");
                        }
                    }
                    break;

                case HANDLER_MSG_GETUSERINFO:
                    {
                        // Make an API call to get user data and define a 
                        // new callback to handle the response.
                        Request request = Request.newMeRequest(session, 
                            new Request.GraphUserCallback() {
                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                GraphObject graphObject = response.getGraphObject();
                                FacebookRequestError error = response.getError();
                                
                                // A missing response object or field yields an empty string, so
                                // the eleven field values passed on are never null.
                                String strID = getStringFromGraphObject(graphObject, "id");
                                String strName = getStringFromGraphObject(graphObject, "name");
                                String strFirstName = getStringFromGraphObject(graphObject, "first_name");
                                String strMiddleName = getStringFromGraphObject(graphObject, "middle_name");
                                String strLastName = getStringFromGraphObject(graphObject, "last_name");
                                String strLink = getStringFromGraphObject(graphObject, "link");
                                String strUserName = getStringFromGraphObject(graphObject, "username");
                                String strBirthday = getStringFromGraphObject(graphObject, "birthday");
                                String strUpdatedTime = getStringFromGraphObject(graphObject, "updated_time");
                                String strLocale = getStringFromGraphObject(graphObject, "locale");
                                String strGender = getStringFromGraphObject(graphObject, "gender");
                                String errMsgString = "";
                                // The error text stays empty on success; on failure it is logged
                                // and sent along with whatever fields were read.
                                if (error != null)
                                {
                                    errMsgString = error.getErrorMessage();
                                    Log.i("Facebook Error", errMsgString);
                                }
                                
                                onGetUserInfoCompleted(strID, strName, strFirstName, strMiddleName, strLastName,
                                                       strLink, strUserName, strBirthday, strUpdatedTime,
                                                       strLocale, strGender, errMsgString);
                            }
                        });
                        request.executeAsync();
                    }
                    break;

                case HANDLER_MSG_LOGIN:
                    if (session == null) {
                        if (savedInstanceState != null) {
                            session = Session.restoreSession(
                                activity,
                                null, 
                                statusCallback,
                                savedInstanceState);
                        }
                        if (session == null) {
                            session = new Session(activity);
                        }
                    }
                    
                  // A cached token is available: open the session with it.
                  if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    openSession(permissions);
                  } else {
                    // Open a fresh session for reading, or reopen the active one once it was opened or closed.
                        if (!session.isOpened() && !session.isClosed()) {
                            Session.OpenRequest openReq = new Session.OpenRequest(activity);
                            openReq.setCallback(statusCallback);
                            openReq.setPermissions(permissions);
                            
                            session.openForRead(openReq);
                        } else {
                          // Passing true lets the login UI appear, and the returned session
                          // replaces the shared one.
                          session = Session.openActiveSession(activity, true, statusCallback);
                        }
                  }
                    break;

                case HANDLER_MSG_LOGOUT:
                {
                    if (session == null) {
                        if (savedInstanceState != null) {
                            session = Session.restoreSession(
                                activity,
                                null, 
                                statusCallback,
                                savedInstanceState);
                        }
                        if (session == null) {
                            session = new Session(activity);
                        }
                    }

                    // Clearing the token means the next login cannot reopen from it, and dropping
                    // the reference makes the next branch build a new session; an already closed
                    // session is left as it is.
                    if (!session.isClosed()) {
                        session.closeAndClearTokenInformation();
                        session = null;
                    }
                }
                    break;

                case HANDLER_MSG_SHARELINKWITHAPICALLS:
                    {
                        // With no session the share is dropped and no completion callback fires.
                        if (session != null) {
                            List<String> permissions = session.getPermissions();
                            // Example: if only [email] is granted, publish_actions is missing, so
                            // publish permission is requested and handleMessage returns without
                            // posting; the caller must share again once it is granted.
                            if (!isSubsetOf(PERMISSIONS, permissions)) {
                                Session.NewPermissionsRequest newPermissionsRequest = new Session
                                    .NewPermissionsRequest(activity, PERMISSIONS);
                                session.requestNewPublishPermissions(newPermissionsRequest);
                                return;
                            }
                    
                            Request.Callback callback= new Request.Callback() {
                                @Override
                                public void onCompleted(Response response) {
                                    GraphObject graphObject = response.getGraphObject();
                                    JSONObject graphResponse = graphObject != null
                                                               ? graphObject.getInnerJSONObject()
                                                               : null;
                                    FacebookRequestError error = response.getError();
                                    try
                                    {
                                        // A failed request has no graph object and gives an empty
                                        // post id; a response without an id makes getString throw,
                                        // which skips the native callback and leaves shareParam
                                        // set.
                                        String postId = graphResponse != null ? graphResponse.getString("id") : "";
                                        String errMsgString = "";
                                        
                                        if (error != null)
                                        {
                                            errMsgString = error.getErrorMessage();
                                            Log.i(TAG, errMsgString);
                                        }
                                        
                                        onSharedLinkWithAPICallsCompleted(postId, errMsgString);
                                        shareParam = null;
                                    }
                                    catch (JSONException e)
                                    {
                                        Log.i(TAG, "JSON error "+ e.getMessage());
                                    }
                                }
                            };

                            // Each message carries the parameters of its own shareLinkWithAPICalls call.
                            Request request = new Request(session, "me/feed", (Bundle)msg.obj, 
                                    HttpMethod.POST, callback);

                            // The request runs as an async task, and the callback above reports
                            // its outcome.
                            RequestAsyncTask task = new RequestAsyncTask(request);
                            task.execute();
                        }
                    }
                    break;

                default:
                    break;
                }
            }
        };
    }
    
    /**
     * Returns the property as a String, or an empty string when the object or the property is
     * null; a property of another type makes the cast throw ClassCastException.
     */
    public static String getStringFromGraphObject(GraphObject graphObject, String key)
    {
        String result = "";
        
        if (graphObject == null)
        {
            return result;
        }
        
        Object obj = graphObject.getProperty(key);
        
        if (obj == null)
        {
            return result;
        }
        result = (String)obj;
        
        return result;
    }

    /**
     * Returns an empty string when there is no session, for example after logout.
     */
    public static String getToken() {
      if (session != null) {
        return session.getAccessToken();
      } else {
        return "";
      }
    }

    /**
     * Reports openness as 1 or 0; a missing session counts as not open.
     */
    public static int isOpen() {
      if (session == null) {
        return 0;
      } else {
        return session.isOpened() ? 1 : 0;
      }
    }

    /**
     * Maps the session state to the codes listed on onOpenCompleted, so OPENED_TOKEN_UPDATED gives
     * 4. A null session or any unlisted state gives 0, the same code as CREATED.
     */
    public static int getSessionState() {
        int result = 0;
        
        if (session != null)
        {
            switch (session.getState())
            {
            case CREATED:
                result = 0;
                break;
                
            case CREATED_TOKEN_LOADED:
                result = 1;
                break;
                
            case OPENING:
                result = 2;
                break;
                
            case OPENED:
                result = 3;
                break;
                
            case OPENED_TOKEN_UPDATED:
                result = 4;
                break;
                
            case CLOSED_LOGIN_FAILED:
                result = 5;
                break;
                
            case CLOSED:
                result = 6;
                break;
                
            default:
                break;
            }
            
        }
        
        return result;
    }

    // Facebook APIs
    public static void openSession(List<String> permissions)
    {
        // Posting defers the work to the handler's thread, and the list reaches the handler as the
        // message object.
        Message msgObj = new Message();
        msgObj.what = HANDLER_MSG_OPENSESSION;
        msgObj.obj = permissions;
        handler.sendMessage(msgObj);
    }
    
    /**
     * Splits on semicolons, so "email;user_friends" becomes two permissions and an empty string
     * becomes an empty list. The split list is fixed-size, and a null argument throws at length().
     */
    public static void openSession(String permissions)
    {
        List<String> list = new ArrayList<String>();
        if (permissions.length() > 0)
        {
            String[] strList = permissions.split(";");
            list = Arrays.asList(strList);
        }
        openSession(list);
    }

    /**
     * The reply arrives later through onGetUserInfoCompleted.
     */
    public static void getUserInfo()
    {
        Message msgObj = new Message();
        msgObj.what = HANDLER_MSG_GETUSERINFO;
        handler.sendMessage(msgObj);
    }

    /**
     * The outcome arrives through statusCallback as the session changes state.
     */
    public static void login()
    {
        Message msgObj = new Message();
        msgObj.what = HANDLER_MSG_LOGIN;
        handler.sendMessage(msgObj);
    }

    public static void logout()
    {
        Message msgObj = new Message();
        msgObj.what = HANDLER_MSG_LOGOUT;
        handler.sendMessage(msgObj);
    }
    
    /**
     * Builds the Graph feed parameters and leaves out each empty argument, so a call with only a
     * link URL posts just link; a null argument throws NullPointerException at its length check.
     */
    public static void shareLinkWithAPICalls(String strName, String strCaption, String strDescription, String strLinkURL, String strPictureURL)
    {
        // This local bundle shadows the static shareParam field, which the handler thread clears.
        // It is stored there only when complete, and the message hands it on.
        Bundle shareParam = new Bundle();
        
        if (strName.length() > 0)
        {
            shareParam.putString("name", strName);
        }
        
        if (strCaption.length() > 0)
        {
            shareParam.putString("caption", strCaption);
        }

        if (strDescription.length() > 0)
        {
            shareParam.putString("description", strDescription);
        }

        if (strLinkURL.length() > 0)
        {
            shareParam.putString("link", strLinkURL);
        }

        if (strPictureURL.length() > 0)
        {
            shareParam.putString("picture", strPictureURL);
        }
        
        // The same Bundle goes into both the field and the message, so a later call replaces the
        // field without changing what an earlier message posts.
        FacebookSDK.shareParam = shareParam;
        Message msgObj = new Message();
        msgObj.what = HANDLER_MSG_SHARELINKWITHAPICALLS;
        msgObj.obj = shareParam;
        handler.sendMessage(msgObj);
    }
    
    // JNI Callbacks
    /**
     * 
     * @param state 0: CREATED, 1: CREATED_TOKEN_LOADED, 2: OPENING, 3: OPENED, 4: OPENED_TOKEN_UPDATED
     *              5: CLOSED_LOGIN_FAILED, 6: CLOSED
     */
    static native void onOpenCompleted(int state, String errMsg);
    
    /**
     * These methods are declared native, so their bodies come from a loaded native library;
     * calling one before it is loaded throws UnsatisfiedLinkError.
     */
    static native void onGetUserInfoCompleted(String strID,
                                              String strName,
                                              String strFirstName,
                                              String strMiddleName,
                                              String strLastName,
                                              String strLink,
                                              String strUserName,
                                              String strBirthday,
                                              String strUpdatedTime,
                                              String strLocale,
                                              String strGender,
                                              String errMsg);
    /**
     * Receives the new post id, or an empty id together with the Graph error text when the post
     * fails.
     */
    static native void onSharedLinkWithAPICallsCompleted(String strPostId, String errMsg);
    
    /**
     * Empty override; it adds no cleanup.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void finalize()
    { }
    
    /**
     * Passed to every restore and open request in this class, so each state change reaches
     * onOpenCompleted with its mapped code. The error is empty when there is no exception, but it
     * can be null when the exception has no message.
     */
    static Session.StatusCallback statusCallback = 
        new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onOpenCompleted(getSessionState(), (exception == null) ? "" : exception.getMessage());
        }
    };

    /**
     * True when each element of subset is in superset, and always true for an empty subset; for
     * example, [publish_actions] against [email, publish_actions] gives true.
     */
    static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Empty lifecycle hooks; nothing here depends on start or stop.
     */
    public static void onStart() {
    }
    public static void onStop() {
    }
    
    /**
     * Passes the login activity's result to the session so that a pending open can finish.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // After logout there is no session and no login to finish.
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }
    
    /**
     * Writes the session into the Bundle that setActivity can later restore from.
     */
    public static void onSaveInstanceState(Bundle outState) {
        Session.saveSession(session, outState);
    }
  
}
