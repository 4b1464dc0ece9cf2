package com.tencent.ysdk.framework.common;

/**
 * Stand-in for YSDK's sign-in platforms; None is the platform of no signed-in user.
 */
public enum ePlatform {
	None, WX, QQ, Guest
}
