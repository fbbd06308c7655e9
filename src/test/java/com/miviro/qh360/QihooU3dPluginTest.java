/*
 * Tests QihooU3dPlugin under Robolectric, with the SDK's Matrix and Unity's player replaced by
 * stubs. Each test starts from setUp, which gives the plugin an activity and the listener name
 * "Game". The test then either drives the plugin's static entry points or calls its SDK callbacks
 * directly. It checks what reached the game by reading the last log line under the tag "Unity"
 * through lastSent. The Matrix stub answers at once, so every message is already logged when the
 * called method returns.
 */
package com.miviro.qh360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QihooU3dPluginTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can start other
		// activities and its shadow records each started intent.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Assigned before init so the plugin has an activity to work with from its first call.
		UnityPlayer.currentActivity = activity;
		QihooU3dPlugin.init("Game");
		// Runs any tasks waiting on the main looper, such as work queued by init, so they finish
		// before the test body runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the last call on the game, which must be method on "Game". */
	private static String lastSent(String method) {
		// UnitySendMessage in the stub logs "object.method: message". The split limit of 2 keeps a
		// message that itself holds ": " whole. For example, "Game.OnPayFail: {...}" splits into
		// "Game.OnPayFail" and "{...}". If nothing was logged, get(-1) throws.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		String[] line = logs.get(logs.size() - 1).msg.split(": ", 2);
		assertEquals("Game." + method, line[0]);
		return line[1];
	}

	@Test
	public void loginSendsTheSdkToken() {
		QihooU3dPlugin.Login();
		// The Matrix stub signs in with a random UUID as access_token, and the 36-character
		// pattern matches UUID text, so the plugin passes the token on unchanged.
		assertTrue(lastSent("OnLoginSuccess").matches("[0-9a-f-]{36}"));
	}

	@Test
	public void payFailsUnpaidWithTheGivenParamsAndOpensTheOrder() throws Exception {
		QihooU3dPlugin.pay("t", "order-7", "Game", "u", "Player", "10", "600", "https://game.test/", "p", "Gems", "q", "{}");
		// The stub answers function code 1025 with error_code -1. The plugin turns this into
		// OnPayFail with code "-1" and the last pay argument as payInfo.
		JSONObject answer = new JSONObject(lastSent("OnPayFail"));
		assertEquals("-1", answer.getString("code"));
		assertEquals("{}", answer.getString("payInfo"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		// The same order argument lands in both app_ext_1 and app_order_id.
		assertEquals("order-7", intent.getStringExtra("app_ext_1"));
		assertEquals("order-7", intent.getStringExtra("app_order_id"));
		assertEquals(1025, intent.getIntExtra("function_code", 0));
		assertTrue(intent.getBooleanExtra("screen_orientation", false));
	}

	@Test
	public void exitForwardsTheSdkAnswer() {
		QihooU3dPlugin.exit();
		// Matrix answers function code 2050 with this JSON, and the plugin forwards it verbatim.
		assertEquals("{\"which\":2,\"label\":\"quit\"}", lastSent("OnFinishExit"));
	}

	@Test
	public void loginFailsOnEveryBadAnswer() {
		// An empty string, bad JSON, a nonzero errno, or a missing data object all give "". The
		// last case shows that a missing errno counts as success.
		assertEquals("", QihooU3dPlugin.parseAuthorizationCode(""));
		assertEquals("", QihooU3dPlugin.parseAuthorizationCode("{not json"));
		assertEquals("", QihooU3dPlugin.parseAuthorizationCode("{\"errno\":5,\"data\":{\"access_token\":\"x\"}}"));
		assertEquals("", QihooU3dPlugin.parseAuthorizationCode("{\"errno\":0}"));
		assertEquals("x", QihooU3dPlugin.parseAuthorizationCode("{\"data\":{\"access_token\":\"x\"}}"));
		// Calls the callback directly, without Matrix, to check that a failed sign-in sends its
		// fixed failure text.
		QihooU3dPlugin.mLoginCallback.onFinished("{\"errno\":5}");
		assertEquals("登陆，取得authorizationCode失败！", lastSent("OnLoginFail"));
	}

	@Test
	public void payCallbackMapsTheSdkCode() throws Exception {
		// Each row holds the SDK answer, the method expected on the game, and the code expected.
		// Code 0 maps to "1" and code 1 to "-9", while other codes such as 7 pass through. A
		// missing error_code or error_msg gives "-99", even when the code is 0.
		String[][] cases = {
			{"{\"error_code\":0,\"error_msg\":\"\"}", "OnPaySuccess", "1"},
			{"{\"error_code\":1,\"error_msg\":\"\"}", "OnPayFail", "-9"},
			{"{\"error_code\":7,\"error_msg\":\"\"}", "OnPayFail", "7"},
			{"{\"error_msg\":\"\"}", "OnPayFail", "-99"},
			{"{\"error_code\":0}", "OnPayFail", "-99"},
		};
		for (String[] c : cases) {
			QihooU3dPlugin.mPayCallback.onFinished(c[0]);
			// The SDK answer is the assertion message, so a failing row names itself.
			assertEquals(c[0], c[2], new JSONObject(lastSent(c[1])).getString("code"));
		}
	}

	@Test
	public void nothingIsSentWithoutAListener() {
		QihooU3dPlugin.u3dListener = "";
		QihooU3dPlugin.Login();
		QihooU3dPlugin.mLoginCallback.onFinished("");
		QihooU3dPlugin.mPayCallback.onFinished("{\"error_code\":0,\"error_msg\":\"\"}");
		QihooU3dPlugin.exit();
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
	}
}
