/*
 * Drives in-app billing on behalf of native code: one shared instance wraps the billing library
 * helper and is its listener for the setup, inventory, purchase and consume callbacks.
 * handleCreate must run first, then startupSetup; successful setup queries the inventory, and each
 * owned SKU from the native list is consumed. A purchase started by purchase comes back through
 * handleActivityResult into onIabPurchaseFinished and is consumed the same way. After a successful
 * consume, the purchase JSON and signature are posted to a URL supplied by native code, and only a
 * "success" reply triggers the native success callback; each failing step reports to its own
 * native callback.
 */
package com.norderia.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.norderia.JniUtilities;
import com.norderia.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class IabHelper 
	implements
		com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener,
		com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener,
		com.android.vending.billing.util.IabHelper.OnConsumeFinishedListener,
		com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener {
	
	/**
	 * Logged on every method entry and used as the message of the exception thrown when native
	 * init fails.
	 */
	static final String TAG = "com.norderia.IabHelper";

	// request code for the purchase flow
    private static final int REQUEST_CODE = 28033246;
    
    /**
     * The static entry points dereference this, so they need handleCreate to have run and
     * handleDestroy not yet.
     */
    private static IabHelper singleton = null;
    
    private com.android.vending.billing.util.IabHelper iabHelper = null;
    
    static final String HELPER_TAG = "com.android.vending.billing.util.IabHelper";
    
    /**
     * The instance is built only when none exists, so repeated calls keep the first helper; debug
     * logging follows whether the app is debuggable.
     */
    public static final void handleCreate() {
    	Log.logMethodCalled(TAG);
    	if (singleton == null) {
    		singleton = new IabHelper();
        	Activity activity = JniUtilities.getActivity();
            String publicKey = IabHelperImpl.getBase64PublicKey();
            singleton.iabHelper = new com.android.vending.billing.util.IabHelper(activity, publicKey);
            singleton.iabHelper.enableDebugLogging(JniUtilities.isDebuggable(), HELPER_TAG);
    	}
    }
    
    /**
     * Disposes the library helper and clears both references so a later handleCreate builds a
     * fresh one.
     */
    public static final void handleDestroy() {
    	Log.logMethodCalled(TAG);
    	singleton.iabHelper.dispose();
    	singleton.iabHelper = null;
    	singleton = null;
    }
    
    /**
     * Setup is asynchronous; its completion arrives in onIabSetupFinished.
     */
    public static final void startupSetup() {
    	singleton.iabHelper.startSetup(singleton);
    }
    
    /**
     * Returns the library's verdict on whether it handled this result; purchase results come back
     * tagged with REQUEST_CODE.
     */
    public static final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.logMethodCalled(TAG);
        return singleton.iabHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    public static final void purchase(final int skuIndex) {
    	Log.logMethodCalled(TAG);
    	// buy is deferred to the activity's UI thread, so the purchase flow is launched from there
    	// rather than from the caller's thread.
    	JniUtilities.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				singleton.buy(skuIndex);
			}
    	});
    }
    
    private IabHelper() {
    	Log.logMethodCalled(TAG);
    }

	@Override
	public final void onIabSetupFinished(IabResult result) {
		Log.logMethodCalled(TAG);
        // On failure the native callback runs at once on this thread, right after logging, and no
        // inventory query follows.
        if (result.isFailure()) {
        	// Oh noes, there was a problem.
        	String errorStr = JniUtilities.getActivity().getResources().getString(R.string.setup_failed);
        	Runnable jobCaller = new Runnable() {
				@Override
				public void run() {
					IabHelperImpl.onIabSetupFinishedFailed();
				}
        	};
        	Log.e(TAG, errorStr);
        	jobCaller.run();
        	return;
        }

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        iabHelper.queryInventoryAsync(this);
	}
	
	@Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inv) {
		Log.logMethodCalled(TAG);
		
		if (result.isFailure()) {
			String errorMessage = JniUtilities.getActivity().getResources().getString(R.string.query_failed);
			Runnable jobCaller = new Runnable() {
				@Override
				public void run() {
					IabHelperImpl.onQueryInventoryFinishedFailed();
				}
			};
			Log.e(TAG, errorMessage);
			jobCaller.run();
			return;
		}
		else {
			// Owned SKUs are consumed in native list order; the loop stops early only if
			// consumePurchase returns false.
			String[] skuList = IabHelperImpl.getSkuList();
            for (String sku : skuList) {
                if (inv.hasPurchase(sku)) {
                	Purchase purchase = inv.getPurchase(sku);
                	if (!consumePurchase(purchase)) {
                		break;
                	}
                }
            }
		}
    }

	@Override
	public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Log.logMethodCalled(TAG);
		if (result.isFailure()) {
	        String errorMessage = JniUtilities.getActivity().getResources().getString(R.string.purchase_failed);
	        Runnable jobCaller = new Runnable() {
				@Override
				public void run() {
					IabHelperImpl.onIabPurchaseFinishedFailed();
				}
	        };
	        Log.e(TAG, errorMessage);
	        jobCaller.run();
	        return;
	    }
		
		// A successful purchase is consumed immediately, and the server notification then happens
		// in onConsumeFinished.
		consumePurchase(purchase);
	}

	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.logMethodCalled(TAG);
		
		if (result.isFailure()) {
			String errorMessage = JniUtilities.getActivity().getResources().getString(R.string.consume_failed);
			Runnable jobCaller = new Runnable() {
				@Override
				public void run() {
					IabHelperImpl.onConsumeFinishedFailed();
				}
			};
			Log.e(TAG, errorMessage);
			jobCaller.run();
			return;
		}
		else {
			// The raw purchase JSON and its signature are posted unchanged as the content and sign
			// fields.
			String originalJson = purchase.getOriginalJson();
	        String signature = purchase.getSignature();
	        
			final String url = IabHelperImpl.getServerUri();
			final String uid = IabHelperImpl.getUid();
			String gid = IabHelperImpl.getGid();
			String server_id = IabHelperImpl.getServerId();
			
			// notifyServer blocks until the HTTP exchange ends and raises its own failure
			// callbacks, so only the success case is handled here.
			boolean successfully = notifyServer(url, uid, gid, originalJson, signature, server_id);
			if (successfully) {
				IabHelperImpl.onConsumeFinishedSucceeded();
			}
		}
		
	}

	private final void buy(int skuIndex) {
		Activity activity = JniUtilities.getActivity();
        String[] skuList = IabHelperImpl.getSkuList();
        
        /**
         * 当异步操作无法启动时，会抛出IllegalStateException。
         */
        try {
        	// skuIndex must be a valid index into the native SKU list; the result comes back
        	// through handleActivityResult into onIabPurchaseFinished.
        	singleton.iabHelper.launchPurchaseFlow(activity, skuList[skuIndex], REQUEST_CODE, singleton);
        } catch (IllegalStateException ex) {
        	ex.printStackTrace();
        	Log.e(TAG, "Can't start async operation!");
        	IabHelperImpl.onStartAsyncOperationFailed();
        }
        
	}
	
	private final boolean consumePurchase(Purchase purchase) {
		Log.logMethodCalled(TAG);
		// Only queues the consume; its outcome arrives in onConsumeFinished, so true here means
		// just that the request was issued.
		iabHelper.consumeAsync(purchase, this);
		return true;
	}

    /**
     * Posts five values as a UTF-8 form to url and returns true only when the reply body is
     * exactly "success"; every other outcome returns false after its native failure callback.
     */
    private final boolean notifyServer(String url, String uid, String gid, String content, String sign, String server_id) {
        Log.logMethodCalled(TAG);
        boolean returnValue = false;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
            nameValuePairs.add(new BasicNameValuePair("uid", uid));
            nameValuePairs.add(new BasicNameValuePair("gid", gid));
            nameValuePairs.add(new BasicNameValuePair("content", content));
            nameValuePairs.add(new BasicNameValuePair("sign", sign));
            nameValuePairs.add(new BasicNameValuePair("server_id", server_id));
            HttpEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF8");
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(postEntity);
            HttpClient httpClient = new DefaultHttpClient();
            // execute runs on its own thread, but join makes this method wait for it, so the
            // caller still blocks until the request finishes.
            HttpClientThread thread =new HttpClientThread(httpClient, httpPost);        
            thread.start();
            thread.join();
            HttpResponse response = thread.getResponse();
            // If execute threw, response is null and this call throws; the catch below then
            // reports a posting failure.
            String resultString = EntityUtils.toString(response.getEntity(), "UTF8");
            if ("success".equals(resultString)) {
                returnValue = true;
            }
            else {
            	// Any other body, including an empty one, counts as a rejection and goes to the
            	// result-code failure callback.
            	String errorMessage = JniUtilities.getActivity().getResources().getString(R.string.purchase_failed);
            	Runnable jobCaller = new Runnable() {
    				@Override
    				public void run() {
    					IabHelperImpl.consumePurchaseFailedByResultCode();
    				}
            	};
            	Log.e(TAG, errorMessage);
            	jobCaller.run();
            }
        } 
        catch (Exception ex) {
            // Covers failures from encoding, posting and reading the reply alike, all reported as
            // a posting failure.
            String errorMessage = ex.getMessage();
            Runnable jobCaller = new Runnable() {
				@Override
				public void run() {
					IabHelperImpl.consumePurchaseFailedWhenPosting();
				}
            };
            Log.e(TAG, errorMessage);
            jobCaller.run();
        } 
        return returnValue;
    }
	
	/**
	 * Shows a single-button dialog with message; tapping OK runs jobCaller.
	 */
	private final void showAlert(String message, IabResult result, final Runnable jobCaller) {
		Log.logMethodCalled(TAG);
		Activity activity = JniUtilities.getActivity();
    	AlertDialog.Builder bld = new AlertDialog.Builder(activity);
    	if (result != null) {
    		String responseDesc = " " + com.android.vending.billing.util.IabHelper.getResponseDesc(result.getResponse());
    	}
    	bld.setMessage(message);
    	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				jobCaller.run();
			}
    	};
    	bld.setNeutralButton("OK", listener);
    	bld.create().show();
    }
	
	/**
	 * Carries one request's outcome across threads; response stays null when execute throws and is
	 * read only after join.
	 */
	private final class HttpClientThread extends Thread {
        private final HttpClient httpClient;
        private final HttpPost httpPost;
        private HttpResponse response;
        private HttpClientThread(HttpClient httpClient, HttpPost httpPost) {
            this.httpClient = httpClient;
            this.httpPost = httpPost;
        }
        public HttpResponse getResponse() {
            return response;
        }
        @Override
        public void run() {
            Log.logMethodCalled(IabHelper.TAG);
            try {
                response = httpClient.execute(httpPost);
            } 
            catch (ClientProtocolException ex) {
                String errorMessage = ex.getMessage();
                Log.e(IabHelper.TAG, errorMessage);
            } 
            catch (IOException ex) {
                String errorMessage = ex.getMessage();
                Log.e(IabHelper.TAG, errorMessage);
            }
        }
    }
	
	private static final native boolean nativeInit();
	
	static {
		// Class loading fails with a RuntimeException carrying TAG unless native init reports
		// success, so none of the class is usable without it.
		boolean initSucceeded = nativeInit();
		if (! initSucceeded) {
			throw new RuntimeException(TAG);
		}
	}
}
