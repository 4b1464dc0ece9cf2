/*
 * Public fields that the caller fills in before a patch task starts.
 */
package com.tencent.yybsdk.apkpatch.report;

/**
 * What the caller knows when a patch task starts; {@link StatisticsReporter#createTask(TaskRequest)}
 * copies it into a {@link TaskInfo}.
 */
public class TaskRequest {
    public String taskId;
    public String packageName;
    public String apkVersion;
    public int apkVersionCode;
    public String newApkVersion;
    public String channelId;
    public int osType;
    public String systemVersion;
    public long mergedApkTimestamp;
    public long localApkTimestamp;
    public long trafficSize;
    public String externalStateId;
    public String cgiParam;
    /**
     * The path in the url sets the algorithm reported as B27, e.g. patch64 gives 64.
     */
    public String url;
    public String extraInfo;
}
