package com.tencent.android.tpush;

/**
 * Stand-in for the XG push client's answer to a registration.
 */
public interface XGIOperateCallback {
	void onSuccess(Object token, int code);

	void onFail(Object token, int errCode, String msg);
}
