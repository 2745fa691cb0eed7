package com.melvodor.lobi.libnakamap.rec.c;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.LobiCoreAPI;

import java.io.File;

import org.json.JSONObject;

class m_2
        implements LobiCoreAPI.APICallback
{
    final l a;

    m_2(final l task)
    {
        this.a = task;
    }

    @Override
    public void onResult(int code,
                         JSONObject data)
    {
        // Validate
        if (code != 0)
        {
            a.a_4.onResult(code, data);
            return;
        }

        // Get User Info
        final UserValue user = AccountDatastore.getCurrentUser();

        // Extract file info
        final File file = new File(a.b);
        // A missing file ends here without calling the caller's callback.
        if (!file.exists())
            return;
        final f.a listener = new n(this, user, file);
        f.a(a.b, listener);
    }
}
