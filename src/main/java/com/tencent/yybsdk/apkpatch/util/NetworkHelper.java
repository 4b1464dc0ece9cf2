/*
 * Supplies network details for the statistics reports from one lazily created instance. init
 * stores a Context and, on the first non-null one, initializes PatchEnv and builds a static
 * session key once. getNetworkType maps the active connection to a code from 0 to 4, and
 * getNetworkDescription prefixes that code to either the Wi-Fi SSID or the carrier and cell string
 * from getCarrierInfo. Before init supplies a context, getNetworkType returns 0,
 * getNetworkDescription returns "" and getSessionKey returns "".
 */
package com.tencent.yybsdk.apkpatch.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.tencent.yybsdk.apkpatch.util.env.PatchEnv;
import com.tencent.yybsdk.apkpatch.util.env.SessionKeyBuilder;

import java.util.List;

public class NetworkHelper {

    private static NetworkHelper instance;

    /**
     * Static and "" until initialize succeeds; StatisticsReporter leaves out B5 while it is empty.
     */
    private static String sessionKey = "";
    private static int sequence = 0;

    /**
     * Ensures the key is built only once; later init calls replace the stored context but keep the
     * first key and sequence.
     */
    private boolean initialized = false;
    private Context context;

    private NetworkHelper(){
    }

    public synchronized static NetworkHelper getInstance(){
        if(instance == null){
            instance = new NetworkHelper();
        }
        return instance;
    }

    /**
     * Returns false only for a null context; any later call returns true without rebuilding.
     */
    private boolean initialize(Context context){
        if (context == null) {
            return false;
        }

        if(!initialized){
            PatchEnv.init(context);
            SessionKeyBuilder builder = new SessionKeyBuilder();
            sessionKey = builder.build(context, "100", "TMUpdateSDK", "100", "", "NA",PatchEnv.operatorType.ordinal());
            sequence = 0;
            initialized = true;
        }
        return true;
    }

    /**
     * The context is stored even when null, which puts the getters back to their defaults.
     */
    public void init(Context context){
        this.context = context;
        initialize(context);
    }

    /**
     * Codes: 0 for no network, missing permission, an unhandled type or any exception; 1 Wi-Fi; 2,
     * 3, 4 for mobile generations. An exception always yields 0 because netType is assigned only
     * after the calls that can throw.
     */
    public int getNetworkType(){
        int netType = 0;

        try{
            if (context == null) {
                return netType;
            }

            int checkResult = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            if (checkResult == PackageManager.PERMISSION_DENIED) { // 没有权限
                return netType;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {
                netType = 0;
            } else {
                int nType = networkInfo.getType();
                // Connection types other than Wi-Fi and mobile, such as Ethernet, keep 0.
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    nType = networkInfo.getSubtype();
                    // GPRS, EDGE and CDMA count as 2G, and LTE and 19 (LTE_CA) as 4G. Every other
                    // mobile subtype, including unknown, counts as 3.
                    if (nType != TelephonyManager.NETWORK_TYPE_GPRS && nType != TelephonyManager.NETWORK_TYPE_EDGE && nType != TelephonyManager.NETWORK_TYPE_CDMA) {
                        if (nType == TelephonyManager.NETWORK_TYPE_LTE || nType == 19)
                            netType = 4;
                        else {
                            netType = 3;
                        }
                    } else {
                        netType = 2;
                    }
                }
            }
        }catch(Exception e){
        }

        return netType;
    }


    /**
     * Requires a non-null context from init. Returns "MCC:MNC:LAC:CID" with -1 for any part that
     * cannot be read.
     */
    public String getCarrierInfo(){
        String strCarrier;

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = telManager.getNetworkOperator();

        int i_MCC = -1;
        int i_MNC = -1;

        // Length above 3 keeps substring(3) non-empty; for "12345", MCC is 123 and MNC 45, while
        // "12300" gives MNC 0 because parseInt drops leading zeros. A non-numeric operator would
        // throw NumberFormatException, which is not caught here.
        if (!TextUtils.isEmpty(networkOperator)&& networkOperator.length() > 3) {
            i_MCC = Integer.parseInt(networkOperator.substring(0, 3));
            i_MNC = Integer.parseInt(networkOperator.substring(3));
        }

        int i_LAC = -1;
        int i_CID = -1;

        // Only the first cell is read, and only if it is LTE. Its TAC and CI fill the LAC and CID
        // slots.
        // Without location permission these calls throw SecurityException, and LAC and CID stay -1.
        try {
            // Asks getNetworkType again, so the description's network code and this branch are
            // read at slightly different moments.
            if(getNetworkType() == 4){
                List<CellInfo> cellInfos = telManager.getAllCellInfo();
                if(cellInfos!=null && cellInfos.size()>0){
                    CellInfo first = cellInfos.get(0);
                    if(first instanceof CellInfoLte){
                        CellInfoLte cellLte = (CellInfoLte)first;
                        CellIdentityLte lteIdentify = cellLte.getCellIdentity();
                        i_LAC = lteIdentify.getTac();
                        i_CID = lteIdentify.getCi();
                    }
                }
            }else{
                int phoneType = telManager.getPhoneType();
                // For CDMA the network id and base station id fill the slots. Other types keep -1.
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation loc = (GsmCellLocation) telManager.getCellLocation();
                    if (loc != null) {
                        i_LAC = loc.getLac();
                        i_CID = loc.getCid();
                    }
                } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation loc = (CdmaCellLocation) telManager.getCellLocation();
                    if (loc != null) {
                        i_LAC = loc.getNetworkId();
                        i_CID = loc.getBaseStationId();
                    }
                }
            }
        } catch (SecurityException e) {
        }
        // An operator "12345" with no readable cell gives "123:45:-1:-1".
        strCarrier = i_MCC + ":" + i_MNC + ":" + i_LAC + ":" + i_CID;
        return strCarrier;
    }
    /**
     * A Wi-Fi SSID reported with surrounding quotes, such as "home" in quotes, yields "1:home"; a
     * 3G connection yields something like "3:123:45:-1:-1". Code 0 returns "" without touching the
     * context.
     */
    public String getNetworkDescription() {
        String desc = "";
        int networkType = getNetworkType();
        // 1: WIFI 2: 2G 3: 3G 4: 4G
        if (networkType == 0) {
            return desc;
        } else if (networkType == 1) { // Wifi...
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = manager.getConnectionInfo();
            String ssid ="";
            if(wifiInfo!=null) {
            	ssid = wifiInfo.getSSID();
            }
            desc = describeNetwork(networkType,ssid.replace("\"",""));
        } else {
            desc = describeNetwork(networkType,getCarrierInfo());
        }
        return desc;
    }
    
    private String describeNetwork(int networkType,String name){
    	return  networkType + ":" + name;
    }
    public String getSessionKey() {
        return sessionKey;
    }
}
