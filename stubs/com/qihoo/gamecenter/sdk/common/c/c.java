package com.qihoo.gamecenter.sdk.common.c;

/** Stand-in for the SDK's config result: an error code, -1 until set, and the host string. */
public class c
{
  public int errorCode = -1;
  public String hosts;
  
  public void a(int code)
  {
    this.errorCode = code;
  }
  
  public void a(String hosts)
  {
    this.hosts = hosts;
  }
}
