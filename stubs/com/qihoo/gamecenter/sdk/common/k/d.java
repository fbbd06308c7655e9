package com.qihoo.gamecenter.sdk.common.k;

import android.util.Log;

/** Stand-in for the SDK's logger. */
public class d
{
  public static void a(String tag, Object... parts)
  {
    StringBuilder line = new StringBuilder();
    for (Object part : parts) {
      line.append(part);
    }
    Log.d(tag, line.toString());
  }
  
  public static void c(String tag, Throwable e)
  {
    Log.e(tag, String.valueOf(e), e);
  }
}
