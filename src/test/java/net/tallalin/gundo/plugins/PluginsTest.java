/*
 * Robolectric tests of the plugins that native code calls. Util is checked for toasts shown from
 * any thread, for device and network details read from shadowed system services, and for JSON
 * assets. DeviceSession is checked for the JSON POSTs it sends to a local HTTP server on start,
 * pause, resume and stop. Both plugins keep static instances, which are reset by reflection before
 * and after each test so that each test binds them to its own activity.
 */
package net.tallalin.gundo.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.tallalin.gundo.GundoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * Holds each request the session server receives, in arrival order, so a test can poll for the
	 * next one with a timeout.
	 */
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
	private HttpServer server;

	/** The plugins keep their first activity for the whole JVM; each test starts its own game screen. */
	@Before
	public void forgetActivity() {
		// setStaticField fails if these names no longer match the plugins' static fields.
		ReflectionHelpers.setStaticField(Util.class, "sUtil", null);
		ReflectionHelpers.setStaticField(DeviceSession.class, "sSession", null);
	}

	@After
	public void stopServer() {
		// Only the session tests start a server, so the other tests leave it null.
		if (server != null) {
			server.stop(0);
		}
		forgetActivity();
	}

	/** Stands for the session server; each POST is queued as "path content-type body". */
	private int startSessionServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends the 200 status with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	private static String post(String request, String deviceId, int version) {
		// Builds the entry expected for one POST, e.g. post("StartDeviceSession", "dev-42", 7)
		// gives /StartDeviceSession application/json
		// {"platform":"android","version":7,"deviceId":"dev-42"}.
		return "/" + request + " application/json {\"platform\":\"android\",\"version\":" + version
				+ ",\"deviceId\":\"" + deviceId + "\"}";
	}

	private static void setNetwork(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type stands for having no active network at all.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void toastShowsFromAnyThreadAndHides() throws Exception {
		Robolectric.setupActivity(GundoActivity.class);
		// Called on the main thread, the toast shows at once.
		Util.jniShowToast("Saved", Toast.LENGTH_SHORT);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		Thread nativeThread = new Thread(() -> Util.jniShowToast("Later", Toast.LENGTH_LONG));
		nativeThread.start();
		nativeThread.join();
		// From another thread the toast is only queued, so the latest text stays Saved until the
		// main looper runs.
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Later", ShadowToast.getTextOfLatestToast());

		Util.jniHideToast();
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void deviceInfoComesFromGameScreen() {
		GundoActivity game = Robolectric.setupActivity(GundoActivity.class);
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("358240051111110");
		shadowOf(phone).setNetworkOperatorName("Carrier One");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ShadowBuild.setVersionRelease("14");
		setNetwork(game, ConnectivityManager.TYPE_WIFI);

		assertEquals("com.gundo.netease", Util.jniGetPackageName());
		// The expected id is the telephony device id set above, after the prefix 021:.
		assertEquals("021:358240051111110", Util.jniGetUniqueDeviceId());
		assertEquals("14", Util.jniGetOSVersion());
		assertEquals("02:11:22:33:44:55", Util.jniGetMacAddr());
		assertEquals("Carrier One", Util.jniGetCarrier());
		assertEquals("wifi", Util.jniGetNetwork());
		// The prefix is only compared as a whole string.
		assertEquals("CM2", Util.jniGetAccountIdPrefix());
	}

	@Test
	public void deviceIdSourcesAndNetworkTypes() {
		GundoActivity game = Robolectric.setupActivity(GundoActivity.class);
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// No telephony device id is set in this test, so the id is expected to come from
		// Build.SERIAL with prefix 022:, and an empty serial gives an empty id.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M1");
		assertEquals("022:R58M1", Util.jniGetUniqueDeviceId());
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
		assertEquals("", Util.jniGetUniqueDeviceId());

		int[] types = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX, ConnectivityManager.TYPE_ETHERNET, -1};
		// Mobile maps to 3g and WiMAX to 4g, while Ethernet and no network both give an empty
		// label.
		String[] labels = {"3g", "4g", "", ""};
		for (int i = 0; i < types.length; i++) {
			setNetwork(game, types[i]);
			assertEquals(labels[i], Util.jniGetNetwork());
		}
	}

	@Test
	public void jsonAssetLinesAreJoined() {
		Robolectric.setupActivity(GundoActivity.class);
		// The expected string is the asset's lines joined without line breaks, and a missing asset
		// gives null.
		assertEquals("{  \"levels\": [1, 2]}", Util.jniReadJsonAsset("levels.json"));
		assertNull(Util.jniReadJsonAsset("missing.json"));
	}

	@Test
	public void sessionPostsStartPauseResumeStop() throws Exception {
		int port = startSessionServer();
		ActivityController<GundoActivity> game = Robolectric.buildActivity(GundoActivity.class).setup();
		// Setting the server posts StartDeviceSession right away, before any lifecycle event.
		DeviceSession.jniSetServer("127.0.0.1", port, "android", "dev-42", 7);
		assertEquals(post("StartDeviceSession", "dev-42", 7), posts.poll(5, TimeUnit.SECONDS));
		game.pause();
		assertEquals(post("PauseDeviceSession", "dev-42", 7), posts.poll(5, TimeUnit.SECONDS));
		game.resume();
		assertEquals(post("ResumeDeviceSession", "dev-42", 7), posts.poll(5, TimeUnit.SECONDS));
		game.pause();
		assertEquals(post("PauseDeviceSession", "dev-42", 7), posts.poll(5, TimeUnit.SECONDS));
		// Stopping alone must post nothing, or this poll would get that post instead; destroy
		// sends StopDeviceSession.
		game.stop().destroy();
		assertEquals(post("StopDeviceSession", "dev-42", 7), posts.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void sessionTakesOnlyFirstServerAfterAnActivity() throws Exception {
		int port = startSessionServer();
		// A bare instance with no activity: since the queue keeps arrival order, the first poll
		// getting dev-1's start proves the pause, server and resume calls before initPlugin posted
		// nothing.
		DeviceSession session = new DeviceSession();
		session.onPause();
		session.setServer("127.0.0.1", port, "android", "early", 1);
		session.onResume();

		session.initPlugin(Robolectric.setupActivity(GundoActivity.class));
		session.setServer("127.0.0.1", port, "android", "dev-1", 1);
		assertEquals(post("StartDeviceSession", "dev-1", 1), posts.poll(5, TimeUnit.SECONDS));
		// Once a server is set, a second one is ignored, so the stop below still carries dev-1 and
		// version 1.
		session.setServer("127.0.0.1", port, "android", "dev-2", 2);
		session.onDestroy();
		assertEquals(post("StopDeviceSession", "dev-1", 1), posts.poll(5, TimeUnit.SECONDS));
		// Nothing else arrives, neither a start for dev-2 nor a post left over from before
		// initPlugin.
		assertNull(posts.poll(300, TimeUnit.MILLISECONDS));
	}
}
