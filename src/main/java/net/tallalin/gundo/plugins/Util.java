/*
 * Gives static callers access to device and app information and to toast messages, through one
 * lazily created shared instance. maInitPlugin stores the activity. Every lookup other than
 * getOSVersion and getAccountIdPrefix reads system services or assets through that activity, so
 * maInitPlugin must be called first. Lookups return an empty string when a system service is
 * absent, and readJsonAsset returns null on a read failure.
 */
package net.tallalin.gundo.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Util {
	private Activity mActivity = null;

	public static void jniShowToast(String text, int duration) {
		Util.instance().showToast(text, duration);
	}

	public static void jniHideToast() {
		Util.instance().hideToast();
	}

	public static String jniGetPackageName() {
		return Util.instance().getPackageName();
	}

	public static String jniGetUniqueDeviceId() {
		return Util.instance().getUniqueDeviceId();
	}

	public static String jniGetOSVersion() {
		return Util.instance().getOSVersion();
	}

	public static String jniGetMacAddr() {
		return Util.instance().getMacAddr();
	}

	public static String jniGetCarrier() {
		return Util.instance().getCarrier();
	}

	public static String jniGetNetwork() {
		return Util.instance().getNetwork();
	}

	public static String jniGetAccountIdPrefix() {
		return Util.instance().getAccountIdPrefix();
	}
	
	public static String jniReadJsonAsset(String fileName) {
		return Util.instance().readJsonAsset(fileName);
	}

	public static void maInitPlugin(Activity activity) {
		Util.instance().initPlugin(activity);
	}

	private static Util sUtil = null;

	private static Util instance() {
		if (null == sUtil) {
			sUtil = new Util();
		}
		return sUtil;
	}

	public Util() {
	}

	/**
	 * Keeps the first activity passed in; later calls are ignored.
	 */
	public void initPlugin(Activity activity) {
		if (null == mActivity) {
			mActivity = activity;
		}
	}

	private Toast toast = null;

	public void showToast(String text, int duration) {
		if (null != mActivity) {
			// Toasts are created only on the main thread. A call from any other thread is posted
			// to the main looper instead.
			if(Looper.myLooper() == Looper.getMainLooper()) {
				toast = Toast.makeText(mActivity, text, duration);
				toast.show();
			} else {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {
					public void run() {
						// Here toast is assigned only when the posted runnable runs, so a
						// hideToast call made before then finds nothing to cancel.
						toast = Toast.makeText(mActivity, text, duration);
						toast.show();
					}
				});			
			}
		}
	}

	/**
	 * Cancels only the most recent toast that showToast stored. With no stored toast, it does
	 * nothing.
	 */
	public void hideToast() {
		if(null != toast) {
			toast.cancel();
			toast = null;
		}
	}

	public String getPackageName() {
		return mActivity.getPackageName();
	}

	/**
	 * Prefers the telephony device id with the prefix 021:, then falls back to Build.SERIAL with
	 * the prefix 022:, and otherwise returns an empty string. For example, serial ABC123 with no
	 * telephony id yields 022:ABC123.
	 */
	public String getUniqueDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		if (telephonyManager != null)
			deviceId = telephonyManager.getDeviceId();
		if (deviceId != null && deviceId.length() > 0) {
			deviceId = "021:" + deviceId;
		} else {
			deviceId = Build.SERIAL;
			if (deviceId != null && deviceId.length() > 0) {
				deviceId = "022:" + deviceId;
			} else {
				deviceId = "";
			}
		}
		return deviceId;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns an empty string when the Wi-Fi service or its connection info is missing; otherwise
	 * returns whatever the connection info reports.
	 */
	public String getMacAddr() {
		WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		String macAddr = "";
		if (wifiManager == null) {
			return macAddr;
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return macAddr;
		}

		macAddr = wifiInfo.getMacAddress();
		return macAddr;
	}

	public String getCarrier() {
		TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return "";
		}

		return telephonyManager.getNetworkOperatorName();
	}

	public String getNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return "";
		}

		if (connectivityManager.getActiveNetworkInfo() == null) {
			return "";
		}

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Maps the active network type to a label: mobile gives 3g, Wi-Fi gives wifi, WiMAX gives
		// 4g, and any other type gives an empty string.
		switch (activeNetInfo.getType()) {
		case ConnectivityManager.TYPE_MOBILE:
			return "3g";

		case ConnectivityManager.TYPE_WIFI:
			return "wifi";

		case ConnectivityManager.TYPE_WIMAX:
			return "4g";

		default:
			return "";
		}
	}

	public String getAccountIdPrefix() {
		return "CM2";
	}
	
	/**
	 * Joins the asset's lines with no separator, since readLine drops line breaks. For example,
	 * the lines {"a": and 1} come back as {"a":1}. Returns null if the asset cannot be opened or
	 * read, and the reader is closed in either case.
	 */
	public String readJsonAsset(String fileName) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(mActivity.getAssets().open(fileName)))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
