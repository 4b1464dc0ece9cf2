package com.tencent.beacon.event;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Beacon analytics receiver, which is not served and whose server can't be had
 * here: it logs each event it is given.
 */
public class UserAction {

	public static boolean onUserAction(String eventName, boolean isRealTime, long elapse, long size,
			Map<String, String> params, boolean isSucceed) {
		Log.i("Beacon", eventName + " success=" + isSucceed + " realTime=" + isRealTime + " " + params);
		// Always true, and nothing leaves the device, unlike the real Beacon client, which uploads
		// events.
		return true;
	}
}
