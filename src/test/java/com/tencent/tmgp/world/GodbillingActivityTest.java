/*
 * Drives GodbillingActivity under Robolectric through several scenarios. It covers launch, the
 * lifecycle and the single-instance guard, plus a permission denial. It also covers the script
 * calls routed through G and the YSDK sign-in and anti-addiction callbacks. The test versions of
 * YSDK and the engine write their calls to the log, so most checks read ShadowLog: engine answers
 * under Unity and SDK calls under YSDK. Static state outlives each case and is reset before the
 * next one.
 */
package com.tencent.tmgp.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.PopupWindow;

import com.obmetra.fish.invoke.Invoke;
import com.obmetra.fish.sdk.SDK;
import com.obmetra.fish.sdk.YSDKDemoApi;
import com.pp.fishing.G;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GodbillingActivityTest {

    /**
     * Invoke registers under its class name, so this is both the id for G.call and the game object
     * named in each answer.
     */
    private static final String INVOKE = Invoke.class.getName();
    private ActivityController<GodbillingActivity> controller;
    private GodbillingActivity activity;

    @Before
    public void launch() throws Exception {
        // The app keeps its running activity and sign-in state in static fields: start each test as a new process.
        Field running = GodbillingActivity.class.getDeclaredField("mActivity");
        running.setAccessible(true);
        running.set(null, null);
        // Sign-in, payment and anti-addiction state are static too, and would otherwise carry over
        // from the previous case.
        SDK.loginSucc = 0;
        YSDKApi.logout();
        YSDKApi.setPaidForTest(false);
        YSDKDemoApi.mAntiAddictExecuteState = false;
        // setup runs create, start and resume.
        controller = Robolectric.buildActivity(GodbillingActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Ending every activity releases its wake lock and frees the running-instance slot before
        // the next case.
        controller.pause().stop().destroy();
    }

    /** What the engine's scripts received last. */
    private static String lastAnswer() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Each answer reaches the log as <game object>.<method>(<message>).
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static String answer(String nameResultText) {
        // E.g. answer("GetPlatform|0|") gives the Invoke class name followed by
        // .onAsyncResponse(GetPlatform|0|).
        return INVOKE + ".onAsyncResponse(" + nameResultText + ")";
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An exact match, not a substring.
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchesToResumedShowingTheEngine() {
        // On launch, READ_PHONE_STATE is the first permission requested.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // A resumed activity holds the wake lock.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertTrue(logged("YSDK", "onCreate " + activity));
    }

    @Test
    public void lifecycleHoldsWakeLockOnlyInForegroundAndReachesYsdk() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Pause releases the lock and reaches YSDK; resume takes the lock again.
        controller.pause();
        assertFalse(lock.isHeld());
        assertTrue(logged("YSDK", "onPause " + activity));
        controller.resume();
        assertTrue(lock.isHeld());
        Intent intent = new Intent("wakeup");
        // A new intent is handed to YSDK's handleIntent.
        controller.newIntent(intent);
        assertTrue(logged("YSDK", "handleIntent " + intent));
    }

    @Test
    public void secondInstanceFinishesAtOnceAndARelaunchStarts() {
        // Created while another instance runs, this one finishes at once and leaves the running
        // one alone: destroying it sends no onDestroy for the first.
        ActivityController<GodbillingActivity> second = Robolectric.buildActivity(GodbillingActivity.class).create();
        assertTrue(second.get().isFinishing());
        assertFalse(activity.isFinishing());
        second.destroy();
        assertFalse(logged("YSDK", "onDestroy " + activity));

        // Once the running instance is destroyed, a fresh launch is accepted again.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(GodbillingActivity.class).setup();
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void deniedPhoneStateShowsToast() {
        // Denying the phone-state request shows a toast that names it.
        activity.onRequestPermissionsResult(GlobalParam.REQUEST_READ_PHONE_STATE,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("READ_PHONE_STATE Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineCallsThroughG() throws Exception {
        // Before any sign-in, GetPlatform answers result 0 with empty text.
        G.call(INVOKE, "GetPlatform");
        assertEquals(answer("GetPlatform|0|"), lastAnswer());

        // G parses "1" for login's int parameter, which leads to a QQ sign-in. The answer carries
        // nick_name&open_id from the login record.
        G.call(INVOKE, "login", "1");
        UserLoginRet user = new UserLoginRet();
        assertEquals(ePlatform.QQ.ordinal(), YSDKApi.getLoginRecord(user));
        assertEquals(ePlatform.QQ.ordinal(), SDK.LoginPlatform());
        String login = answer("login|0|" + user.nick_name + "&" + user.open_id);
        assertEquals(login, lastAnswer());
        // The log is cleared first, so an empty YSDK log proves that a repeated login answers from
        // the stored sign-in without calling YSDK.
        ShadowLog.clear();
        G.call(INVOKE, "login", "1");
        assertEquals(login, lastAnswer());
        assertTrue(ShadowLog.getLogsForTag("YSDK").isEmpty());
        G.call(INVOKE, "GetPlatform");
        // Once signed in, GetPlatform answers result 1.
        assertEquals(answer("GetPlatform|1|"), lastAnswer());

        // The answer text joins the first and third arguments, o1&g1. The result is -1 until the
        // YSDK test double is set to paid, then 0.
        G.call(INVOKE, "pay", "o1", "6", "g1", "Gold");
        assertEquals(answer("pay|-1|o1&g1"), lastAnswer());
        YSDKApi.setPaidForTest(true);
        G.call(INVOKE, "pay", "o1", "6", "g1", "Gold");
        assertEquals(answer("pay|0|o1&g1"), lastAnswer());

        // Switching account drops the sign-in, so GetPlatform is back to 0.
        G.call(INVOKE, "switchAccount");
        G.call(INVOKE, "GetPlatform");
        assertEquals(answer("GetPlatform|0|"), lastAnswer());

        // exit ends the anti-addiction session, and init reports result=0 under the yybb tag.
        G.call(INVOKE, "exit");
        assertTrue(logged("YSDK", "anti-addiction game end"));
        G.call(INVOKE, "init");
        assertTrue(logged("yybb", "result=0"));
    }

    @Test
    public void guestLoginAnswersAndAForcedLogoutNeedsANewLogin() throws Exception {
        // Login "0" is a guest sign-in.
        G.call(INVOKE, "login", "0");
        UserLoginRet guest = new UserLoginRet();
        assertEquals(ePlatform.Guest.ordinal(), YSDKApi.getLoginRecord(guest));
        assertEquals(answer("login|0|" + guest.nick_name + "&" + guest.open_id), lastAnswer());

        // After a wakeup notice with flag 3301, login "2" performs a fresh WX sign-in instead of
        // answering from the guest one.
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3301;
        YSDKDemoApi.sUserListener.OnWakeupNotify(wakeup);
        G.call(INVOKE, "login", "2");
        UserLoginRet user = new UserLoginRet();
        assertEquals(ePlatform.WX.ordinal(), YSDKApi.getLoginRecord(user));
        assertEquals(answer("login|0|" + user.nick_name + "&" + user.open_id), lastAnswer());
    }

    @Test
    public void failedLoginShowsToastAndAnswersFailure() {
        UserLoginRet ret = new UserLoginRet();
        // Flag 1004 makes the listener show this toast, answer login with result 1 and log out of
        // YSDK.
        ret.flag = 1004;
        YSDKDemoApi.sUserListener.OnLoginNotify(ret);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(answer("login|1|"), lastAnswer());
        assertTrue(logged("YSDK", "logout"));

        // A wakeup with flag 3301 answers login with -1 and the text logout.
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3301;
        YSDKDemoApi.sUserListener.OnWakeupNotify(wakeup);
        assertEquals(answer("login|-1|logout"), lastAnswer());

        // A relation notice also answers login with -1, with empty text.
        YSDKDemoApi.sUserListener.OnRelationNotify(new UserRelationRet());
        assertEquals(answer("login|-1|"), lastAnswer());
    }

    @Test
    public void antiAddictionNoticesShowDialogAndWebPopup() {
        AntiAddictRet notice = new AntiAddictRet();
        // Type 1 with modal 1 shows an AlertDialog whose message is the notice content.
        notice.type = 1;
        notice.modal = 1;
        notice.title = "Rest";
        notice.content = "Time is up";
        YSDKDemoApi.sAntiAddictListener.onTimeLimitNotify(notice);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time is up", shadowOf(dialog).getMessage().toString());
        // A second notice while the dialog is shown opens no new dialog.
        YSDKDemoApi.sAntiAddictListener.onLoginLimitNotify(notice);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming answers NonageExit with result 1.
        assertEquals(answer("NonageExit|1|"), lastAnswer());

        // Type 3 with a url and modal 0 opens the page in a PopupWindow instead.
        notice.type = 3;
        notice.modal = 0;
        notice.url = "about:blank";
        YSDKDemoApi.sAntiAddictListener.onLoginLimitNotify(notice);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Its close button dismisses the popup and clears mAntiAddictExecuteState.
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertFalse(YSDKDemoApi.mAntiAddictExecuteState);
    }
}
