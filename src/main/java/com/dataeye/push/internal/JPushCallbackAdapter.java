/*
 * Receives the result of setting a JPush alias and, on code 0, reports success, then stores a
 * registration record in the preferences store named after appId.
 */
package com.dataeye.push.internal;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dataeye.push.DCPushOperateCallback;

import java.util.Set;

final class  JPushCallbackAdapter implements TagAliasCallback
{
	private final String uid;
	private final String accountId;
	private final String appId;
	private final Context context;
	private final DCPushOperateCallback callback;

	JPushCallbackAdapter(DCPushOperateCallback callback, String accountId, Context context, String uid, String appId) {
		this.callback = callback;
		this.accountId = accountId;
		this.context = context;
		this.uid = uid;
		this.appId = appId;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// Zero is success; any other code goes to onFail with no message, and nothing is stored.
		if (code == 0) {
			if (this.callback != null) {
				this.callback.onSuccess(this.accountId);
			}
			String registrationId = JPushInterface.getRegistrationID(this.context);

			// Record layout is uid@@appId@@registrationId@@millis, e.g. "u1@@a1@@r1@@1234".
			StringBuffer record = new StringBuffer();
			record.append(this.uid);
			record.append("@@");
			record.append(this.appId);
			record.append("@@");
			record.append(registrationId);
			record.append("@@");
			record.append("" + System.currentTimeMillis());
			// Selects the appId-named store, replacing whichever store was selected before, then
			// writes to it.
			Preferences.initPreferences(this.context, this.appId);
			Preferences.putPref("DC_JPush_Registed", record.toString());

			Logger.logMessage("Dataeye SDK binding JPUSH Plugin success. accountId=" + this.accountId + ", registrationID=" + registrationId);
		} else if (this.callback != null) {
			this.callback.onFail(code, null);
		}
	}
}
