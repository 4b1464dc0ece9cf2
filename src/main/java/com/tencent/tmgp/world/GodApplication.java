/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package com.tencent.tmgp.world;

import android.app.Application;

public class GodApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
