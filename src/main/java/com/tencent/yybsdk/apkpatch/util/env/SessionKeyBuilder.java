/*
 * Joins app, SDK and device values into one key=value string.
 */
package com.tencent.yybsdk.apkpatch.util.env;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Builds the session key that every report carries.
 */
public class SessionKeyBuilder {

    /**
     * The given values and this device's identity in key=value form joined by "&", e.g.
     * "appId=100&sdkName=TMUpdateSDK&sdkVersion=100&channel=&extra=NA&package=com.a&appVersion=1.0&model=X&operator=1".
     */
    public String build(Context context, String appId, String sdkName, String sdkVersion, String channel,
            String extra, int operator) {
        String appVersion = "";
        // Reads the versionName of this app's own package.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays "" if the lookup throws.
            appVersion = info.versionName;
        } catch (Exception e) {
        }
        // Values are joined as they are, without encoding; a null argument appears as the text
        // "null".
        return "appId=" + appId + "&sdkName=" + sdkName + "&sdkVersion=" + sdkVersion + "&channel=" + channel
                + "&extra=" + extra + "&package=" + context.getPackageName() + "&appVersion=" + appVersion
                + "&model=" + Build.MODEL + "&operator=" + operator;
    }
}
