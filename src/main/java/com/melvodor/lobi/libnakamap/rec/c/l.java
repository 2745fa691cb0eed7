package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.sdk.LobiCoreAPI;

/**
 * Holds the upload arguments and callback unchanged, so a later step can read them as fields.
 */
final class l
        implements Runnable
{
    final LobiCoreAPI.APICallback a_4;

    final String b;
    final String c;
    final String d;
    final long e;
    final String f_2;
    final String g;
    final boolean h;
    final boolean i;
    final boolean j;
    final boolean k;
    final boolean l;
    final boolean m;
    final boolean n;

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
        this.a_4 = callback;
        this.b = filePath;
        this.c = title;
        this.d = description;
        this.e = duration;
        this.f_2 = authToken;
        this.g = mediaType;
        this.h = isPublic;
        this.i = isPrivate;
        this.j = allowComments;
        this.k = allowShare;
        this.l = allowDownload;
        this.m = isLive;
        this.n = isDraft;
    }

    @Override
    public void run()
    {
        // When a.a(a_4) is false nothing more runs. Otherwise an m_2 holding this task is handed
        // to f.a.
        if (!a.a(a_4))
            return;

        f.a(new m_2(this));
    }
}
