package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCoreAPI;

import java.io.File;

class n
        implements f.a
{
    final m_2 c;
    final UserValue a;
    final File b;

    n(final m_2 parent,
                       final UserValue user,
                       final File file)
    {
        this.c = parent;
        this.a = user;
        this.b = file;
    }

    @Override
    public void a(int code)
    {
        // A negative code ends here without calling the callback.
        if (code < 0)
            return;
        // Integer division: 2500 gives 2 and 999 gives 0.
        final int durationMs = code / 1000;

        {
            final String filePath = c.a.b;
            final String title = c.a.c;
            final String description = c.a.d;
            final long duration = c.a.e;
            final String authToken = c.a.f_2;
            final String mediaType = c.a.g;
            final boolean isPublic = c.a.h;
            final boolean isPrivate = c.a.i;
            final boolean allowComments = c.a.j;
            final boolean allowShare = c.a.k;
            final boolean allowDownload = c.a.l;
            final boolean isLive = c.a.m;
            final boolean isDraft = c.a.n;
            // The user read in m_2 must be non-null here, or getToken throws NullPointerException.
            final String token = a.getToken();
            // The size is read now, when the listener fires, so a file deleted since the check
            // gives 0.
            final long fileSize = b.length();

            final LobiCoreAPI.APICallback callback = c.a.a_4;
            // Both durations are passed: e from the caller and durationMs derived from code.
            f.b(filePath,
                    title,
                    description,
                    duration,
                    authToken,
                    mediaType,
                    isPublic,
                    isPrivate,
                    allowComments,
                    allowShare,
                    allowDownload,
                    isLive,
                    isDraft,
                    token,
                    fileSize,
                    durationMs,
                    callback);
        }
    }
}
