// Stand-in for the Play billing helper and the store behind it (a billing service). It answers
// unpaid: the inventory is empty and a purchase flow fails, unless a test's own call to setPaid
// has made a SKU owned. Billing is available unless a test's own call to setBillingAvailable says
// it is not. Answers reach the listeners on the main thread; a purchase flow starts the store's
// purchase activity and ends in handleActivityResult.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final String[] RESPONSE_DESC = { "OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Developer Error", "Error", "Item Already Owned", "Item not owned" };

    private static boolean billingAvailable = true;
    private static final Set<String> owned = new HashSet<String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String tag = "IabHelper";
    private boolean setupDone = false;
    private int purchaseRequestCode;
    private String purchaseSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx;
        // The key is only logged here. The library's IabHelper keeps it to verify each purchase's
        // signature.
        Log.i(tag, "created with public key " + base64PublicKey);
    }

    /** Tests only: whether the device has billing. */
    public static synchronized void setBillingAvailable(boolean available) {
        billingAvailable = available;
    }

    /** Tests only: the user has paid for sku and owns it until it is consumed. */
    public static synchronized void setPaid(String sku) {
        owned.add(sku);
    }

    public static String getResponseDesc(int code) {
        // Negative codes give Unknown here. The library's helper has texts for its own negative
        // error codes.
        return (code >= 0 && code < RESPONSE_DESC.length) ? code + ":" + RESPONSE_DESC[code] : code + ":Unknown";
    }

    public void enableDebugLogging(boolean enable, String logTag) {
        tag = logTag;
        Log.i(tag, "debug logging " + enable);
    }

    /**
     * There is no already-set-up check here. The library's helper throws IllegalStateException
     * when startSetup runs a second time.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final boolean available;
        synchronized (IabHelper.class) {
            available = billingAvailable;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupDone = available;
                Log.i(tag, "setup " + (available ? "done" : "failed: billing unavailable"));
                listener.onIabSetupFinished(new IabResult(available ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
            }
        });
    }

    /**
     * There is no busy check here. The library's helper throws IllegalStateException while another
     * async operation is still in progress.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                synchronized (IabHelper.class) {
                    for (String sku : owned) {
                        inventory.addPurchase(new Purchase(context.getPackageName(), sku));
                    }
                }
                Log.i(tag, "inventory queried");
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchaseListener = listener;
        Log.i(tag, "purchase flow for " + sku);
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
    }

    /**
     * Ends the purchase flow that requestCode started: it succeeds when the user came back with
     * RESULT_OK and has paid for the SKU. Returns false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This stub ignores data. The library's helper reads the purchase and its signature from
        // data and verifies them against the public key.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        boolean paid;
        synchronized (IabHelper.class) {
            paid = resultCode == Activity.RESULT_OK && owned.contains(purchaseSku);
        }
        Log.i(tag, "purchase of " + purchaseSku + (paid ? " paid" : " not paid"));
        if (paid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(context.getPackageName(), purchaseSku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed;
                synchronized (IabHelper.class) {
                    consumed = owned.remove(purchase.sku);
                }
                Log.i(tag, "consume " + purchase.sku + (consumed ? " done" : " failed: not owned"));
                listener.onConsumeFinished(purchase, new IabResult(consumed ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
            }
        });
    }

    public void dispose() {
        setupDone = false;
        purchaseListener = null;
        Log.i(tag, "disposed");
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
