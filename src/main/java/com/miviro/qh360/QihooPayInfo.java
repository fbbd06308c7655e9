/*
 * Holds one payment order as thirteen independent text fields with plain getters and setters and
 * no checks or conversion. Amounts and rates stay strings, so a value such as "10" or "600" is
 * passed on exactly as given, and nothing here checks that it is a number.
 */
package com.miviro.qh360;

/**
 * The order that pay() fills and getPayIntent() hands to the SDK's payment screen.
 */
public class QihooPayInfo {
	/**
	 * Every field starts null and nothing here sets a default, so a getter called before its
	 * setter returns null; code that reads an order must cope with fields that were never filled.
	 */
	private String accessToken, appExt1, appExt2, appName, appOrderId, appUserId, appUserName, exchangeRate, moneyAmount, notifyUri, productId, productName, qihooUserId;

	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getAppExt1() { return appExt1; }
	public void setAppExt1(String appExt1) { this.appExt1 = appExt1; }
	public String getAppExt2() { return appExt2; }
	public void setAppExt2(String appExt2) { this.appExt2 = appExt2; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppOrderId() { return appOrderId; }
	public void setAppOrderId(String appOrderId) { this.appOrderId = appOrderId; }
	public String getAppUserId() { return appUserId; }
	public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
	public String getAppUserName() { return appUserName; }
	public void setAppUserName(String appUserName) { this.appUserName = appUserName; }
	public String getExchangeRate() { return exchangeRate; }
	public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
	public String getMoneyAmount() { return moneyAmount; }
	public void setMoneyAmount(String moneyAmount) { this.moneyAmount = moneyAmount; }
	public String getNotifyUri() { return notifyUri; }
	public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getQihooUserId() { return qihooUserId; }
	public void setQihooUserId(String qihooUserId) { this.qihooUserId = qihooUserId; }
}
