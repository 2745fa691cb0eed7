// Stand-in for the recorder SDK's upload entry: a(Context, ...) runs an upload task (l) off the
// main thread, and a(APICallback) lets it start only while the device has a network connection.
package com.melvodor.lobi.libnakamap.rec.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvodor.lobi.sdk.LobiCoreAPI;

public final class a {
    private static Context context = null;

    public static void a(Context ctx, LobiCoreAPI.APICallback callback, String filePath, String title,
            String description, long duration, String authToken, String mediaType, boolean isPublic,
            boolean isPrivate, boolean allowComments, boolean allowShare, boolean allowDownload,
            boolean isLive, boolean isDraft) {
        context = ctx.getApplicationContext();
        new Thread(new l(callback, filePath, title, description, duration, authToken, mediaType, isPublic,
                isPrivate, allowComments, allowShare, allowDownload, isLive, isDraft)).start();
    }

    static boolean a(LobiCoreAPI.APICallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        callback.onResult(-1, f.error("no network connection"));
        return false;
    }
}
