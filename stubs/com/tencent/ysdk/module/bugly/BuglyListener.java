package com.tencent.ysdk.module.bugly;

/**
 * Stand-in for YSDK's crash report listener: extra data that goes with a crash report.
 */
public interface BuglyListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}
