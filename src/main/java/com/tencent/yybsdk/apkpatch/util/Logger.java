/*
 * Logs to logcat at info level, or appends timestamped lines to a file in external storage.
 */
package com.tencent.yybsdk.apkpatch.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Appends "time    tag    msg" to fileName in external storage; nothing is written when it is
     * not mounted, and write errors are swallowed.
     */
    public static void logToFile(String tag, String fileName, String msg) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        // Millisecond time formatted with Locale.CHINA, using a new formatter on each call.
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        // The true flag opens the file in append mode, so earlier lines stay; the report test
        // reads apkupdate.log written this way.
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), fileName), true)) {
            writer.write(nowTime + "    " + tag + "    " + msg + "\n");
        } catch (Exception e) {
        }
    }
}
