package com.qihoo.gamecenter.sdk.common.j;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's request task: sends a(Context, ...) or else the form b(Context, ...) to a()
 * off the main thread, by POST or GET, and hands b(answer or null) to the listener on the main thread.
 */
public abstract class d
  extends AsyncTask<String, Void, Object>
{
  public interface a
  {
    void a(Object result);
  }
  
  public String a_4;
  private final Context context;
  private final a listener;
  private final boolean post;
  
  public d(Context context, a listener, boolean post)
  {
    this.context = context;
    this.listener = listener;
    this.post = post;
  }
  
  protected abstract String a();
  
  protected abstract String a(Context context, String... args);
  
  protected abstract Map b(Context context, String... args);
  
  protected abstract Object b(JSONObject json);
  
  @Override
  protected Object doInBackground(String... args)
  {
    JSONObject answer = null;
    try
    {
      String body = a(this.context, args);
      if (body == null) {
        body = form(b(this.context, args));
      }
      HttpURLConnection connection = (HttpURLConnection) new URL(this.post ? a() : a() + "?" + body).openConnection();
      if (this.post)
      {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (Exception e)
    {
      com.qihoo.gamecenter.sdk.common.k.d.c("d", e);
    }
    return b(answer);
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    this.listener.a(result);
  }
  
  private static String form(Map<?, ?> params)
  {
    Uri.Builder form = new Uri.Builder();
    for (Map.Entry<?, ?> param : params.entrySet()) {
      form.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
    }
    return form.build().getEncodedQuery();
  }
}
