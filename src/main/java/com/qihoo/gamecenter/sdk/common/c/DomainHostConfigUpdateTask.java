/*
 * Requests a configuration from a fixed HTTPS endpoint and turns the reply into a c result. The
 * request form built in b(Context, String...) carries two fields, k and d, both computed from the
 * value it stores in a_4. b(JSONObject) hands the server JSON to parseResponse, which records
 * error_code and, when it is 0, a per-host address map as a JSON string, and passes on any
 * non-empty channel array.
 */
package com.qihoo.gamecenter.sdk.common.c;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.k.q;
import com.qihoo.gamecenter.sdk.common.k.y;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainHostConfigUpdateTask
  extends com.qihoo.gamecenter.sdk.common.j.d
{
  /**
   * Application context kept rather than the passed one; it is used when the channel list is
   * passed to q.b.
   */
  private Context appContext;
  
  public DomainHostConfigUpdateTask(Context context, com.qihoo.gamecenter.sdk.common.j.d.a listener)
  {
    super(context, listener, true);
    this.appContext = context.getApplicationContext();
  }
  
  @Override
  protected String a()
  {
    // Fixed endpoint for this request.
    return "https://mgame.360.cn/mobile/misc_config.json";
  }
  
  @Override
  protected String a(Context context, String... args)
  {
    return null;
  }
  
  @Override
  protected Object b(JSONObject json)
  {
    return parseResponse(json);
  }
  
  @Override
  protected Map b(Context context, String... args)
  {
    TreeMap params = new TreeMap();
    params.put("app_key", y.t(context));
    String signed = y.a(params, y.u(context));
    // a_4 is assigned before the next two lines because both d and k are computed from it; moving
    // this later would make them use an older value.
    this.a_4 = y.c();
    String data = com.qihoo.gamecenter.sdk.common.k.i.c(signed, this.a_4);
    String key = com.qihoo.gamecenter.sdk.common.h.b.a().a(this.a_4);
    TreeMap form = new TreeMap();
    form.put("k", key);
    form.put("d", data);
    com.qihoo.gamecenter.sdk.common.k.d.a("DomainHostConfigUpdateTask", "k=", key, "d=", data);
    return form;
  }
  
  /**
   * Never returns null: with null json nothing is set on the result, and on an exception the
   * result keeps whatever was set before the failure.
   */
  protected c parseResponse(JSONObject json)
  {
    com.qihoo.gamecenter.sdk.common.k.d.a("DomainHostConfigUpdateTask", "server res: ", json);
    c result = new c();
    if (json != null) {
      try
      {
        // A missing error_code reads as -1, so it counts as a failure.
        int errorCode = json.optInt("error_code", -1);
        result.a(errorCode);
        if (errorCode == 0)
        {
          // getJSONObject throws when dns is missing; the catch below absorbs it, leaving only the
          // error code set.
          JSONObject dns = json.getJSONObject("dns");
          JSONObject hosts = new JSONObject();
          Iterator<String> iterator = dns.keys();
          while (iterator.hasNext())
          {
            String host = iterator.next();
            if (!TextUtils.isEmpty(host))
            {
              // address lists "1".."4" are stored as "m", "u", "t", "o"; missing ones become "[]"
              JSONObject entry = dns.getJSONObject(host);
              JSONObject config = new JSONObject();
              Object m = entry.optJSONArray("1");
              Object u = entry.optJSONArray("2");
              Object t = entry.optJSONArray("3");
              Object o = entry.optJSONArray("4");
              if (m == null) {
                m = "[]";
              }
              config.put("m", m);
              if (u == null) {
                u = "[]";
              }
              config.put("u", u);
              if (t == null) {
                t = "[]";
              }
              config.put("t", t);
              if (o == null) {
                o = "[]";
              }
              config.put("o", o);
              hosts.put(host, config);
            }
          }
          // Example: {"dns":{"h":{"1":["x"]}}} stores
          // {"h":{"m":["x"],"u":"[]","t":"[]","o":"[]"}}; hosts with empty keys are skipped.
          result.a(hosts.toString());
          JSONArray channels = json.optJSONArray("channel");
          if ((channels != null) && (channels.length() > 0)) {
            // Only a non-empty channel array is passed on, as a string, under the key channels.
            q.b(this.appContext, "channels", channels.toString(), "coolcloud_config");
          }
        }
      }
      catch (Throwable e)
      {
        // Catches Throwable, so a malformed entry never propagates; the result keeps the error
        // code already set.
        com.qihoo.gamecenter.sdk.common.k.d.c("DomainHostConfigUpdateTask", e);
      }
    }
    return result;
  }
}
