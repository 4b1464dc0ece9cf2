/*
 * Public fields for one patch task's outcome, timing and memory use, added to the fields of the
 * request.
 */
package com.tencent.yybsdk.apkpatch.report;

/**
 * One patch task: the request's fields and what the caller fills in after it, sent by
 * {@link StatisticsReporter#report(TaskInfo)}.
 */
public class TaskInfo extends TaskRequest {
    public long downloadStartTime;
    public long downloadEndTime;
    public String serverApkMd5;
    public long serverApkTimestamp;
    public long startTime;
    public long endTime;
    public String updateSdkVersion;
    public int sdkSeq;
    public boolean silentUpdate;
    public int errorCode;
    public String errorMessage;
    /** -1 until set: the report then infers it from the url. */
    public int algorithm = -1;
    /**
     * In the tests, 0 is sent as success=true and 1 as success=false.
     */
    public int resultCode;
    public int extraCode;
    /**
     * On a failed report, the test finds this file described under B58.
     */
    public String baseApkPath;
    public String patchedApkPath;
    /**
     * The tests fill it from FileHasher.cutEocdMd5, or with "" when no patched file exists.
     */
    public String serverApkCutEocdMd5;
    public long patchApkLength;
    public long shadowPatchApkLength;

    public long mapDiffTime;
    public long mapPatchTime;
    public long runTime;
    public long finishTime;
    public long rssMemory;
    public long vssMemory;
    public boolean imported;
    public boolean locked;
    public boolean exported;
    public boolean multiThread;
}
