/*
 * Reports device session lifecycle events to a configurable HTTP server as JSON POSTs. Static
 * entry points forward to one lazily created shared instance, which holds the activity and the
 * server settings. initPlugin must run before jniSetServer, because setServer accepts settings
 * only once an activity is stored. The first accepted call starts the session, and after that,
 * pause, resume and destroy each post their own request on a new background thread.
 */
package net.tallalin.gundo.plugins;

import android.app.Activity;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DeviceSession {
	private Activity mActivity = null;

	private boolean _inited = false;
	private String _ip = null;
	private int _port = 0;
	private String _platform = null;
	private String _deviceId = null;
	private int _version = 0;

	/**
	 * Only the first call made after initPlugin takes effect. The session argument is stored and
	 * sent as the device id.
	 */
	public static void jniSetServer(String ip, int port, String platform, String session, int version) {
		DeviceSession.instance().setServer(ip, port, platform, session, version);
	}

	public static void maInitPlugin(Activity activity) {
		DeviceSession.instance().initPlugin(activity);
	}

	public static void maOnPause() {
		DeviceSession.instance().onPause();
	}

	public static void maOnResume() {
		DeviceSession.instance().onResume();
	}

	public static void maOnDestroy() {
		DeviceSession.instance().onDestroy();
	}

	private static DeviceSession sSession = null;

	/**
	 * Creates the shared instance on first use and returns that same instance afterwards.
	 */
	private static DeviceSession instance() {
		if (null == sSession) {
			sSession = new DeviceSession();
		}
		return sSession;
	}

	public DeviceSession() {
	}

	public void initPlugin(Activity activity) {
		if (null == mActivity) {
			mActivity = activity;
		}
	}

	public void setServer(String ip, int port, String platform, String session, int version) {
		if (null != mActivity && !_inited) {
			_ip = ip;
			_port = port;
			_platform = platform;
			_deviceId = session;
			_version = version;
			_inited = true;

			send("StartDeviceSession");
		}
	}

	public void onPause() {
		if (_inited) {
			send("PauseDeviceSession");
		}
	}

	public void onResume() {
		if (_inited) {
			send("ResumeDeviceSession");
		}
	}

	public void onDestroy() {
		if (_inited) {
			send("StopDeviceSession");
		}
	}

	private void send(String requestName) {
		final String url = "http://" + _ip + ":" + _port + "/" + requestName;

		Thread t = new Thread() {
			public void run() {
				HttpClient httpclient = new DefaultHttpClient();

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.accumulate("platform", _platform);
					jsonObject.accumulate("version", _version);
					jsonObject.accumulate("deviceId", _deviceId);
					String json = jsonObject.toString();

					StringEntity se = new StringEntity(json);
					HttpPost post = new HttpPost(url);

					post.addHeader("Content-Type", "application/json");
					post.setEntity(se);
					httpclient.execute(post);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Releases the client's connections whether the post succeeded or threw.
					httpclient.getConnectionManager().shutdown();
				}
			}
		};

		t.start();
	}
}
