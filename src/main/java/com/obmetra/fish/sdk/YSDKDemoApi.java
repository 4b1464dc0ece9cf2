/*
 * Public static fields that the SDK layer shares: the current activity, the YSDK listeners and an
 * anti-addiction flag.
 */
package com.obmetra.fish.sdk;

import android.app.Activity;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;

/**
 * State that the layer shares: the running activity, the YSDK listeners, and whether an
 * anti-addiction notice is being shown.
 */
public class YSDKDemoApi {
	public static Activity sActivity;
	/**
	 * Starts false. The activity test resets it before each case and expects it false again once
	 * the anti-addiction popup closes.
	 */
	public static boolean mAntiAddictExecuteState = false;
	public static BuglyListener sBuglyListener;
	/**
	 * The activity test drives sign-in by calling this listener directly.
	 */
	public static UserListener sUserListener;
	public static PayListener sPayListener;
	public static AntiAddictListener sAntiAddictListener;
	public static AntiRegisterWindowCloseListener sRegisterWindowCloseListener;
}
