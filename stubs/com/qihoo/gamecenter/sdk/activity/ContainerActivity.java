package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/** Stand-in for the game-center SDK's screen that the plug-in's intents name. */
public class ContainerActivity extends Activity {
}
