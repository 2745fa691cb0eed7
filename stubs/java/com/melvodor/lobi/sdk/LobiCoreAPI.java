// Stand-in for the recorder SDK's core API: the callback of its calls (code 0 is success).
package com.melvodor.lobi.sdk;

import org.json.JSONObject;

public class LobiCoreAPI {
    public interface APICallback {
        void onResult(int code, JSONObject data);
    }
}
