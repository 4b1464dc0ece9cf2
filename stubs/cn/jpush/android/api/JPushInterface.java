package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush client, whose SDK and server can't be had here. Each install gets one
 * registration id, made on first use and kept in the app's own preferences; setAlias binds the alias
 * to it there and answers at once.
 */
public class JPushInterface {

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = prefs(context);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			// Made on the device from a random UUID cut to 19 characters, unlike the real JPush
			// client, which gets its registration id from the JPush server.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	/** Answers 0 with the alias once it is bound, or 6002 for an empty alias. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (alias == null || alias.isEmpty()) {
			callback.gotResult(6002, alias, null);
			return;
		}
		prefs(context).edit().putString("alias." + getRegistrationID(context), alias).commit();
		callback.gotResult(0, alias, null);
	}
}
