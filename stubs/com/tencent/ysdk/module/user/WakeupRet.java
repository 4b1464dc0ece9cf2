package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's answer when another app wakes the game up.
 */
public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
}
