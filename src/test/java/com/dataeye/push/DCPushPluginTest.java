/*
 * Tests push registration under Robolectric. Each case calls registerPushByDataEye with a push
 * type. It then checks the answers the callback collected, the record saved in the app's shared
 * preferences, and the DCLOG console output. A final case checks how the device uid falls back to
 * a stored value when the MAC and device id are placeholders.
 */
package com.dataeye.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dataeye.push.internal.DeviceUtil;
import com.dataeye.push.internal.Logger;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DCPushPluginTest {

    private Application app;
    /**
     * Each callback answer, as "success <accountId>" or "fail <errCode>", in the order they
     * arrive.
     */
    private final List<String> answers = new ArrayList<String>();
    private final DCPushOperateCallback callback = new DCPushOperateCallback() {
        @Override
        public void onSuccess(String accountId) {
            answers.add("success " + accountId);
        }

        @Override
        public void onFail(int errCode, String msg) {
            answers.add("fail " + errCode);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reading the device id needs READ_PHONE_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Debug mode is static, so it is turned off here; otherwise a case's log checks could see
        // output switched on by an earlier case.
        DCPushPlugin.setDebugMode(false);
    }

    private String record(String appId, String key) {
        // Records live in preferences named per app id, e.g. dc.A1.preferences.
        return app.getSharedPreferences("dc." + appId + ".preferences", Context.MODE_PRIVATE).getString(key, null);
    }

    private static boolean logged(String part) {
        // Matches a substring of any message under DCLOG.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DCLOG")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void jPushRegistersTheDeviceUidAsAlias() {
        // Type 0 registers with JPush, and the account it answers with is the uid itself.
        DCPushPlugin.registerPushByDataEye(app, "A1", 0, callback);
        String uid = DeviceUtil.getUid(app);
        assertEquals(Collections.singletonList("success " + uid), answers);
        String registrationId = JPushInterface.getRegistrationID(app);
        // The record is uid@@appId@@registrationId@@ followed by digits.
        assertTrue(record("A1", "DC_JPush_Registed").matches(
                Pattern.quote(uid + "@@A1@@" + registrationId + "@@") + "\\d+"));
    }

    @Test
    public void xgPushRegistersAppIdAndUidAccount() {
        // Type 1 registers with XG under the account appId_uid, e.g. A1_<uid>.
        DCPushPlugin.registerPushByDataEye(app, "A1", 1, callback);
        String uid = DeviceUtil.getUid(app);
        assertEquals(Collections.singletonList("success A1_" + uid), answers);
        // Here the third part may be any word, not just the registration id.
        assertTrue(record("A1", "DC_XinGe_Registed").matches(Pattern.quote(uid + "@@A1@@") + "\\w+@@\\d+"));
    }

    @Test
    public void xgPushWithoutAppIdAndOtherTypesDoNothing() {
        DCPushPlugin.setDebugMode(true);
        // An empty app id with type 1 only logs. Type 5 matches no push service. Neither gives an
        // answer or saves a record.
        DCPushPlugin.registerPushByDataEye(app, "", 1, callback);
        assertTrue(logged("appid is null"));
        DCPushPlugin.registerPushByDataEye(app, "A1", 5, callback);
        assertEquals(Collections.emptyList(), answers);
        assertEquals(null, record("A1", "DC_XinGe_Registed"));
        assertEquals(null, record("A1", "DC_JPush_Registed"));
    }

    @Test
    public void debugModeSwitchesConsoleLogging() {
        // This overload takes no callback; with debug mode off, nothing reaches DCLOG.
        DCPushPlugin.registerPushByDataEye(app, "A1", 5);
        assertTrue(ShadowLog.getLogsForTag("DCLOG").isEmpty());
        DCPushPlugin.setDebugMode(true);
        DCPushPlugin.registerPushByDataEye(app, "A1", 5);
        // With debug on, the version line is logged.
        assertTrue(logged("Push Plugin Version : " + DCPushPlugin.PLUGIN_VERSION));
    }

    @Test
    public void placeholderIdsFallBackToTheUidKeptInTheOidFile() {
        // An all-zero MAC and the device id "0" make both sources placeholders.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:00:00:00:00:00");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("0");
        DeviceUtil.initStorageDir(app);

        String uid = DeviceUtil.getUid(app);
        // The fallback uid is written to the oid file in the storage dir and read back on the next
        // call.
        assertEquals(uid, DeviceUtil.readFirstLine(DeviceUtil.storageDir + "oid"));
        assertEquals(uid, DeviceUtil.getUid(app));

        // One real value is enough: the MD5 of MAC and device id, in lower-case hex.
        shadowOf(wifi).setMacAddress("a0:b1:c2:d3:e4:f5");
        assertEquals("e51ab4ddc600b8f4f706668f8afdcf0a", DeviceUtil.getUid(app));
        // Once a real MAC appears, the uid no longer matches the stored fallback.
        assertNotEquals(uid, DeviceUtil.getUid(app));
    }
}
