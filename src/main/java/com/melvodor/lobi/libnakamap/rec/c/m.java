/*
 * Callback for an API call made for task: a nonzero code goes straight to the callback held by
 * task, and code 0 reads the current user and passes task.filePath, that user and the file on to
 * f.a.
 */
package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCoreAPI;

import java.io.File;

import org.json.JSONObject;

class m
        implements LobiCoreAPI.APICallback
{
    final l task;

    m(final l task)
    {
        this.task = task;
    }

    @Override
    public void onResult(int code,
                         JSONObject data)
    {
        // Validate
        if (code != 0)
        {
            // The code and reply pass through unchanged, so the caller sees the failure as the API
            // reported it.
            task.callback.onResult(code, data);
            return;
        }

        // Get User Info
        final UserValue user = AccountDatastore.getCurrentUser();

        // Extract file info
        final File file = new File(task.filePath);
        // A missing file ends here without calling the caller's callback.
        if (!file.exists())
            return;
        f.a(task.filePath, new n(this, user, file));
    }
}
