/*
 * Bridges a Unity game to the Matrix game-center SDK: Unity calls the static init, Login, exit and
 * pay methods, each of which builds a ContainerActivity intent whose bundle carries a
 * function_code and options, hands it to Matrix, and later relays the result back through
 * UnityPlayer.UnitySendMessage to the object named in u3dListener. init must run first, since all
 * three callbacks send nothing while u3dListener is empty. pay stores its arguments in the shared
 * static payInfor and payOrgParams before launching, and the pay callback reads payOrgParams back
 * when it reports, so a later pay call replaces what an earlier one will echo.
 */
package com.miviro.qh360;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooU3dPlugin {
	public static int mAppID;
	public static String mAppKey;
	public static int mDebugMod;
	/**
	 * Method names on the Unity object; those used here are passed to UnitySendMessage, so the
	 * Unity side must define methods with exactly these names.
	 */
	public static final String initSuccessCB = "OnInitSuccess";
	public static final String loginSuccessCB = "OnLoginSuccess";
	public static final String loginFailCB = "OnLoginFail";
	public static final String onBackgroundCB = "OnPlatformBackground";
	public static final String onExitCB = "OnFinishExit";
	public static final String onPauseCB = "OnFinishPause";
	public static final String payFailCB = "OnPayFail";
	public static final String paySuccessCB = "OnPaySuccess";
	public static final String upgradeSuccessCB = "OnUpgradeSuccess";
	public static final String upgradeFailCB = "OnUpgradeFail";
	/**
	 * Name of the Unity GameObject that receives the result messages; starts empty and is set by
	 * init.
	 */
	public static String u3dListener = "";
	static String TAG = "360plugin";
    public static Boolean isFinishInit = false;
	public static String mUid = "";
	/**
	 * Caller's pay parameters, saved by pay and echoed as payInfo in each pay result message.
	 */
	public static String payOrgParams = "";

	/**
	 * 初始化
	 * @param callbackListener 监听对象
	 */
	public static void init(final String callbackListener) {
		System.out.println("360 init======================================="+u3dListener);
		// The listener is stored before the SDK starts so that later callbacks have a target.
		u3dListener = callbackListener;
		// Matrix.init is posted to the main looper so it runs on the UI thread; init returns
		// before Matrix.init has actually run.
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable r = new Runnable() {
		    public void run() {		    	
		    	Matrix.init(UnityPlayer.currentActivity);
		    }
		};
		handler.post(r);
	}
	/**
	 * 析构
	 */
	public static void destroy() {
		System.out.println("360 destroy======================================="+u3dListener);
		// Unlike init, this runs directly on the calling thread.
		Matrix.destroy(UnityPlayer.currentActivity);
	}
	
	
	/**
	 * Receives the login result JSON; a non-empty token from parseAuthorizationCode goes to
	 * OnLoginSuccess, while anything else (bad JSON, non-zero errno, no token) goes to OnLoginFail
	 * with a fixed message.
	 */
	public static IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			String authorizationCode = parseAuthorizationCode(data);
			if (!TextUtils.isEmpty(authorizationCode)) {
				if (u3dListener.length() > 0)
					UnityPlayer.UnitySendMessage(u3dListener, loginSuccessCB, authorizationCode);
			} else {
				if (u3dListener.length() > 0)
					UnityPlayer.UnitySendMessage(u3dListener, loginFailCB, "登陆，取得authorizationCode失败！");
			}
		}
	};
	/**
	 * 登录接口
	 */
	public static void Login () {
		// Always asks for landscape with an opaque background.
		doSdkLogin(true, false);
	}
	protected static final String RESPONSE_TYPE_CODE = "code";
	public static void doSdkLogin(final boolean isLandScape, final boolean isBgTransparent) {
		Intent intent = getLoginIntent(isLandScape, isBgTransparent );
        // Login goes through Matrix.execute, whereas quit and pay use Matrix.invokeActivity.
        Matrix.execute(UnityPlayer.currentActivity, intent, mLoginCallback);
	}
    private static final String AUTH_CODE = "code";
    /**
     * Returns data.access_token when errno is 0, otherwise an empty string. Because optInt
     * defaults to 0, a reply with no errno counts as success: {"data":{"access_token":"t1"}}
     * yields "t1", while {"errno":4}, null, empty or unparseable text yields "".
     */
    public static String parseAuthorizationCode(String data) {
    	String authorizationCode = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.optInt("errno");
                switch (errCode) {
                case 0:
                	JSONObject content = json.optJSONObject("data");
                	if (content != null) {		                       
		                authorizationCode = content.optString("access_token");
                	}
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "parseAuthorizationCode="+authorizationCode);
        return authorizationCode;
    }
    /**
     * Packs the login options under the SDK's bundle keys and targets ContainerActivity;
     * getQuitIntent and getPayIntent follow the same pattern with a different function_code.
     */
    public static Intent getLoginIntent (final boolean isLandScape, final boolean isBgTransparent) {
    	Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putBoolean("login_bg_transparent", isBgTransparent);
        bundle.putInt("function_code", 257);
        Intent intent = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * 退出接口
     */
	public static void exit() {
		// Always landscape.
		doSdkQuit(true);
	}
	/**
	 * Forwards the raw result string, unparsed, to OnFinishExit.
	 */
	public static IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mQuitCallback, data is " + data);
			if (u3dListener.length() > 0)	
				UnityPlayer.UnitySendMessage(u3dListener, onExitCB, data);
		}
	};
	public static void doSdkQuit(final boolean isLandScape) {
        Intent intent = getQuitIntent( isLandScape);
        Matrix.invokeActivity(UnityPlayer.currentActivity, intent, mQuitCallback);
	}
    public static Intent getQuitIntent( final boolean isLandScape) {
    	Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent ;
    }	
    
    /**
     * appOrderid is passed to both setAppExt1 and setAppOrderId, and setAppExt2 always gets an
     * empty string.
     */
    public static void pay(
			String accessToken,
			String appOrderid,
			String appName,
			String appUserId,
			String appUserName,
			String exchangeRate,
			String moneyAmount,
			String notifyUri,
			String productId,
			String productName,
			String qihooUserId,
			String _orgParams
	) {
		// Saved first so that the pay callback, which can fire after this method returns, can echo
		// it.
		payOrgParams = _orgParams;
    	payInfor.setAccessToken(accessToken);
		payInfor.setAppExt1(appOrderid);
		payInfor.setAppExt2("");
		payInfor.setAppName(appName);
		payInfor.setAppOrderId(appOrderid);
		payInfor.setAppUserId(appUserId);
		payInfor.setAppUserName(appUserName);
		payInfor.setExchangeRate(exchangeRate);
		payInfor.setMoneyAmount(moneyAmount);

		//支付结果回调地址
		payInfor.setNotifyUri(notifyUri);

		payInfor.setProductId(productId);
		payInfor.setProductName(productName);
		payInfor.setQihooUserId(qihooUserId);

		doSdkPay(true , true);
	}
    public static void doSdkPay(final boolean isLandScape, final boolean isFixed) {
	    Intent intent = getPayIntent(isLandScape, payInfor);    
	    Matrix.invokeActivity(UnityPlayer.currentActivity, intent, mPayCallback);		
	}
    /**
     * Reads each field of pay into its bundle key, so the fields must be filled before this runs;
     * pay does that before calling doSdkPay.
     */
    public static Intent getPayIntent(final boolean isLandScape, final QihooPayInfo pay) {
    	Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("access_token", pay.getAccessToken());
        bundle.putString("qihoo_user_id", pay.getQihooUserId());
        bundle.putString("amount", pay.getMoneyAmount());
        bundle.putString("rate", pay.getExchangeRate());
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", pay.getNotifyUri());
        bundle.putString("app_name", pay.getAppName());
        bundle.putString("app_user_name", pay.getAppUserName());
        bundle.putString("app_user_id", pay.getAppUserId());
        bundle.putString("app_ext_1", pay.getAppExt1());
        bundle.putString("app_ext_2", pay.getAppExt2());
        bundle.putString("app_order_id", pay.getAppOrderId());
        bundle.putInt("function_code", 1025);
        Intent intent = new Intent(UnityPlayer.currentActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent ;
    }
    
    /**
     * Single shared pay record, filled by pay and read by getPayIntent; each new pay call
     * overwrites it.
     */
    public static QihooPayInfo payInfor = new QihooPayInfo();
    
	/**
	 * Maps error_code to a result: 0 sends OnPaySuccess with code "1", 1 sends OnPayFail with -9,
	 * and any other value, e.g. 4, sends OnPayFail with "4". If data is not JSON or lacks
	 * error_code or error_msg, getInt or getString throws and OnPayFail gets "-99".
	 */
	public static IDispatcherCallback mPayCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mPayCallback, data is " + data);
			try {
				JSONObject jsonRes = new JSONObject(data);
				int error = jsonRes.getInt("error_code");
				String error_msg = jsonRes.getString("error_msg");
				switch (error) {
				case 0:
					UnitySendMessage4Pay(paySuccessCB, "1");	  
					break;
				case 1:
					// reported to the game as -9
					error = -9;
					UnitySendMessage4Pay(payFailCB, ""+error);	
					break;
				default:
					UnitySendMessage4Pay(payFailCB, ""+error);	
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				UnitySendMessage4Pay(payFailCB, "-99");
			}		
		}
	};
	/**
	 * Wraps the result as {"code":code,"payInfo":payOrgParams}, e.g. {"code":"1","payInfo":...} on
	 * success; nothing is sent while u3dListener is empty.
	 */
	public static void UnitySendMessage4Pay(String CallbackFunc, String code) {
		if (u3dListener.length() > 0) {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("code", code);
				jsonObj.put("payInfo", payOrgParams);
				UnityPlayer.UnitySendMessage(u3dListener, CallbackFunc, jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
}
