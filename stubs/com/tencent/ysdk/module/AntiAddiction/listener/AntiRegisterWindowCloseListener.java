package com.tencent.ysdk.module.AntiAddiction.listener;

/**
 * Stand-in for YSDK's listener of the closing real-name registration window.
 */
public interface AntiRegisterWindowCloseListener {
	void onWindowClose();
}
