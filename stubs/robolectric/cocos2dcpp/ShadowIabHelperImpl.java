// Stand-in for the native game library: the billing bridge's settings and callbacks.
package cocos2dcpp;

import com.norderia.iab.IabHelperImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IabHelperImpl.class)
public class ShadowIabHelperImpl {
    @Implementation
    protected static void onIabSetupFinishedFailed() {
        NativeGame.callback("onIabSetupFinishedFailed");
    }

    @Implementation
    protected static void onQueryInventoryFinishedFailed() {
        NativeGame.callback("onQueryInventoryFinishedFailed");
    }

    @Implementation
    protected static void onIabPurchaseFinishedFailed() {
        NativeGame.callback("onIabPurchaseFinishedFailed");
    }

    @Implementation
    protected static void onConsumeFinishedFailed() {
        NativeGame.callback("onConsumeFinishedFailed");
    }

    @Implementation
    protected static void onStartAsyncOperationFailed() {
        NativeGame.callback("onStartAsyncOperationFailed");
    }

    @Implementation
    protected static void consumePurchaseFailedByResultCode() {
        NativeGame.callback("consumePurchaseFailedByResultCode");
    }

    @Implementation
    protected static void consumePurchaseFailedWhenPosting() {
        NativeGame.callback("consumePurchaseFailedWhenPosting");
    }

    @Implementation
    protected static void onConsumeFinishedSucceeded() {
        NativeGame.callback("onConsumeFinishedSucceeded");
    }

    @Implementation
    protected static String[] getSkuList() {
        return NativeGame.get("iab.getSkuList").split(",");
    }

    @Implementation
    protected static String getBase64PublicKey() {
        return NativeGame.get("iab.getBase64PublicKey");
    }

    @Implementation
    protected static String getServerUri() {
        return NativeGame.get("iab.getServerUri");
    }

    @Implementation
    protected static String getUid() {
        return NativeGame.get("iab.getUid");
    }

    @Implementation
    protected static String getGid() {
        return NativeGame.get("iab.getGid");
    }

    @Implementation
    protected static String getServerId() {
        return NativeGame.get("iab.getServerId");
    }
}
