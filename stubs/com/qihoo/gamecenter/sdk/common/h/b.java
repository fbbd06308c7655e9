package com.qihoo.gamecenter.sdk.common.h;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Stand-in for the SDK's key wrapper: RSA over the per-request key, as Base64 text. The server's
 * public key can't be had, so the one instance makes its own key pair.
 */
public class b
{
  private static final b instance = new b();
  private Cipher cipher;
  
  public static b a()
  {
    return instance;
  }
  
  public synchronized String a(String key)
  {
    try
    {
      if (this.cipher == null)
      {
        this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        this.cipher.init(Cipher.ENCRYPT_MODE, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
      }
      return Base64.getEncoder().encodeToString(this.cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)));
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
