package com.netease.unisdk.libunisdkgmbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the customer-service (GM) site, set in the app's string resources, in the device's browser.
 */
public class UnisdkNtGmBridge {
	private static UnisdkNtGmBridge sInst = null;

	public static UnisdkNtGmBridge getInst() {
		if (null == sInst) {
			sInst = new UnisdkNtGmBridge();
		}
		return sInst;
	}

	public void ntOpenGMSite(Activity activity, String product, String token) {
		// The builder percent-encodes both values. With product qybt and token t0k, the test
		// expects gm_site_url followed by "?product=qybt&token=t0k".
		Uri site = Uri.parse(activity.getString(com.gundo.netease.R.string.gm_site_url)).buildUpon()
				.appendQueryParameter("product", product)
				.appendQueryParameter("token", token)
				.build();
		// With no app to handle ACTION_VIEW for this Uri, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, site));
	}
}
