package com.dataeye.push.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{
	private static SharedPreferences prefs;

	/**
	 * Returns the given default while initPreferences has not run or when the read throws.
	 */
	public static String getPref(String paramString1, String paramString2)
	{
		try {
			if (prefs != null) {
				SharedPreferences localSharedPreferences = prefs;
				paramString2 = localSharedPreferences.getString(paramString1, paramString2);
			}
		} catch (Exception localException) {
		}
		return paramString2;
	}

	public static void initPreferences(Context paramContext, String appId)
	{
		// One preferences file per appId, e.g. appId "A1" gives "dc.A1.preferences"; a null appId
		// gives "dc.null.preferences".
		String prefsName = String.format("dc.%1$s.preferences", new Object[] { appId });
		prefs = paramContext.getApplicationContext().getSharedPreferences(prefsName, 0);
	}

	public static void putPref(String paramString1, String paramString2)
	{
		// Writes are dropped before initPreferences; commit writes synchronously.
		if (prefs != null) {
			SharedPreferences.Editor localEditor = prefs.edit();
			localEditor.putString(paramString1, paramString2);
			localEditor.commit();
		}
	}
}
