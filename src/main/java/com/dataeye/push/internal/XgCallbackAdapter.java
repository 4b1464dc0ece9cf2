/*
 * Receives the XGPush registration result, forwards it to the optional callback, and on success
 * stores a registration record in the preferences store named after appId.
 */
package com.dataeye.push.internal;

import android.content.Context;

import com.dataeye.push.DCPushOperateCallback;
import com.tencent.android.tpush.XGIOperateCallback;

final class XgCallbackAdapter implements XGIOperateCallback
{
	private final Context context;
	private final String appId;
	private final String uid;
	private final String accountId;
	private final DCPushOperateCallback callback;

	XgCallbackAdapter(DCPushOperateCallback callback, String accountId, String uid, String appId, Context context) {
		this.callback = callback;
		this.accountId = accountId;
		this.uid = uid;
		this.appId = appId;
		this.context = context;
	}

	@Override
	public void onFail(Object token, int errCode, String msg) {
		if (this.callback != null) {
			this.callback.onFail(errCode, msg);
		}
		// A failure is forwarded and logged, but no record is stored.
		Logger.logMessage("Dataeye SDK binding XGPUSH Plugin fail. " + "errCode=" + errCode + ", msg=" + msg);
	}

	@Override
	public void onSuccess(Object token, int code) {
		if (this.callback != null) {
			// The reported account id is appId_uid, as built by registerXgPush.
			this.callback.onSuccess(this.accountId);
		}
		StringBuffer record = new StringBuffer();
		record.append(this.uid);
		record.append("@@");
		record.append(this.appId);
		record.append("@@");
		// The token is appended in its string form, e.g. "u1@@a1@@<token>@@1234".
		record.append(token);
		record.append("@@");
		record.append("" + System.currentTimeMillis());
		// Selects the appId-named store, replacing whichever store was selected before, then
		// writes to it.
		Preferences.initPreferences(this.context, this.appId);
		Preferences.putPref("DC_XinGe_Registed", record.toString());

		Logger.logMessage("Dataeye SDK binding XGPUSH Plugin success. accountId=" + this.accountId + ", token=" + token);
	}
}
