/*
 * Tests DomainHostConfigUpdateTask against the local ConfigServer. One test runs a full request,
 * decrypts what was sent, and checks the reshaped hosts and the stored channels. The other calls
 * parseResponse directly on partial answers, to check which fields it keeps. Both read the
 * "coolcloud_config" preferences of the Robolectric application, which the task writes.
 */
package com.qihoo.gamecenter.sdk.common.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import configserver.ConfigServer;

import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainHostConfigUpdateTaskTest
{
  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences stored = context.getSharedPreferences("coolcloud_config", 0);
  
  @Test
  public void fetchesReshapesAndStoresTheConfig() throws Exception
  {
    // org.json accepts single quotes. Inner keys "1" to "4" become m, u, t, o. A group lacking one
    // gets the string '[]', as with 'b'. The group under the empty key is dropped.
    ConfigServer.start("{'error_code':0,'dns':{'a':{'1':[1],'2':[2],'3':[3],'4':[4]},'b':{'2':[5]},'':{'1':[6]}},'channel':['x']}");
    // An array, because the lambda cannot assign a local variable.
    final c[] result = new c[1];
    DomainHostConfigUpdateTask task = new DomainHostConfigUpdateTask(context, answer -> result[0] = (c) answer);
    task.execute().get();
    // Without this idle, onPostExecute never runs and result[0] stays null.
    shadowOf(Looper.getMainLooper()).idle();
    
    assertEquals(0, result[0].errorCode);
    assertEquals("{'a':{'m':[1],'u':[2],'t':[3],'o':[4]},'b':{'m':'[]','u':[5],'t':'[]','o':'[]'}}",
        result[0].hosts.replace('"', '\''));
    assertEquals("[\"x\"]", stored.getString("channels", null));
    
    // lastRequest is the raw POST body; the "?" prefix lets Uri parse it as a query.
    Uri request = Uri.parse("?" + ConfigServer.lastRequest);
    // Only k and d are sent, so the form parameters never travel in clear text.
    assertEquals(Set.of("k", "d"), request.getQueryParameterNames());
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    // a_4 holds the per-request AES key the task encrypted d with, so decrypting d with it
    // recovers the signed form.
    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(task.a_4.getBytes(), "AES"));
    String params = new String(cipher.doFinal(Base64.getDecoder().decode(request.getQueryParameter("d"))));
    // app_key is empty because the test application has no manifest meta-data, and sign is the
    // 32-digit MD5 hex.
    assertTrue(params, params.matches("app_key=&sign=[0-9a-f]{32}"));
  }
  
  @Test
  public void keepsOnlyWhatTheAnswerHolds() throws Exception
  {
    DomainHostConfigUpdateTask task = new DomainHostConfigUpdateTask(context, null);
    // A null answer, which the request task passes on failure, leaves errorCode at -1.
    assertEquals(-1, task.parseResponse(null).errorCode);
    c noCode = task.parseResponse(new JSONObject("{'dns':{}}"));
    assertEquals(-1, noCode.errorCode);
    assertNull(noCode.hosts);
    c noDns = task.parseResponse(new JSONObject("{'error_code':0}"));
    assertEquals(0, noDns.errorCode);
    assertNull(noDns.hosts);
    
    // commit() writes synchronously, so "old" is in place before parseResponse runs.
    stored.edit().putString("channels", "old").commit();
    // Neither an answer without channel nor one with an empty list replaces the stored value.
    task.parseResponse(new JSONObject("{'error_code':0,'dns':{}}"));
    task.parseResponse(new JSONObject("{'error_code':0,'dns':{},'channel':[]}"));
    assertEquals("old", stored.getString("channels", null));
  }
}
