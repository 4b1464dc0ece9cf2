/*
 * Gathers device facts for reports into public static fields. They keep their defaults until init
 * runs, and each call to init reads every fact anew from Build, the runtime, /proc/cpuinfo and the
 * system services.
 */
package com.tencent.yybsdk.apkpatch.util.env;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device facts that a report carries, read once by {@link #init(Context)}.
 */
public class PatchEnv {

    /** The mobile carrier of the SIM, by its operator code (MCC and MNC). */
    public enum OperatorType {
        UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM;

        static OperatorType of(String simOperator) {
            // A switch on a null String throws NullPointerException, so null is handled first.
            if (simOperator == null) {
                return UNKNOWN;
            }
            // Matches exact strings, e.g. "46001" gives CHINA_UNICOM; any code not listed gives
            // UNKNOWN.
            switch (simOperator) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    return CHINA_MOBILE;
                case "46001": case "46006": case "46009":
                    return CHINA_UNICOM;
                case "46003": case "46005": case "46011":
                    return CHINA_TELECOM;
                default:
                    return UNKNOWN;
            }
        }
    }

    public static String cpuAbi = "";
    public static int cpuCores;
    /** The BogoMIPS of /proc/cpuinfo's first processor; "" where it has no such line. */
    public static String bogoMips = "";
    public static long availableMemory;
    public static OperatorType operatorType = OperatorType.UNKNOWN;

    public static void init(Context context) {
        // The first entry is the device's most preferred ABI.
        cpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        cpuCores = Runtime.getRuntime().availableProcessors();
        bogoMips = readBogoMips();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        availableMemory = memoryInfo.availMem;
        operatorType = OperatorType.of(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator());
    }

    private static String readBogoMips() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Matching ignores case and the first matching line wins, e.g. "BogoMIPS : 38.40"
                // gives "38.40".
                if (line.toLowerCase().startsWith("bogomips")) {
                    // With no colon, indexOf gives -1, so the whole line is returned trimmed.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
