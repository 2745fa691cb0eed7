// Stand-in for the native game library libcocos2dcpp (the cocos2d-x game, C++): the shadows in this
// folder answer the Java side's native methods. Each getter answers its value from
// cocos2dcpp.properties, overridden by a system property of the same name; each callback into the
// game is logged under the tag cocos2dcpp with its arguments.
package cocos2dcpp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

public final class NativeGame {
    public static final String TAG = "cocos2dcpp";
    private static final Properties settings = new Properties();

    static {
        try (InputStream in = NativeGame.class.getResourceAsStream("cocos2dcpp.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String get(String name) {
        return System.getProperty(name, settings.getProperty(name));
    }

    static void callback(String name, Object... args) {
        Log.i(TAG, name + Arrays.toString(args));
    }
}
