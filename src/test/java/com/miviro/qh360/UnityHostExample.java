/*
 * Runs one pass through the plug-in and the config task against the stubs, printing results
 * instead of asserting. ShadowLog.stream set to System.out puts every message to the game and
 * every SDK log line on the console. ConfigServer must start before the task, because its https
 * handler sends the task's request to the local server.
 */
package com.miviro.qh360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.c.DomainHostConfigUpdateTask;
import com.qihoo.gamecenter.sdk.common.c.c;
import com.unity3d.player.UnityPlayer;

import configserver.ConfigServer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays Unity's part, then the SDK's for the config task, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		ShadowLog.stream = System.out;

		QihooU3dPlugin.init("GameManager");
		// Lets init's queued main-thread work finish before Login runs.
		shadowOf(Looper.getMainLooper()).idle();
		QihooU3dPlugin.Login();
		QihooU3dPlugin.pay("token-1", "order-1001", "Demo Game", "user-1", "Player One", "10", "600",
				"https://game.example.com/pay/notify", "gems-60", "60 Gems", "user-1", "{\"item\":\"gems-60\"}");
		QihooU3dPlugin.exit();
		QihooU3dPlugin.destroy();

		// The path is relative to the working directory, so this runs only from the folder that
		// holds stubs; if the file is missing, readString throws.
		ConfigServer.start(Files.readString(Paths.get("stubs/sample_config.json")));
		// get() waits only for the background request. The listener runs through onPostExecute on
		// the main looper, which the idle call on the next line drains.
		new DomainHostConfigUpdateTask(activity, result -> System.out.println("config: error code "
				+ ((c) result).errorCode + ", hosts " + ((c) result).hosts)).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Prints null if no answer has yet stored a non-empty channel list.
		System.out.println("channels: " + activity.getSharedPreferences("coolcloud_config", 0).getString("channels", null));
	}
}
