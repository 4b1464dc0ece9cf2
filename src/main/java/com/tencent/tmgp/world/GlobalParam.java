/*
 * Shared constants: the log tag used by the game activity's logging, ids and keys for the WX, QQ,
 * partner and MIDAS payment setups, and the request code that links the phone-state permission
 * request to its result.
 */
package com.tencent.tmgp.world;

public class GlobalParam {
    public static final String TAG = "yybb";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";

    public static final String QQ_APP_ID = "YOUR_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_APP_KEY";

    public static final String PARTNER_ID = "YOUR_PARTNER_ID";


    public static final String MIDAS_APP_ID = "YOUR_APP_ID";
    // 米大师支付正式环境与沙箱环境的密钥
    public static final String MIDAS_APP_KEY_RELEASE = "YOUR_MIDAS_APP_KEY_RELEASE";
    public static final String MIDAS_APP_KEY_DEBUG = "YOUR_APP_KEY";

    /**
     * 运行时权限请求码
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
}
