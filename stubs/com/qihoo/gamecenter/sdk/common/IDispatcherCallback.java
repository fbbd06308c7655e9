package com.qihoo.gamecenter.sdk.common;

/** Stand-in for the game-center SDK's callback: it gets the answer of a screen as JSON text. */
public interface IDispatcherCallback {
	void onFinished(String data);
}
