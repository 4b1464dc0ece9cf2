/*
 * Registers the app with one of two push services, chosen by an integer type, under a device uid.
 * Each call logs the version, sets the storage directory, resolves the uid, and hands off to
 * DeviceUtil only if that service's entry class can be loaded; otherwise it just logs.
 * setDebugMode flips the Logger flag that controls console output.
 */
package com.dataeye.push;

import android.content.Context;

import com.dataeye.push.internal.DeviceUtil;
import com.dataeye.push.internal.Logger;

public class DCPushPlugin
{
	public static final String PLUGIN_VERSION = "100110000";
	
	/**
	 * 注册推送服务
	 * @param appId 推送服务appId
	 * @param type 推送服务类型 0-jpush, 1-xgpush
	 */
	public static void registerPushByDataEye(Context context, String appId, int type)
	{
		// Delegates with a null callback, so the outcome is only logged.
		registerPushByDataEye(context, appId, type, null);
	}
	

	/**
	 * 注册推送服务
	 * @param appId 推送服务appId
	 * @param type 推送服务类型 0-jpush, 1-xgpush
	 * @param callback 推送注册回调参数
	 */
	public static void registerPushByDataEye(Context context, String appId, int type, DCPushOperateCallback callback)
	{
		Logger.logMessage("Push Plugin Version : " + PLUGIN_VERSION);
		// Must run before getUid, because the fallback uid file path is built from the directory
		// this sets.
		DeviceUtil.initStorageDir(context);
		String uid = DeviceUtil.getUid(context);
		// Any type other than 0 or 1 matches no case, so nothing is registered.
		switch (type) {
		case 0:
			if (DeviceUtil.isClassAvailable("cn.jpush.android.api.JPushInterface") == 1) {
				DeviceUtil.registerJPush(context, appId, uid, callback);
			} else {
				Logger.logMessage("JPush config error ,please check it.");
			}
			break;

		case 1:
			if (DeviceUtil.isClassAvailable("com.tencent.android.tpush.XGPushManager") == 1) {
				DeviceUtil.registerXgPush(context, appId, uid, callback);
			} else {
				Logger.logMessage("XGPush config error ,please check it.");
			}
			break;
		}
	}
	
	

	/**
	 * 打开sdk调试日志输出
	 * @param debugMode
	 *            true:打开sdk日志输出, false:关闭sdk日志输出
	 */
	public static void setDebugMode(boolean debugMode)
	{
		// Logger.logInfo writes to the console only while this is true, so the next line shows
		// only when enabling.
		Logger.debugMode = debugMode;
		Logger.logMessage("Push Plugin Version : " + PLUGIN_VERSION);
	}
	
}
