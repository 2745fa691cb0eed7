// Stand-in for the native game library: the Facebook bridge's callbacks.
package cocos2dcpp;

import com.sdk.facebook.FacebookSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookSDK.class)
public class ShadowFacebookSDK {
    @Implementation
    protected static void onOpenCompleted(int state, String errMsg) {
        NativeGame.callback("onOpenCompleted", state, errMsg);
    }

    @Implementation
    protected static void onGetUserInfoCompleted(String strID, String strName, String strFirstName, String strMiddleName,
            String strLastName, String strLink, String strUserName, String strBirthday, String strUpdatedTime,
            String strLocale, String strGender, String errMsg) {
        NativeGame.callback("onGetUserInfoCompleted", strID, strName, strFirstName, strMiddleName, strLastName, strLink,
                strUserName, strBirthday, strUpdatedTime, strLocale, strGender, errMsg);
    }

    @Implementation
    protected static void onSharedLinkWithAPICallsCompleted(String strPostId, String errMsg) {
        NativeGame.callback("onSharedLinkWithAPICallsCompleted", strPostId, errMsg);
    }
}
