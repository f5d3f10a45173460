package net.tallalin.gundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gundo.netease.R;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/** What the channel SDK stand-in was told, in order. */
	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkU3d")) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static List<String> startWithChannel(String channel) {
		// The log is cleared first so the returned list holds only the calls from this start.
		ShadowLog.clear();
		System.setProperty("ntunisdk.channel", channel);
		Robolectric.setupActivity(GundoActivity.class);
		return sdkCalls();
	}

	@After
	public void clearChannel() {
		System.clearProperty("ntunisdk.channel");
	}

	@Test
	public void launchHandsOffToGameScreen() {
		LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(GundoActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		// Built from the very Intent the launch screen sent, so the game screen starts exactly as
		// the hand-off asked.
		GundoActivity game = Robolectric.buildActivity(GundoActivity.class, next).setup().get();
		assertSame(game, UnityPlayer.currentActivity);
		assertTrue(shadowOf(game).getContentView() instanceof UnityPlayer);
		assertTrue(sdkCalls().containsAll(Arrays.asList("setPropStr APP_NAME=" + game.getString(R.string.app_name),
				"setPropInt SCR_ORIENTATION=2", "setPropInt ENABLE_EXLOGIN_GUEST=1", "setDebugMode true", "init")));
	}

	@Test
	public void channelDecidesDebugModeFloatButtonAndAccountSwitch() {
		// uc_platform is expected to drop debug mode and set the float button, and oppo to keep
		// debug mode with no float button; both set the in-game account switch.
		List<String> uc = startWithChannel("uc_platform");
		assertFalse(uc.contains("setDebugMode true"));
		assertTrue(uc.containsAll(Arrays.asList("setPropInt FLOAT_BTN_POS=1", "setPropStr GAME_INNER_SWITCH_USER=true")));

		List<String> oppo = startWithChannel("oppo");
		assertTrue(oppo.containsAll(Arrays.asList("setDebugMode true", "setPropStr GAME_INNER_SWITCH_USER=true")));
		assertFalse(oppo.contains("setPropInt FLOAT_BTN_POS=1"));
	}

	@Test
	public void lifecycleAndActivityResultReachSdk() {
		ActivityController<GundoActivity> controller = Robolectric.buildActivity(GundoActivity.class).setup();
		// Cleared after set-up so the set-up calls are left out; the list below must then match
		// exactly and in order.
		ShadowLog.clear();
		controller.pause().stop().restart().resume();
		Intent pick = new Intent(Intent.ACTION_PICK);
		controller.get().startActivityForResult(pick, 7);
		shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, null);

		// The last entry is request code 7 from above and -1, the value of Activity.RESULT_OK.
		assertEquals(Arrays.asList("handleOnPause", "handleOnStop", "handleOnRestart", "handleOnStart", "handleOnResume",
				"handleOnActivityResult 7 -1"), sdkCalls());
	}

	@Test
	public void initFromScriptThreadRunsOnUiThread() throws Exception {
		Robolectric.setupActivity(GundoActivity.class);
		ShadowLog.clear();
		Thread script = new Thread(AndroidPlugin::init);
		script.start();
		script.join();
		// Nothing is logged once the thread ends, because init was posted to the main looper
		// instead of running on the script thread.
		assertTrue(sdkCalls().isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("init"), sdkCalls());
	}

	@Test
	public void gmSiteOpensWithProductAndToken() {
		GundoActivity game = Robolectric.setupActivity(GundoActivity.class);
		AndroidPlugin.ntOpenGMSite("t0k");

		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The bridge appends product and then token as query parameters, so product qybt with
		// token t0k gives the site URL followed by ?product=qybt&token=t0k.
		assertEquals(game.getString(R.string.gm_site_url) + "?product=qybt&token=t0k", view.getDataString());
	}

	@Test
	public void engineActivityIsDeclaredAndStarts() throws Exception {
		UnityPlayerActivity engine = Robolectric.setupActivity(UnityPlayerActivity.class);
		assertSame(engine, UnityPlayer.currentActivity);
		// getActivityInfo throws when the activity has no manifest entry, which is why the test
		// declares throws Exception.
		assertEquals(UnityPlayerActivity.class.getName(),
				engine.getPackageManager().getActivityInfo(engine.getComponentName(), 0).name);
	}
}
