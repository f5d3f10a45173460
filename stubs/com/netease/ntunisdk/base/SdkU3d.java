package com.netease.ntunisdk.base;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the channel sign-in SDK, which is not rebuilt: it signs no one in, logs each call
 * under the tag "SdkU3d", and reports the channel named by the system property ntunisdk.channel.
 */
public class SdkU3d implements GamerInterface {
	private static final String TAG = "SdkU3d";
	private static SdkU3d sInst = null;

	public static GamerInterface getInst() throws IllegalAccessException, NoSuchFieldException,
			ClassNotFoundException {
		if (null == sInst) {
			sInst = new SdkU3d();
		}
		return sInst;
	}

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void destroyInst() {
		Log.i(TAG, "destroyInst");
		sInst = null;
	}

	public void setPropStr(String key, String value) {
		Log.i(TAG, "setPropStr " + key + "=" + value);
	}

	public void setPropInt(String key, int value) {
		Log.i(TAG, "setPropInt " + key + "=" + value);
	}

	public String getChannel() {
		String channel = System.getProperty("ntunisdk.channel", "");
		Log.i(TAG, "getChannel " + channel);
		return channel;
	}

	public void setDebugMode(boolean debugMode) {
		Log.i(TAG, "setDebugMode " + debugMode);
	}

	public void handleOnStart() {
		Log.i(TAG, "handleOnStart");
	}

	public void handleOnRestart() {
		Log.i(TAG, "handleOnRestart");
	}

	public void handleOnResume() {
		Log.i(TAG, "handleOnResume");
	}

	public void handleOnPause() {
		Log.i(TAG, "handleOnPause");
	}

	public void handleOnStop() {
		Log.i(TAG, "handleOnStop");
	}

	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "handleOnActivityResult " + requestCode + " " + resultCode);
	}
}
