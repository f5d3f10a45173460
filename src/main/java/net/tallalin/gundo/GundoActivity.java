package net.tallalin.gundo;

import android.os.Bundle;

import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;

import net.tallalin.gundo.plugins.DeviceSession;
import net.tallalin.gundo.plugins.Util;

/**
 * The game screen: AndroidPlugin's engine and channel SDK set-up, joined to the plugins that
 * native code calls.
 */
public class GundoActivity extends AndroidPlugin {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The plugins keep the first activity they are given for the whole process.
		Util.maInitPlugin(this);
		DeviceSession.maInitPlugin(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posts PauseDeviceSession once a session server is set; onResume posts
		// ResumeDeviceSession.
		DeviceSession.maOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DeviceSession.maOnResume();
	}

	@Override
	protected void onDestroy() {
		// Before AndroidPlugin's, which ends the process when finishing.
		DeviceSession.maOnDestroy();
		super.onDestroy();
	}
}
