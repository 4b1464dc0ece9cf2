/*
 * Checks the patch statistics report under Robolectric. Each case builds a TaskInfo through the
 * shared StatisticsReporter, fills in outcome fields and calls report. sent reads the event that
 * went to Beacon back from the log, and the case searches its B-numbered parameters. Further cases
 * cover FileHasher on real zip files and NetworkHelper's view of a Wi-Fi connection.
 */
package com.tencent.yybsdk.apkpatch.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.tencent.yybsdk.apkpatch.PatchConfig;
import com.tencent.yybsdk.apkpatch.util.FileHasher;
import com.tencent.yybsdk.apkpatch.util.NetworkHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * A singleton, so tasks pending in it last across cases; that is why every case uses its own
     * task id.
     */
    private final StatisticsReporter reporter = StatisticsReporter.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage lets Logger.logToFile write apkupdate.log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Generated task ids begin with this session id.
        PatchConfig.sessionId = "s1";
        NetworkHelper.getInstance().init(app);
    }

    private File zip(String comment) throws Exception {
        // A real zip with one entry; its comment is stored at the very end, after the 22 fixed
        // bytes of the EOCD record.
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write("dex".getBytes());
            out.setComment(comment);
        }
        return file;
    }

    /** The parameters of the last event that reached Beacon. */
    private static String sent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Beacon");
        // Expects at least one Beacon message; with none, get throws.
        return logs.get(logs.size() - 1).msg;
    }

    private String reportWithUrl(String url) {
        TaskRequest request = new TaskRequest();
        // One task id per url keeps these calls apart in the shared reporter.
        request.taskId = "t-" + url;
        request.url = url;
        TaskInfo task = reporter.createTask(request);
        // A failure with no hash, so only the url changes between calls.
        task.resultCode = 1;
        task.serverApkCutEocdMd5 = "";
        reporter.report(task);
        return sent();
    }

    @Test
    public void reportsAPatchedApk() throws Exception {
        File apk = zip("");
        TaskRequest request = new TaskRequest();
        request.taskId = "t1";
        request.packageName = "com.a";
        // patch64 in the path is reported as B27=64.
        request.url = "http://update/patch64/com.a";
        request.localApkTimestamp = 1700000000000L;
        request.trafficSize = 2048;
        TaskInfo task = reporter.createTask(request);
        task.resultCode = 0;
        task.patchedApkPath = apk.getPath();
        // The hash of the very file that was patched.
        task.serverApkCutEocdMd5 = FileHasher.cutEocdMd5(apk.getPath());
        reporter.report(task);

        String sent = sent();
        // The event is named TMUpdateSDKTaskInfo, is flagged successful by resultCode 0, and its
        // parameters begin with B1, the task id.
        assertTrue(sent, sent.startsWith("TMUpdateSDKTaskInfo success=true realTime=true {B1=t1,"));
        // B15 is trafficSize, B18 is localApkTimestamp, B27 is the algorithm and B38 is the
        // cut-EOCD hash; B5, B50 and B51 only need to be present.
        for (String part : Arrays.asList(" B5=", " B15=2048,", " B18=1700000000000,", " B27=64,", " B38=" + task.serverApkCutEocdMd5 + ",", " B49=1,", " B50=", " B51=")) {
            assertTrue(part, sent.contains(part));
        }
        // B58 is left out on success.
        assertFalse(sent.contains(" B58="));
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "apkupdate.log").toPath()));
        // The four-space separators come from Logger.logToFile.
        assertTrue(log, log.contains("TMUpdateSDKTaskInfo    ApkPatchLog :") && log.contains("MD5Check:true"));

        // Reporting removes the task from the private pendingTasks map, read here by reflection.
        Field pending = StatisticsReporter.class.getDeclaredField("pendingTasks");
        pending.setAccessible(true);
        assertFalse(((Map<?, ?>) pending.get(reporter)).containsKey("t1"));
    }

    @Test
    public void failedTaskWithGeneratedIdCarriesTheBaseApk() {
        // Without a request, the id is generated as s1_ followed by two groups of digits.
        TaskInfo task = reporter.createTask(null);
        assertTrue(task.taskId, task.taskId.matches("s1_\\d+-\\d+"));
        task.url = "http://update/patch32/com.a";
        task.resultCode = 1;
        task.errorCode = -3;
        task.baseApkPath = new File(tmp.getRoot(), "base.apk").getPath();
        task.serverApkCutEocdMd5 = "";
        reporter.report(task);

        String sent = sent();
        assertTrue(sent, sent.startsWith("TMUpdateSDKTaskInfo success=false realTime=true"));
        // patch32 gives B27=32. The failure carries the base apk described as
        // FileUtil.describeFile would, here with exists:false.
        assertTrue(sent.contains(" B27=32,") && sent.contains(" B58=" + task.baseApkPath + " exists:false"));
        // B38 is absent from this failed report.
        assertFalse(sent.contains(" B38="));
    }

    @Test
    public void algorithmFollowsTheUrl() {
        // A plain patch path gives 2, and a full download path gives -1.
        assertTrue(reportWithUrl("http://update/patch/com.a").contains(" B27=2,"));
        assertTrue(reportWithUrl("http://update/full/com.a").contains(" B27=-1,"));
    }

    @Test
    public void cutEocdMd5HashesTheBytesBeforeTheEocd() throws Exception {
        File apk = zip("a zip comment");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // The hash covers everything before the record: the 22 fixed bytes and the 13-byte comment
        // are cut, leaving the length minus 35.
        byte[] beforeEocd = Arrays.copyOf(bytes, bytes.length - 22 - "a zip comment".length());
        // %032x keeps leading zeros, giving 32 digits like the hasher's byte-by-byte hex.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(beforeEocd)));
        assertEquals(expected, FileHasher.cutEocdMd5(apk.getPath()));

        File plain = tmp.newFile();
        // 100 zero bytes hold no signature, and a missing file throws inside the hasher, so both
        // give "".
        Files.write(plain.toPath(), new byte[100]);
        assertEquals("", FileHasher.cutEocdMd5(plain.getPath()));
        assertEquals("", FileHasher.cutEocdMd5(new File(tmp.getRoot(), "missing.apk").getPath()));
    }

    @Test
    public void networkHelperDescribesWifi() {
        // Grants the network-state permission, then makes a Wi-Fi connection with SSID home the
        // active one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        NetworkHelper helper = NetworkHelper.getInstance();
        // Wi-Fi is type 1, and the description takes the form type:SSID.
        assertEquals(1, helper.getNetworkType());
        assertEquals("1:home", helper.getNetworkDescription());
        // The session key names this app's package, com.tencent.tmgp.world.
        assertTrue(helper.getSessionKey(), helper.getSessionKey().contains("&package=com.tencent.tmgp.world&"));
    }
}
