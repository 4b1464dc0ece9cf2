package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the XG push client, whose SDK and server can't be had here. Each install gets one
 * token, made on first use and kept in the app's own preferences; registerPush binds the account to
 * it there and answers at once.
 */
public class XGPushManager {

	/** Answers onSuccess(token, 0), or onFail with code 10002 for an empty account. */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		if (account == null || account.isEmpty()) {
			callback.onFail(null, 10002, "account is empty");
			return;
		}
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("xgpush", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			// A random token made on the device, unlike the real XG client, which gets its token
			// from the XG server and answers later.
			token = UUID.randomUUID().toString().replace("-", "") + "0000000";
		}
		prefs.edit().putString("token", token).putString("account." + token, account).commit();
		callback.onSuccess(token, 0);
	}
}
