/*
 * Holds one SharedPreferences store, the one chosen by the latest initPreferences call, for string
 * reads and writes shared by all callers.
 */
package com.dataeye.push.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{
	private static SharedPreferences prefs;

	/**
	 * Returns defaultValue when no store is selected yet or the read throws.
	 */
	public static String getPref(String key, String defaultValue)
	{
		try {
			if (prefs != null) {
				defaultValue = prefs.getString(key, defaultValue);
			}
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public static void initPreferences(Context context, String appId)
	{
		// e.g. appId "abc" gives the store "dc.abc.preferences".
		String prefsName = String.format("dc.%1$s.preferences", appId);
		prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public static void putPref(String key, String value)
	{
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes synchronously; before initPreferences this method does nothing.
			editor.commit();
		}
	}
}
