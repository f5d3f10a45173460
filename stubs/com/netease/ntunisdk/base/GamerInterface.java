package com.netease.ntunisdk.base;

import android.content.Intent;

/**
 * Stand-in for the channel sign-in SDK's interface, which is not rebuilt: the members that
 * AndroidPlugin calls.
 */
public interface GamerInterface {
	void setPropStr(String key, String value);

	void setPropInt(String key, int value);

	String getChannel();

	void setDebugMode(boolean debugMode);

	void handleOnStart();

	void handleOnRestart();

	void handleOnResume();

	void handleOnPause();

	void handleOnStop();

	void handleOnActivityResult(int requestCode, int resultCode, Intent data);
}
