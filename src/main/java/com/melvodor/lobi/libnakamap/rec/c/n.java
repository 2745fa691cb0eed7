/*
 * Acts as the f.a callback built with the parent m, a user and a file. When a(code) gets a
 * non-negative code, it derives durationMs, reads the user's token and the file's length, and
 * calls f.b. The call passes every l field reached through parent.task, then those three values,
 * then the task's callback.
 */
package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.libnakamap.value.UserValue;

import java.io.File;

class n
        implements f.a
{
    final m parent;
    final UserValue user;
    final File file;

    n(final m parent,
                       final UserValue user,
                       final File file)
    {
        this.parent = parent;
        this.user = user;
        this.file = file;
    }

    @Override
    public void a(int code)
    {
        // A negative code such as -1 ends the call here, so f.b is never reached and the callback
        // gets nothing from this path.
        if (code < 0)
            return;
        // Integer division truncates: a code of 2500 gives 2, and 999 gives 0.
        final int durationMs = code / 1000;

        // The user read in m must be non-null here, or getToken throws NullPointerException.
        final String token = user.getToken();
        // File.length() returns 0 when the file does not exist, so a missing file is passed on as
        // size 0.
        final long fileSize = file.length();

        // Both durations are passed: duration from the caller and durationMs derived from code.
        f.b(parent.task.filePath,
                parent.task.title,
                parent.task.description,
                parent.task.duration,
                parent.task.authToken,
                parent.task.mediaType,
                parent.task.isPublic,
                parent.task.isPrivate,
                parent.task.allowComments,
                parent.task.allowShare,
                parent.task.allowDownload,
                parent.task.isLive,
                parent.task.isDraft,
                token,
                fileSize,
                durationMs,
                parent.task.callback);
    }
}
