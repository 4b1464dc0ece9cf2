package com.excelliance.lbsdk;

import android.content.Context;

/**
 * Stand-in for the Lebian update SDK, whose update server can't be had here: every query answers
 * that there is no update.
 */
public class LebianSdk {

	/** The answer for "no update". */
	public static final int NO_UPDATE = 0;

	public static void queryUpdate(Context context, IQueryUpdateCallback callback, String extra) {
		callback.onUpdateResult(NO_UPDATE);
	}
}
