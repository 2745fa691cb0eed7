/*
 * Declares the native bridge IabHelper relies on: the callbacks it reports each outcome to, and
 * getters supplying the SKU list, public key and the values posted after a consume.
 */
package com.norderia.iab;

public final class IabHelperImpl {

    static final native void onIabSetupFinishedFailed();

    static final native void onQueryInventoryFinishedFailed();

    static final native void onIabPurchaseFinishedFailed();

    static final native void onConsumeFinishedFailed();
    
    static final native void onStartAsyncOperationFailed();

    static final native void consumePurchaseFailedByResultCode();

    static final native void consumePurchaseFailedWhenPosting();

    static final native void onConsumeFinishedSucceeded();

    /**
     * Indexed by the purchase skuIndex and walked in order when consuming owned items.
     */
    static final native String[] getSkuList();

    static final native String getBase64PublicKey();

    static final native String getServerUri();

    static final native String getUid();

    static final native String getGid();

    static final native String getServerId();
    
}
