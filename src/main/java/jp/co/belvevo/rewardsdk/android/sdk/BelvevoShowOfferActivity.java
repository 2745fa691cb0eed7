/*
 * Shows a reward offer page in a full-screen WebView. It reads the URL, an optional query string
 * and an orientation code from the launching intent. onResume loads the page each time. A custom
 * WebViewClient sends store links to an outside viewer, turns the custom browser scheme into http
 * for the system browser, and loads every other link inside the WebView. A watchdog thread swaps
 * in a bundled timeout page when a load does not finish within ten seconds. The back key walks the
 * WebView history.
 */
package jp.co.belvevo.rewardsdk.android.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.belvevo.rewardsdk.android.util.Log;
import jp.co.belvevo.rewardsdk.android.util.BelvevoRewardUtil;

public class BelvevoShowOfferActivity extends Activity {
	private static final String HTTP_PREFIX = "http://"; //$NON-NLS-1$

	private static final String MARKET_PREFIX = "market://"; //$NON-NLS-1$

	private static final String BELVEVO_BROWSER_PREFIX = "zucksbrowser://"; //$NON-NLS-1$

	public static final String PARAM_KEY_REQUEST_URL = "request_url"; //$NON-NLS-1$
	
	public static final String PARAM_KEY_POST_DATA = "post_data"; //$NON-NLS-1$

	private WebView mWebView;

	/**
	 * This is true until the first page finishes. onResume sets it again, so each reload starts a
	 * fresh history.
	 */
	private boolean mSetFirstPage = true;

	private ProgressDialog mProgressDialog;

	private String mIndexUrl;

	public static final String PARAM_KEY_ORIENTATION = "screen_orientation";

	/**
	 * Portrait stays in force when the intent carries no orientation extra.
	 */
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (!intent.hasExtra(PARAM_KEY_REQUEST_URL)) {
			finish();
		}
		if (intent.hasExtra(PARAM_KEY_ORIENTATION)) {
			// 1 = portrait, 2 = landscape, 3 = sensor
			switch (intent.getIntExtra(PARAM_KEY_ORIENTATION, -1)) {
				case 1:
					screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case 2:
					screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				case 3:
					screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
					break;
				default:
					screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
			}
		}
		this.setRequestedOrientation(screenOrientation);

		final String requestUrl = intent.getStringExtra(PARAM_KEY_REQUEST_URL);
		// An empty string stands for "no post data", so the check below is a plain equals.
		final String postData = intent.hasExtra(PARAM_KEY_POST_DATA) ? intent.getStringExtra(PARAM_KEY_POST_DATA) : ""; //$NON-NLS-1$
		
		this.mWebView = new WebView(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.mWebView.setLayoutParams(lp);
		final WebSettings webSettings = this.mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String loadUrl = requestUrl;
		if(!postData.equals("")){ //$NON-NLS-1$
			loadUrl += "?"+postData; //$NON-NLS-1$
		}
		
		this.mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// indexOf matches the prefix anywhere in the URL. Every branch returns true, so
				// the WebView never follows a link on its own.
				if (url.indexOf(MARKET_PREFIX) != -1) {
					Log.d("jp.co.belvevo.rewardsdk.android", //$NON-NLS-1$
							"Go GooglePlay: " + url); //$NON-NLS-1$
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BelvevoShowOfferActivity.this.startActivity(intent);
				} else if(url.indexOf(BELVEVO_BROWSER_PREFIX) != -1) {
					String browserUrl = url.replace(BELVEVO_BROWSER_PREFIX, HTTP_PREFIX);
					BelvevoRewardUtil.openURLWithBrowser(BelvevoShowOfferActivity.this, browserUrl);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			
			// Watchdog state shared by the page callbacks. times counts timeouts and is raised
			// only inside the watchdog.
			private Thread thread = null;
			private boolean timeout = false;
			private int times = 0;

			@Override
			public void onPageStarted(WebView view, final String url, Bitmap favicon) {
				// After two timeouts, later page starts neither show the dialog nor arm a
				// watchdog.
				if (times <=1) {
					Log.d("jp.co.belvevo.rewardsdk.android", //$NON-NLS-1$
							"Start Loading Url: " + url); //$NON-NLS-1$
					mProgressDialog.setProgress(0);
					mProgressDialog.show();
					// Shows the timeout page if loading takes longer than 10 seconds
					thread = new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								
							}
							// A later page start replaces this watchdog, and its flag is then the new load's.
							if (timeout && thread == this) {
								times ++;
								Log.d("jp.co.belvevo.rewardsdk.android", //$NON-NLS-1$
										"Loading timeout"); //$NON-NLS-1$
								// WebView methods must run on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mWebView.stopLoading();
										mWebView.loadUrl("file:///android_asset/belvevo_reward_sdk_show_offer_timeout.html"); //$NON-NLS-1$
									}
								});
							}
						}
					};
					// The flag is set before the thread starts. onPageFinished clears it, so a
					// load that finishes in time stops the fallback page.
					timeout = true;
					thread.start();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mSetFirstPage) {
					// Clearing here makes the first loaded page the bottom of the back stack.
					mWebView.clearHistory();
					mSetFirstPage = false;
				}
				BelvevoShowOfferActivity.this.mProgressDialog.dismiss();
				timeout = false;
				// The interrupt wakes the watchdog from its sleep early; it then finds timeout
				// false and exits.
				if (thread != null && thread.isAlive()) {
					thread.interrupt();
				}
				Log.d("jp.co.belvevo.rewardsdk.android", "End Loading Url: " + url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
		            String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("jp.co.belvevo.rewardsdk.android", "onReceivedError Loading Url: ");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
	                SslError error) {
				Log.d("jp.co.belvevo.rewardsdk.android", "Error Loading Url: ");
				// Cancelling stops any page with a certificate error from loading.
				handler.cancel();
			}

		});
		this.mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// Back is consumed only while there is history; otherwise false lets the
						// activity handle it and finish.
						if (BelvevoShowOfferActivity.this.mWebView.canGoBack()) {
							BelvevoShowOfferActivity.this.mWebView.goBack();
							ret = true;
						}
						break;
					default:
						break;
					}
				}
				return ret;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressDialog.setMessage(getProgressMessage(newProgress));
				// Activity progress runs from 0 to 10000, so 50% becomes 5000.
				setProgress(newProgress * 100);
			}
		});

		// The dialog must exist before any load, because onPageStarted uses it. Loading only
		// begins in onResume, after this line.
		this.mProgressDialog = ProgressDialog.show(this, "", getProgressMessage(0)); //$NON-NLS-1$

		this.mIndexUrl = loadUrl;
		this.setContentView(this.mWebView);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the store or the browser reloads the index page.
		mWebView.loadUrl(mIndexUrl);
		mSetFirstPage = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the dialog and halts loading while the activity is not visible.
		mProgressDialog.dismiss();
		mWebView.stopLoading();
	}

	/**
	 * For example, 42 gives "Loading....42%".
	 */
	private String getProgressMessage(int newProgress) {
		return "Loading...." + newProgress + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
