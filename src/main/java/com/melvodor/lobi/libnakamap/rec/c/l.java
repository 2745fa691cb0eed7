/*
 * Holds the arguments of one request (a file path, text fields, a duration, a token, a media type
 * and seven flags) together with a callback, so the request can run later as a Runnable. run()
 * first checks a.a(callback) and stops if it returns false; otherwise it wraps this task in an m
 * and passes it to f.a. n later reads every field back through parent.task and forwards them to
 * f.b.
 */
package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.sdk.LobiCoreAPI;

final class l
        implements Runnable
{
    /**
     * Passed to a.a as the gate in run(), then given by n as the last argument of f.b.
     */
    final LobiCoreAPI.APICallback callback;

    final String filePath;
    final String title;
    final String description;
    /**
     * Forwarded unchanged to f.b by n, next to the separate durationMs that n derives from its
     * code.
     */
    final long duration;
    final String authToken;
    final String mediaType;
    final boolean isPublic;
    final boolean isPrivate;
    final boolean allowComments;
    final boolean allowShare;
    final boolean allowDownload;
    final boolean isLive;
    final boolean isDraft;

    /**
     * Stores each argument as given, with no checks, so null strings reach f.b unchanged.
     */
    l(final LobiCoreAPI.APICallback callback,
               final String filePath,
               final String title,
               final String description,
               final long duration,
               final String authToken,
               final String mediaType,
               final boolean isPublic,
               final boolean isPrivate,
               final boolean allowComments,
               final boolean allowShare,
               final boolean allowDownload,
               final boolean isLive,
               final boolean isDraft)
    {
        this.callback = callback;
        this.filePath = filePath;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.authToken = authToken;
        this.mediaType = mediaType;
        this.isPublic = isPublic;
        this.isPrivate = isPrivate;
        this.allowComments = allowComments;
        this.allowShare = allowShare;
        this.allowDownload = allowDownload;
        this.isLive = isLive;
        this.isDraft = isDraft;
    }

    @Override
    public void run()
    {
        // When a.a(callback) is false nothing more runs. Otherwise an m holding this task is
        // handed to f.a.
        if (!a.a(callback))
            return;

        f.a(new m(this));
    }
}
