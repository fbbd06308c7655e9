package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;

/** Stand-in for the SDK's preference store. */
public class q
{
  public static void b(Context context, String key, String value, String prefsName)
  {
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }
}
