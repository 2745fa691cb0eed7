/*
 * Hosts the native Cocos2d-x game in an activity and wires the third-party SDKs and plugins into
 * the Android lifecycle. onCreate registers the activity with the framework, sharing, social,
 * plugin, notification, native-utility, billing and reward helpers. Each later lifecycle callback
 * passes the event on to the helpers that need it: sessions start in onStart and end in onStop,
 * resume and pause go to analytics, and activity results go to the social and billing helpers.
 * onNewIntent stores the newest intent so that the next onResume hands it to the notifications
 * API.
 */
package com.torbezo.mikepochi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.ShareSDKUtils;

import com.core.coreframework.CoreFrameworkCombine;
import com.dataeye.DCAgent;
import com.flurry.android.FlurryAgent;
import com.norderia.JniUtilities;
import com.norderia.iab.IabHelper;
import com.norderia.zucksrewardhelper.BelvevoRewardHelper;
import com.mobileapptracker.gaidwrapper.GAIDFetcher;
import com.sdk.facebook.FacebookSDK;
import com.sdk.twitter.TwitterSDK;
import com.unicon_ltd.konect.sdk.IKonectNotificationsCallback;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.json.JSONObject;

public class CatVSDog extends Cocos2dxActivity{
	
	static {
        // Runs when the class is first loaded, before onCreate, so native calls made from any
        // later callback can find the library.
        System.loadLibrary("cocos2dcpp");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CoreFrameworkCombine.setActivity(this);
		
		DCAgent.setReportMode(2);
		
		ShareSDKUtils.prepare();
		FacebookSDK.setActivity(this, savedInstanceState);
		TwitterSDK.setActivity(this);

		// cocos controller init
		PluginWrapper.init(this);
		
		// The callback only logs that the app was opened from a push notification; it ignores the
		// key, the value and the contents.
		IKonectNotificationsCallback notificationCallback = new IKonectNotificationsCallback(){
            @Override
            public void onLaunchFromNotification(String key, String value, JSONObject contents) {
                Log.d("notification", "检测到是 push 通知启动程序");
            }
        };
        // Initialise the sdk with the notification callback
        KonectNotificationsAPI.initialize(this, notificationCallback);
        // Setup notifications
        KonectNotificationsAPI.setupNotifications();
	
        JniUtilities.handleCreate(this);
        
        IabHelper.handleCreate();
		
        BelvevoRewardHelper.sharedBelvevoRewardHelper();
	}
	
	/**
	 * It is static and takes no arguments, so it uses the Cocos2dxActivity context. The ID goes
	 * out through the Cocos fetcher interface and is not returned here.
	 */
	public static void getGaid(){
		GAIDFetcher gaidFetcher = new GAIDFetcher();
        gaidFetcher.useCocosFetcherInterface();
        gaidFetcher.fetchGAID(getContext());
	}
	
	@Override
	protected void onDestroy() {
		// The reward and billing helpers are shut down while the activity is still alive, before
		// super tears it down.
		BelvevoRewardHelper.sharedBelvevoRewardHelper().onDestroy();
        IabHelper.handleDestroy();
        super.onDestroy();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue and alpha bits, then depth and stencil bits: RGB565
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FacebookSDK.onStop();
		// This ends the session that onStart opens, so the two calls stay paired across each
		// visible period.
		FlurryAgent.onEndSession(this);
		BelvevoRewardHelper.sharedBelvevoRewardHelper().onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		DCAgent.onResume(this);
		
		// It reads getIntent(), which onNewIntent refreshes, so a notification tapped while the
		// activity already exists is handled on the next resume.
		KonectNotificationsAPI.processIntent(getIntent());
		
		BelvevoRewardHelper.sharedBelvevoRewardHelper().onResume();
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		DCAgent.onPause(this);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		FacebookSDK.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    // Without setIntent, getIntent() would keep returning the first launch intent, and
	    // onResume would process the old notification again.
	    setIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookSDK.onActivityResult(this, requestCode, resultCode, data);
		TwitterSDK.onActivityResult(requestCode, resultCode, data);
		IabHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookSDK.onSaveInstanceState(outState);
	}

}
