package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

/**
 * Stand-in for YSDK, the sign-in, billing and anti-addiction service, which is not rebuilt here. It
 * keeps the listeners it is given and one signed-in user, made on login. Payment always answers
 * unpaid, unless a test's own call to setPaidForTest says otherwise. Lifecycle, intent and
 * anti-addiction calls are logged.
 */
public class YSDKApi {
	private static final String TAG = "YSDK";

	private static UserListener userListener;
	/**
	 * Kept but never called in this stub, unlike the real YSDK, which reports crash data and
	 * play-time limits through these listeners.
	 */
	private static BuglyListener buglyListener;
	private static AntiAddictListener antiAddictListener;
	private static boolean antiAddictLogEnable = true;
	private static UserLoginRet user;
	private static boolean paid;

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	public static void setAntiAddictListener(AntiAddictListener listener) {
		antiAddictListener = listener;
	}

	public static void setAntiAddictLogEnable(boolean enable) {
		antiAddictLogEnable = enable;
	}

	/** Signs a new user in on the platform and tells the user listener. */
	public static void login(ePlatform platform) {
		// The real YSDK opens the QQ or WeChat sign-in and calls OnLoginNotify later; here a user
		// is made and reported before login returns.
		user = new UserLoginRet();
		user.flag = 0;
		user.msg = "login success";
		user.platform = platform.ordinal();
		user.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		user.nick_name = platform.name() + "_" + user.open_id.substring(0, 6);
		user.pf = "desktop_m_" + platform.name().toLowerCase();
		user.loginType = 1;
		Log.i(TAG, "login " + platform + " " + user.open_id);
		if (userListener != null) {
			userListener.OnLoginNotify(user);
		}
	}

	/** Answers the user listener with the signed-in user, or flag 1 and no one when nobody is. */
	public static void queryUserInfo(ePlatform platform) {
		UserRelationRet ret = new UserRelationRet();
		ret.platform = platform.ordinal();
		if (user != null && user.platform == platform.ordinal()) {
			PersonInfo person = new PersonInfo();
			person.nickName = user.nick_name;
			person.openId = user.open_id;
			ret.persons.add(person);
		} else {
			ret.flag = 1;
			ret.msg = "not logged in on " + platform;
		}
		if (userListener != null) {
			userListener.OnRelationNotify(ret);
		}
	}

	public static void logout() {
		Log.i(TAG, "logout");
		user = null;
	}

	/** Fills ret with the signed-in user and returns its platform; ePlatform.None when nobody is. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (user == null) {
			ret.flag = 1;
			ret.msg = "not logged in";
			ret.platform = ePlatform.None.ordinal();
		} else {
			ret.flag = 0;
			ret.msg = user.msg;
			ret.platform = user.platform;
			ret.open_id = user.open_id;
			ret.nick_name = user.nick_name;
			ret.pf = user.pf;
			ret.pf_key = user.pf_key;
			ret.loginType = user.loginType;
		}
		return ret.platform;
	}

	/** Answers the listener at once: unpaid, unless setPaidForTest(true) was called. */
	public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] appResData,
			String midasExt, String ysdkExt, PayListener listener) {
		Log.i(TAG, "buyGoods " + item.id + " x" + item.num + " at " + item.price + ", icon " + appResData.length + " bytes");
		// The real YSDK shows a payment screen and answers once it closes; here no screen appears.
		PayRet ret = new PayRet();
		if (paid) {
			ret.ret = 0;
			ret.payState = 0;
			ret.realSaveNum = item.price * item.num;
		} else {
			ret.flag = 4001;
			ret.msg = "unpaid";
		}
		listener.OnPayNotify(ret);
	}

	/** For tests only: whether buyGoods answers paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static void setAntiAddictGameStart() {
		Log.i(TAG, "anti-addiction game start");
	}

	public static void setAntiAddictGameEnd() {
		Log.i(TAG, "anti-addiction game end");
	}

	public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
		if (antiAddictLogEnable) {
			Log.i(TAG, "anti-addiction executed: type " + ret.type + " at " + time);
		}
	}

	/**
	 * The real YSDK reads wake-up data from the intent and may call OnWakeupNotify; this stub
	 * never does.
	 */
	public static void handleIntent(Intent intent) {
		Log.i(TAG, "handleIntent " + intent);
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate " + activity);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity);
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop " + activity);
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart " + activity);
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy " + activity);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
