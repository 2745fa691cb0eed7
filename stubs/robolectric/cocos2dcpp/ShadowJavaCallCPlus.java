// Stand-in for the native game library: the scene change.
package cocos2dcpp;

import com.torbezo.mikepochi.JavaCallCPlus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JavaCallCPlus.class)
public class ShadowJavaCallCPlus {
    @Implementation
    protected static void callScene(String strScene) {
        NativeGame.callback("callScene", strScene);
    }
}
