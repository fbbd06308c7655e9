package com.qihoo.gamecenter.sdk.common.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's app helpers: the app key and secret from the manifest meta-data
 * "app_key" and "app_secret", signed query strings and per-request keys.
 */
public class y
{
  public static String t(Context context)
  {
    return metaData(context, "app_key");
  }
  
  public static String u(Context context)
  {
    return metaData(context, "app_secret");
  }
  
  private static String metaData(Context context, String name)
  {
    try
    {
      Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      Object value = metaData == null ? null : metaData.get(name);
      return value == null ? "" : value.toString();
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return "";
    }
  }
  
  /** The query string, then sign: the MD5 hex of it and the secret. */
  public static String a(Map<String, String> params, String secret)
  {
    Uri.Builder builder = new Uri.Builder();
    for (Map.Entry<String, String> param : params.entrySet()) {
      builder.appendQueryParameter(param.getKey(), param.getValue());
    }
    String query = builder.build().getEncodedQuery();
    try
    {
      byte[] digest = MessageDigest.getInstance("MD5").digest((query + secret).getBytes(StandardCharsets.UTF_8));
      return query + "&sign=" + String.format("%032x", new BigInteger(1, digest));
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }
  
  public static String c()
  {
    return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
  }
}
