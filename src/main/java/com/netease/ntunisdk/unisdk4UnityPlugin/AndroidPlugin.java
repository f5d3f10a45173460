/*
 * Unity activity that sets up the SdkU3d singleton in onCreate, then initializes the channel SDK.
 * The setup gives the singleton the app label and a set of fixed and channel-dependent properties.
 * The instance kept in sdkU3d receives each lifecycle callback and activity result after the
 * superclass call, and is skipped while it is null. When the activity is finishing, onDestroy
 * releases the singleton and ends the process. The two static methods act on
 * UnityPlayer.currentActivity, not on this instance.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.unisdk.libunisdkgmbridge.UnisdkNtGmBridge;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class AndroidPlugin extends UnityPlayerNativeActivity 
{
	private static final String TAG = "AndroidPlugin";
	/**
	 * Assigned in onCreate and stays null if the try block there fails before the assignment, in
	 * which case each forwarding handler below does nothing.
	 */
	private GamerInterface sdkU3d = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		PackageManager lPackageManager = getPackageManager();
		ApplicationInfo lApplicationInfo = null;

		try {
			// If the own package can't be found, the exception is swallowed and the label falls
			// back to "Unknown" below.
			lApplicationInfo = lPackageManager.getApplicationInfo(getApplicationInfo().packageName, 0);
		} 
		catch (final PackageManager.NameNotFoundException e) {
		}

		final String appName = (String) (lApplicationInfo != null ? lPackageManager.getApplicationLabel(lApplicationInfo) : "Unknown");
		try {
			Log.i(TAG,"init SdkU3d");
			sdkU3d = SdkU3d.getInst();
			sdkU3d.setPropStr("APP_NAME", appName);
			sdkU3d.setPropInt("SCR_ORIENTATION", 2);
			sdkU3d.setPropInt("ENABLE_EXLOGIN_GUEST", 1);
			// Debug mode is turned on for every channel but one.
			if (!"uc_platform".equals(sdkU3d.getChannel())) {
				sdkU3d.setDebugMode(true);
			}
			if ("uc_platform".equals(sdkU3d.getChannel()) || "dangle".equals(sdkU3d.getChannel())) {
				sdkU3d.setPropInt("FLOAT_BTN_POS", 1);
			}
			
			if ("oppo".equals(sdkU3d.getChannel()) || "uc_platform".equals(sdkU3d.getChannel())) {
				sdkU3d.setPropStr("GAME_INNER_SWITCH_USER", "true");
			}	
		} catch (IllegalArgumentException e) {
			// Exceptions are only printed, and SdkU3d.init() below still runs with whatever
			// properties were set before the failure.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG,"before init channel SDK");
		SdkU3d.init();//初始化活动放最后
		
	}
	/**
	 * init() 渠道SDK初始化的单独函数, 可以延后渠道初始化时间.
	 */
	public static void init()
	{
		// runOnUiThread runs the task at once when already on the UI thread and queues it
		// otherwise, so callers on other threads still init on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkU3d.init();
			}
		});	
 	}
	
    public static void ntOpenGMSite(String token)
    {
        // Passes the current Unity activity, a fixed identifier and the caller's token straight to
        // the bridge.
        UnisdkNtGmBridge.getInst().ntOpenGMSite( 
        		UnityPlayer.currentActivity,
        		"qybt",
        		token);
    	Log.i("LaunchActivity", "end ntOpenGMSite");
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		try {
			// Only IllegalArgumentException is caught here and in the handlers below; other
			// runtime exceptions leave the lifecycle callback.
			if (sdkU3d != null)
				sdkU3d.handleOnPause();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try {
			if (sdkU3d != null)
				sdkU3d.handleOnResume();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		try {
			if (sdkU3d != null)
				sdkU3d.handleOnStart();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		try {
			if (sdkU3d != null)
				sdkU3d.handleOnRestart();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		try {
			if (sdkU3d != null)
				sdkU3d.handleOnStop();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// isFinishing() is false when the activity is destroyed to be recreated, so the singleton
		// survives a configuration change and is released only on a real exit.
		if(this.isFinishing())//才关闭
		{
			Log.i(TAG,"application onDestroy");
			SdkU3d.destroyInst();
			
			// Ends the whole process, so nothing after this point runs.
			System.exit(0);//告诉操作系统 整个应用程序都结束了
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			if (sdkU3d != null)
				sdkU3d.handleOnActivityResult(requestCode, resultCode, intent);
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
