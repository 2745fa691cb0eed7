// Stand-in for the recorder SDK's upload steps: the account check, the video's length (in
// microseconds, from its video track's format) and the upload itself, a multipart POST of the file
// and its fields to the system property lobi.upload_url (this machine by default).
package com.melvodor.lobi.libnakamap.rec.c;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCoreAPI;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class f {
    private static final String TAG = "com.melvodor.lobi.rec";

    interface a {
        void a(int code);
    }

    static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void a(LobiCoreAPI.APICallback callback) {
        UserValue user = AccountDatastore.getCurrentUser();
        if (user == null) {
            callback.onResult(401, error("not signed in"));
            return;
        }
        try {
            callback.onResult(0, new JSONObject().put("name", user.getName()));
        } catch (JSONException e) {
            callback.onResult(-1, error(e.getMessage()));
        }
    }

    static void a(final String path, final a listener) {
        new Thread() {
            @Override
            public void run() {
                int code = -1;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    for (int i = 0; i < extractor.getTrackCount() && code < 0; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_DURATION)) {
                            code = (int) format.getLong(MediaFormat.KEY_DURATION);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "cannot read " + path + ": " + e);
                } finally {
                    extractor.release();
                }
                listener.a(code);
            }
        }.start();
    }

    static void b(String filePath, String title, String description, long duration, String authToken,
            String mediaType, boolean isPublic, boolean isPrivate, boolean allowComments, boolean allowShare,
            boolean allowDownload, boolean isLive, boolean isDraft, String token, long fileSize, int durationMs,
            LobiCoreAPI.APICallback callback) {
        ContentType text = ContentType.create("text/plain", "UTF-8");
        HttpPost post = new HttpPost(System.getProperty("lobi.upload_url", "http://localhost:8080/upload"));
        post.setEntity(MultipartEntityBuilder.create()
                .addBinaryBody("video", new File(filePath), ContentType.create(mediaType), new File(filePath).getName())
                .addTextBody("title", title, text)
                .addTextBody("description", description, text)
                .addTextBody("duration", String.valueOf(duration))
                .addTextBody("auth_token", authToken)
                .addTextBody("public", String.valueOf(isPublic))
                .addTextBody("private", String.valueOf(isPrivate))
                .addTextBody("allow_comments", String.valueOf(allowComments))
                .addTextBody("allow_share", String.valueOf(allowShare))
                .addTextBody("allow_download", String.valueOf(allowDownload))
                .addTextBody("live", String.valueOf(isLive))
                .addTextBody("draft", String.valueOf(isDraft))
                .addTextBody("token", token)
                .addTextBody("file_size", String.valueOf(fileSize))
                .addTextBody("duration_ms", String.valueOf(durationMs))
                .build());
        int code;
        JSONObject data;
        try {
            HttpResponse response = new DefaultHttpClient().execute(post);
            int status = response.getStatusLine().getStatusCode();
            code = status == 200 ? 0 : status;
            data = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (IOException | JSONException e) {
            code = -1;
            data = error(e.getMessage());
        }
        Log.i(TAG, "upload of " + filePath + " answered " + code);
        callback.onResult(code, data);
    }
}
