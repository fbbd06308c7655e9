package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the game-center SDK's entry; sign-in and payment are not rebuilt. It opens the
 * screen that the intent names and answers at once: sign-in with a fresh random token, payment
 * always unpaid, quit with a small answer of its own.
 */
public class Matrix {
	private static final String TAG = "Matrix";

	public static void init(Activity activity) {
		Log.d(TAG, "init");
	}

	public static void destroy(Context context) {
		Log.d(TAG, "destroy");
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		switch (intent.getIntExtra("function_code", 0)) {
		case 1025:
			callback.onFinished("{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
			break;
		case 2050:
			callback.onFinished("{\"which\":2,\"label\":\"quit\"}");
			break;
		}
	}
}
