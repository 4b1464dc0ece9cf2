/*
 * Lets the caller of registerPushByDataEye hear whether it succeeded or failed.
 */
package com.dataeye.push;

/**
 * The answer to registerPushByDataEye, handed in by its caller.
 */
public interface DCPushOperateCallback
{
	void onSuccess(String accountId);

	void onFail(int errCode, String msg);
}
