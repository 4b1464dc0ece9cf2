/*
 * Static settings for reports; deviceModel is read from Build.MODEL once, when the class loads.
 */
package com.tencent.yybsdk.apkpatch;

import android.os.Build;

/**
 * Values that the library's caller sets for every report.
 */
public class PatchConfig {
    public static String sessionId;
    public static String guid;
    public static String deviceModel = Build.MODEL;
}
