/*
 * Builds and sends statistics for APK patch tasks. A caller gets the singleton, obtains a TaskInfo
 * from createTask (which records it in pendingTasks under its task id), fills its fields, then
 * passes it to report. report turns the task into an ordered map of "B"-numbered keys via
 * buildReportMap, hands it to UserAction.onUserAction through reflection, and removes the task
 * from pendingTasks. Building the map also writes it to the log and appends a readable summary to
 * "apkupdate.log".
 */
package com.tencent.yybsdk.apkpatch.report;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.yybsdk.apkpatch.PatchConfig;
import com.tencent.yybsdk.apkpatch.util.FileHasher;
import com.tencent.yybsdk.apkpatch.util.FileUtil;
import com.tencent.yybsdk.apkpatch.util.Logger;
import com.tencent.yybsdk.apkpatch.util.NetworkHelper;
import com.tencent.yybsdk.apkpatch.util.env.PatchEnv;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责APK补丁任务信息的上报。<br/>
 * 使用方法：<br/>
 * 1. 调用{@link StatisticsReporter#getInstance()}获取实例<br/>
 * 2. 调用{@link StatisticsReporter#createTask(TaskRequest)}获取TaskInfo实例<br/>
 * 3. 设置{@link TaskInfo}的字段值。<br/>
 * 4. 调用{@link StatisticsReporter#report(TaskInfo)}方法，传入TaskInfo实例
 * @see TaskInfo
 */
public class StatisticsReporter{
    /**
     * Created on the first getInstance call; the constructor is private, so this is the only
     * instance that method hands out.
     */
    static private StatisticsReporter instance = null;
    /**
     * Holds every task between createTask and report, keyed by task id; a second task with the
     * same id replaces the first.
     */
    private ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
    /**
     * Static and only incremented inside the synchronized generateTaskId, so ids generated in the
     * same millisecond still differ.
     */
    private static int requestCounter = 0;

    private StatisticsReporter(){
    }

    static public StatisticsReporter getInstance(){
        if(instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    /**
     * Ids take the form S_T-N, where S is the session id, T the current time in milliseconds and N
     * the counter; two calls in one millisecond give S_T-0 and S_T-1.
     */
    synchronized private String generateTaskId() {
        long currentTime = System.currentTimeMillis();
        return "" + PatchConfig.sessionId + "_" + currentTime + "-" + requestCounter++;
    }

    /**
     * The "patch32" and "patch64" tests must come first because both strings also contain "patch":
     * ".../patch64/x" gives 64, ".../patch/x" gives 2, and a url without "patch" gives -1. url
     * must not be null.
     */
    private int resolveAlgorithm(String url){
        if(url.contains("patch32")) {
            return 32;
        }
        if(url.contains("patch64")) {
            return 64;
        }
        if(url.contains("patch")){
            return 2;
        }
        return -1;
    }

    /**
     * 构造Map，转化TaskInfo，为正式上报做准备
     *
     * @param taskInfo 包含所有上报所需信息的 {@link TaskInfo} 对象
     * @return 构造完毕的Map
     */
    private HashMap buildReportMap(TaskInfo taskInfo) {
        // A LinkedHashMap keeps insertion order, so the logged map lists the keys in the order
        // they are put below rather than in hash order.
        HashMap reportMap =  new LinkedHashMap();

        // B1 任务ID（所有数据填入）
        reportMap.put("B1", taskInfo.taskId);

        // B2 guid（所有数据填入）
        reportMap.put("B2", PatchConfig.guid + "");

        // B3 手机型号（所有数据填入）
        if(!TextUtils.isEmpty(PatchConfig.deviceModel)) {
            // UTF-8 is a charset every Java runtime must support, so this catch is not reached in
            // practice; if it were, B3 would be left out.
            try {
                reportMap.put("B3", URLEncoder.encode(PatchConfig.deviceModel, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // B4 SDK的版本号（所有数据填入）
        reportMap.put("B4", "v1.8.5");

        // B5 （所有数据填入）
        if(!TextUtils.isEmpty(NetworkHelper.getInstance().getSessionKey())) {
            try {
                reportMap.put("B5", URLEncoder.encode(NetworkHelper.getInstance().getSessionKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // B6 包名（所有数据填入）
        reportMap.put("B6", taskInfo.packageName);

        // B7 当前apk的版本号（所有数据填入）
        reportMap.put("B7", taskInfo.apkVersion + "");

        // B8 当前apk的versionCode（所有数据填入）
        reportMap.put("B8", taskInfo.apkVersionCode + "");

        // B9 需要升级的版本号（合并包后）（所有数据填入）
        reportMap.put("B9", taskInfo.newApkVersion + "");

        // B10 频道
        reportMap.put("B10", taskInfo.channelId);

        // B11 操作系统
        reportMap.put("B11", taskInfo.osType + "");

        // B12 系统版本号
        reportMap.put("B12", taskInfo.systemVersion);

        // B13 下载开始时间 （所有数据填入）
        reportMap.put("B13", taskInfo.downloadStartTime + "");

        // B14 下载结束时间 （所有数据填入）
        reportMap.put("B14", taskInfo.downloadEndTime + "");

        // B15 （所有数据填入）
        reportMap.put("B15", taskInfo.trafficSize + "");

        // B16 （所有数据填入）
        reportMap.put("B16", taskInfo.serverApkMd5 + "");

        // B17 服务器apk时间戳
        reportMap.put("B17", taskInfo.serverApkTimestamp + "");

        // B18 手机apk时间戳
        reportMap.put("B18", taskInfo.localApkTimestamp + "");

        // B19 apk合并后时间戳
        reportMap.put("B19", taskInfo.mergedApkTimestamp + "");

        // B20 合并apk开始时间戳
        reportMap.put("B20", taskInfo.startTime + "");

        // B21 合并apk结束时间戳
        reportMap.put("B21", taskInfo.endTime + "");

        // B22 Update sdk版本
        reportMap.put("B22", taskInfo.updateSdkVersion + "");

        // B23 SdkSeq 更新seq
        reportMap.put("B23", taskInfo.sdkSeq + "");

        // B24 是否静默更新
        reportMap.put("B24", taskInfo.silentUpdate + "");

        // B25 错误码
        reportMap.put("B25", taskInfo.errorCode + "");

        // B26 错误信息，URL编码后最多1000个字符
        String encodeMsg = "";
        // Truncation applies to the encoded text: a 600-character message of CJK characters
        // encodes each one to a nine-character %XX%XX%XX escape, giving 5400 characters that are
        // cut to 1000. An empty message leaves B26 out and encodeMsg as "" for the log below.
        if(!TextUtils.isEmpty(taskInfo.errorMessage)){
            try {
                encodeMsg = URLEncoder.encode(taskInfo.errorMessage, "UTF-8");
                if(encodeMsg.length()>1000){
                    encodeMsg = encodeMsg.substring(0,1000);
                }
                reportMap.put("B26", encodeMsg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // B27 Update 算法id，未设置时由url推断 （所有数据填入）
        if(taskInfo.algorithm == -1){
            // The resolved value is written back to the caller's TaskInfo, so the algorithm == 64
            // checks further down and any later use of the task see it.
            taskInfo.algorithm = resolveAlgorithm(taskInfo.url);
        }
        reportMap.put("B27", taskInfo.algorithm + "");

        // B29 当前的网络类型  （所有数据填入）
        reportMap.put("B29", NetworkHelper.getInstance().getNetworkType() +"");

        // B31 resultCode
        reportMap.put("B31",taskInfo.resultCode + "");

        //B32 外部传入的状态id （所有数据填入）
        reportMap.put("B32", taskInfo.externalStateId);

        //B33 会话ID
        if(!TextUtils.isEmpty(PatchConfig.sessionId)) {
            try {
                reportMap.put("B33", URLEncoder.encode(PatchConfig.sessionId, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //B34 满足cgi要求
        reportMap.put("B34", taskInfo.cgiParam);
        // B37 Update check url （所有数据填入）
        reportMap.put("B37", taskInfo.url);
        // Stays "" unless the task succeeded (resultCode 0); B49 and the MD5Check line in the log
        // compare against this value.
        String PatchApkCutEocdMd5 = "";
        // B38 先切eocd 再 md5
        if(taskInfo.resultCode == 0) {
        	PatchApkCutEocdMd5  = FileHasher.cutEocdMd5(taskInfo.patchedApkPath);
        	if (TextUtils.isEmpty(PatchApkCutEocdMd5)) {
        		// An empty hash is replaced by a diagnostic text so B38 is never blank; that text
        		// also makes the B49 comparison come out "0".
        		PatchApkCutEocdMd5 = "cutEocdMd5New empty,exists:"+new File(taskInfo.patchedApkPath).exists();
             }
            reportMap.put("B38", PatchApkCutEocdMd5);
            // B46,B47 耗时，整耗时+感受耗时
            reportMap.put("B46", "" + (taskInfo.endTime - taskInfo.startTime));
            reportMap.put("B47", "" + (taskInfo.endTime - taskInfo.downloadEndTime));
        }

        reportMap.put("B45", taskInfo.extraInfo);
        // B48 ServerCutMd5
        reportMap.put("B48", taskInfo.serverApkCutEocdMd5);
        // B49 Check result
        if(taskInfo.resultCode == 0){
        	// Only reached on success; serverApkCutEocdMd5 must be non-null here, and "1" means it
        	// equals the local cut hash.
        	reportMap.put("B49",taskInfo.serverApkCutEocdMd5.equals(PatchApkCutEocdMd5)?"1":"0");
        }

        // B50 download time,mapdiff,mappatch,ru,fin,rss,vss
        if(taskInfo.algorithm == 64){
            reportMap.put("B50",taskInfo.downloadStartTime+","+taskInfo.mapDiffTime+","+taskInfo.mapPatchTime+","+taskInfo.runTime+","+taskInfo.finishTime+","+taskInfo.rssMemory+","+taskInfo.vssMemory);
        }

        // B51 CPU model,CPU ABI,CPU Cores,BogoMips
        if(taskInfo.algorithm == 64){
            reportMap.put("B51",Build.HARDWARE+","+PatchEnv.cpuAbi+","+PatchEnv.cpuCores+","+PatchEnv.bogoMips);
            //B52 available Memory
            reportMap.put("B52",PatchEnv.availableMemory+"");

            //B54 PatchApk file length
            reportMap.put("B54",taskInfo.patchApkLength+"");
            //B55 ShadowPatchApk file length
            reportMap.put("B55",taskInfo.shadowPatchApkLength+"");

            //B56 imported,locked,exported,multi-thread
            reportMap.put("B56",taskInfo.imported+","+taskInfo.locked+","+taskInfo.exported+","+taskInfo.multiThread);
        }
        reportMap.put("B53", taskInfo.extraCode + "");
        // B57 网络描述
        reportMap.put("B57", NetworkHelper.getInstance().getNetworkDescription());

        // B58 is added only for negative error codes, describing the base APK file.
        if (taskInfo.errorCode < 0) {
        	reportMap.put("B58", FileUtil.describeFile(taskInfo.baseApkPath));
        }

        Logger.log("StatisticsManager", reportMap.toString());

        // Unlike B49, the MD5Check here is evaluated for every task, so serverApkCutEocdMd5 must
        // be set before report is called even when the task failed; on failure the local value is
        // "" and the line reads false.
        Logger.logToFile("TMUpdateSDKTaskInfo", "apkupdate.log", "ApkPatchLog :\n {"
        		+ "mPackageName:"+taskInfo.packageName+","
        		+ "\n mAlgorithm:"+taskInfo.algorithm+","
        		+ "\n mDownloadStartTime:"+new Date(taskInfo.downloadStartTime)+","
        		+ "\n mDownloadEndTime:"+new Date(taskInfo.downloadEndTime)+","
        		+ "\n mStartTime:"+new Date(taskInfo.startTime)+","
        		+ "\n mEndTime:"+new Date(taskInfo.endTime)+","
        		+ "\n costTime:"+(taskInfo.endTime - taskInfo.startTime)+","
        		+ "\n feelTime:"+(taskInfo.endTime - taskInfo.downloadEndTime)+","
        		+ "\n SeverApkCutEocdMd5:"+taskInfo.serverApkCutEocdMd5+","
        		+ "\n PatchApkCutEocdMd5:"+PatchApkCutEocdMd5+","
        		+ "\n MD5Check:"+taskInfo.serverApkCutEocdMd5.equals(PatchApkCutEocdMd5)+","
        		+ "\n url:"+taskInfo.url+","
        		+ "\n mErrorCode:"+taskInfo.errorCode+","
        		+ "\n mResultCode:"+taskInfo.resultCode+","

        		+   "\n encodeMsg:"+encodeMsg+","
        		+ "}");
        return reportMap;
    }

    /**
     * 创建并初始化task实例
     *
     * @param request 初始化参数
     * @return Task实例
     * @see TaskInfo
     */
    public TaskInfo createTask(TaskRequest request) {
        // With a request, the task id and the listed fields are copied from it and no id is
        // generated, so request.taskId must be non-null for the ConcurrentHashMap.put below;
        // without a request only a generated id is set.
        TaskInfo taskInfo = new TaskInfo();
        if(request != null) {
            taskInfo.taskId = request.taskId;
            taskInfo.packageName = request.packageName;  //Package name
            taskInfo.apkVersion = request.apkVersion;  //apk version
            taskInfo.apkVersionCode = request.apkVersionCode;  //apk code
            taskInfo.newApkVersion = request.newApkVersion;  //apk new version
            taskInfo.channelId = request.channelId;  //Channel id
            taskInfo.osType = request.osType;  //Os Type
            taskInfo.systemVersion = request.systemVersion;  //系统版本号
            taskInfo.mergedApkTimestamp = request.mergedApkTimestamp;
            taskInfo.localApkTimestamp = request.localApkTimestamp;  //手机端apk的时间戳
            taskInfo.trafficSize = request.trafficSize;
            taskInfo.externalStateId = request.externalStateId;  //外部状态
            taskInfo.cgiParam = request.cgiParam;  //满足cgi要求
            taskInfo.url = request.url;  //url
            taskInfo.extraInfo = request.extraInfo;
        }else{
            taskInfo.taskId = generateTaskId();
        }
        pendingTasks.put(taskInfo.taskId, taskInfo);
        return taskInfo;
    }

    /**
     * 上报统计信息，并将任务从待上报列表中移除。
     *
     * @param taskInfo 包含所有上报所需信息的 {@link TaskInfo} 对象
     */
    public void report(TaskInfo taskInfo) {
    	 if (taskInfo == null) {
             return;
         }

    	// Success is judged from resultCode alone, not errorCode.
    	boolean isSuccess = taskInfo.resultCode == 0 ; 
        try{
            // The map is built only as an argument of invoke, so if the UserAction class or method
            // cannot be found, buildReportMap never runs and neither log is written.
            Class classUserAction = Class.forName("com.tencent.beacon.event.UserAction");
            Method onUserAction = classUserAction.getDeclaredMethod("onUserAction", String.class, boolean.class, long.class, long.class, Map.class, boolean.class);
            // Any Throwable from the lookup, the map building or the call is caught and printed,
            // so report never throws to its caller.
            onUserAction.invoke(null, "TMUpdateSDKTaskInfo", true, 0, 0, buildReportMap(taskInfo), isSuccess);
        }catch(Throwable e){
            e.printStackTrace();
        }

        // Runs even when sending failed, so a task is reported at most once through this path.
        pendingTasks.remove(taskInfo.taskId);
    }
}
