// Stand-in for the native game library: BelvevoRewardHelper's native initialisation.
package cocos2dcpp;

import com.norderia.zucksrewardhelper.BelvevoRewardHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BelvevoRewardHelper.class)
public class ShadowBelvevoRewardHelper {
    @Implementation
    protected static boolean nativeInit() {
        return true;
    }
}
