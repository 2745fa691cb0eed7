// Stand-in for the native game library: the reward bridge's settings.
package cocos2dcpp;

import com.norderia.zucksrewardhelper.BelvevoRewardHelperImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BelvevoRewardHelperImpl.class)
public class ShadowBelvevoRewardHelperImpl {
    @Implementation
    protected static int getVersion() {
        return Integer.parseInt(NativeGame.get("reward.getVersion"));
    }

    @Implementation
    protected static String getGid() {
        return NativeGame.get("reward.getGid");
    }

    @Implementation
    protected static String getSid() {
        return NativeGame.get("reward.getSid");
    }

    @Implementation
    protected static String getPublisherID() {
        return NativeGame.get("reward.getPublisherID");
    }

    @Implementation
    protected static String getSecurityKey() {
        return NativeGame.get("reward.getSecurityKey");
    }

    @Implementation
    protected static String getUid() {
        return NativeGame.get("reward.getUid");
    }
}
