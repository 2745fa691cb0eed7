// Stand-in for the native game library: IabHelper's native initialisation.
package cocos2dcpp;

import com.norderia.iab.IabHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IabHelper.class)
public class ShadowIabHelper {
    @Implementation
    protected static boolean nativeInit() {
        return true;
    }
}
