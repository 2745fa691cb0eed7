// Stand-in for the Facebook SDK 3.x Graph request (a sign-in service). "me" answers the signed-in
// user's profile from profile.properties; a POST to "me/feed" with publish_actions keeps the post
// and answers its new id. Without an open session, or a feed post without publish_actions, it
// answers an error.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static final String TAG = "FacebookRequest";
    private static final List<Bundle> feed = new ArrayList<Bundle>();

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(Response response) {
                GraphObject graphObject = response.getGraphObject();
                callback.onCompleted(graphObject == null ? null : new GraphUser(graphObject.getInnerJSONObject()), response);
            }
        });
    }

    public final RequestAsyncTask executeAsync() {
        // Here the whole request runs on the main thread. The SDK's task does the network work in
        // the background and calls back on the UI thread.
        return new RequestAsyncTask(this).execute();
    }

    final void run() {
        Response response;
        try {
            response = answer();
        } catch (JSONException | IOException e) {
            response = new Response(null, new FacebookRequestError(e.getMessage()));
        }
        callback.onCompleted(response);
    }

    private Response answer() throws JSONException, IOException {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError("An open session is required for " + graphPath));
        }
        JSONObject profile = profile();
        if (graphPath.equals("me") && httpMethod == HttpMethod.GET) {
            return new Response(new GraphObject(profile), null);
        }
        if (graphPath.equals("me/feed") && httpMethod == HttpMethod.POST) {
            if (!session.getPermissions().contains("publish_actions")) {
                return new Response(null, new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
            }
            JSONObject post = new JSONObject();
            for (String key : parameters.keySet()) {
                post.put(key, parameters.getString(key));
            }
            String id;
            synchronized (feed) {
                feed.add(new Bundle(parameters));
                id = profile.getString("id") + "_" + feed.size();
            }
            Log.i(TAG, "posted " + id + " " + post);
            return new Response(new GraphObject(new JSONObject().put("id", id)), null);
        }
        // Any other path or method gets an error here. The SDK would send it to the Graph API.
        return new Response(null, new FacebookRequestError("Unsupported request: " + httpMethod + " " + graphPath));
    }

    private static JSONObject profile() throws JSONException, IOException {
        Properties properties = new Properties();
        InputStream in = Request.class.getResourceAsStream("profile.properties");
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        JSONObject profile = new JSONObject();
        for (String name : properties.stringPropertyNames()) {
            profile.put(name, properties.getProperty(name));
        }
        return profile;
    }
}
