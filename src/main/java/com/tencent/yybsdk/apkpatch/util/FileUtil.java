/*
 * Builds diagnostic text about a file's state.
 */
package com.tencent.yybsdk.apkpatch.util;

import java.io.File;

public class FileUtil {

    /**
     * One line for an error report, e.g. "/data/app/base.apk exists:true length:1024 lastModified:1700000000000".
     */
    public static String describeFile(String path) {
        File file = new File(path);
        // For a missing file, File reports length 0 and lastModified 0.
        return path + " exists:" + file.exists() + " length:" + file.length() + " lastModified:" + file.lastModified();
    }
}
