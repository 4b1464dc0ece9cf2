/*
 * Runs the game's main activity and ties the YSDK library to its lifecycle, forwarding create,
 * resume, pause, stop, restart, destroy, new intents and activity results. onCreate asks for
 * READ_PHONE_STATE, builds a wake lock and finishes itself if another instance is live. Otherwise
 * it registers one YSDKCallback for the user, Bugly, pay, anti-addiction and window-close roles,
 * then runs MainActivity's InitAfterCreate. Two statics are shared: godInstance, set on every
 * create, and mActivity, set only by the instance that passes the duplicate check and cleared when
 * that instance is destroyed.
 */
package com.tencent.tmgp.world;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pp.fishing.MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.obmetra.fish.plugin.Plugin;
import com.obmetra.fish.sdk.YSDKCallback;
import com.obmetra.fish.sdk.YSDKDemoApi;

public class GodbillingActivity extends MainActivity {
    /**
     * 游戏主activity，获取WakeLock 用于保持游戏屏幕常亮
     */
    private static GodbillingActivity godInstance = null;
    /**
     * Stays null if the power service is missing; each use checks for that.
     */
    PowerManager.WakeLock mWakeLock = null;

    /**
     * Returns the latest created instance, even one that finished as a duplicate, since
     * godInstance is set before that check.
     */
    public static GodbillingActivity getInstance() {
        return godInstance;
    }
    /**
     * Static so a second launch can see the instance that is already running.
     */
    private static Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        godInstance = this;
        requestPermission();
        new Plugin();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // Created here but held only between onResume and onPause, keeping the screen on while
            // the game is in front.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        // Another live instance owns the game: pass this launch intent to YSDK, finish this copy
        // and skip the YSDK setup below.
        if (mActivity != null && !mActivity.equals(this)) {
            Log.d(GlobalParam.TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            YSDKApi.handleIntent(this.getIntent());
            this.finish();
            return;
        }
        Log.i(GlobalParam.TAG, "onCreate");
        YSDKApi.onCreate(this);
        YSDKApi.handleIntent(this.getIntent());


        // One callback object serves all five listener roles; only the user, Bugly and
        // anti-addiction ones are set on YSDKApi here.
        YSDKCallback callback = new YSDKCallback(this);
        YSDKDemoApi.sBuglyListener = callback;
        YSDKDemoApi.sUserListener = callback;
        YSDKDemoApi.sPayListener = callback;
        YSDKDemoApi.sAntiAddictListener = callback;
        YSDKDemoApi.sRegisterWindowCloseListener = callback;

        YSDKApi.setUserListener(YSDKDemoApi.sUserListener);
        YSDKApi.setBuglyListener(YSDKDemoApi.sBuglyListener);
        YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);
        YSDKApi.setAntiAddictLogEnable(false);


        Log.i(GlobalParam.TAG, "---GodbillingActivity---");
        new Plugin();
        // Set after the YSDK setup, so a later create while this instance lives is treated as a
        // duplicate.
        mActivity = this;
        super.InitAfterCreate();
    }


    /**
     * If the check throws a RuntimeException it is logged and no request is made; otherwise an
     * ungranted permission is requested with REQUEST_READ_PHONE_STATE, whose answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermission() {
        int permissionCheck;
        try {
            permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);
        } catch (RuntimeException e) {
            Log.e(GlobalParam.TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.d(GlobalParam.TAG, "requestPermission permissionCheck != PackageManager.PERMISSION_GRANTED");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, GlobalParam.REQUEST_READ_PHONE_STATE);
        } else {
            Log.d(GlobalParam.TAG, "requestPermission permissionCheck == PackageManager.PERMISSION_GRANTED");
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_READ_PHONE_STATE is handled; any other code is just logged.
        switch (requestCode) {
            case GlobalParam.REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(GlobalParam.TAG, "onRequestPermissionsResult Permission Granted");

                } else {
                    Log.d(GlobalParam.TAG, "onRequestPermissionsResult Permission Denied");
                    // Shown both for a denial and for a cancelled request with empty results.
                    Toast.makeText(this, "READ_PHONE_STATE Denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                Log.d(GlobalParam.TAG, "onRequestPermissionsResult requestCode error: " + requestCode);
        }
    }

    public void showToastTips(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }


    public void onResume() {
        if (mWakeLock != null) {
            // Each resume acquires and each pause releases, so a resume followed by a pause leaves
            // the lock's hold count back at zero.
            mWakeLock.acquire();
        }
        Log.i(GlobalParam.TAG, "onResume");
        super.onResume();
        YSDKApi.onResume(this);
    }

    public void onPause() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        Log.i(GlobalParam.TAG, "onPause");
        // YSDK is paused before the parent, mirroring onResume, where the parent resumes first.
        YSDKApi.onPause(this);
        super.onPause();
    }

    public void onStop() {
        Log.i(GlobalParam.TAG, "onStop");
        YSDKApi.onStop(this);
        super.onStop();
    }

    public void onRestart() {
        Log.i(GlobalParam.TAG, "onRestart");
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    public void onDestroy() {
        Log.i(GlobalParam.TAG, "onDestroy");
        // Only the running instance reaches YSDK and clears mActivity, so a relaunch is not
        // taken for a duplicate.
        if (mActivity == this) {
            YSDKApi.onDestroy(mActivity);
            mActivity = null;
        }
        super.onDestroy();

    }

    /**
     * Intents delivered to the running instance also reach YSDK, as the launch intent did in
     * onCreate.
     */
    protected void onNewIntent(Intent intent) {
        Log.i(GlobalParam.TAG, "onNewIntent");
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.i(GlobalParam.TAG, "onActivityResult");
        super.onActivityResult(requestCode, responseCode, intent);
        // Results go to both MainActivity and YSDK.
        YSDKApi.onActivityResult(requestCode, responseCode, intent);
    }

}
