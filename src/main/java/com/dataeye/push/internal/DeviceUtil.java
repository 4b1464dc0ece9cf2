/*
 * Resolves a per-device uid and binds it to JPush or XGPush. The uid comes from a stored
 * preference when present, else from an MD5 of MAC address plus device id, else from a random id
 * kept in a file under storageDir, which initStorageDir must set first. Registration methods check
 * their inputs, then pass an adapter that reports and records the result. File, digest and
 * metadata helpers swallow failures and return null or empty values.
 */
package com.dataeye.push.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dataeye.push.DCPushOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;

public class DeviceUtil
{
	/**
	 * Empty until initStorageDir runs, so before that the uid file path is just the bare file
	 * name.
	 */
	public static String storageDir = "";
	public static String uidFileName = "oid";

	/**
	 * Catching Throwable also turns linkage errors from loading or initialising the class into 0.
	 */
	public static int isClassAvailable(String className) {
		try {
			Class.forName(className);
			return 1;
		} catch (Throwable e) {
		}
		return 0;
	}

	public static String getOrCreateUid() {
		String uid = readUidFile();
		// A missing file (null) or an empty first line both lead to a new id.
		if (TextUtils.isEmpty(uid)) {
			Random rand = new Random();
			int random = rand.nextInt(1000);
			// The parts are joined without padding, e.g. millis 1234 and random 56 give "123456",
			// which is hashed and saved.
			String timeRandStr = System.currentTimeMillis() + String.valueOf(random);
			uid = md5(timeRandStr);
			saveUid(uid);
		}
		return uid;
	}

	public static String getUid(Context context)
	{
		// Returns the null default if no Preferences store is selected yet, which leads to
		// generation; a stored value keeps only the text before the first '|'.
		String str = Preferences.getPref("DC_UID_ActTime", null);
		String log = "";
		if (TextUtils.isEmpty(str)) {
			str = generateUid(context);
            log = "generate UID :" + str;
		}
		else{
			String []idStr = str.split("\\|");
			str = idStr[0];
            log = "get UID :" + str;
		}
        // logError writes only when file logging is enabled.
        Logger.logError(log);
		return str;
	}

	private static String getMetaData(Context context, String key)
	{
		String str = null;
		try {
			// With no meta-data, metaData is null, the exception is caught and null is returned.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			if (value != null) {
				str = value.toString();
			}
			return str;
		} catch (Exception e) {
		}
		return null;
	}

	public static void registerXgPush(final Context context, final String appId, String uid, final DCPushOperateCallback callback)
	{
		String strTemp = appId;
		// Falls back to the DC_APPID manifest meta-data when no appId is passed.
		if (TextUtils.isEmpty(appId)){
			strTemp = getAppId(context);
		}
		if (TextUtils.isEmpty(strTemp)) {
			Logger.logMessage("Dataeye SDK binding XGPUSH Plugin fail. appid is null");
			return;
		}
		if (TextUtils.isEmpty(uid)) {
			Logger.logMessage("Dataeye SDK binding XGPUSH Plugin fail. uid is null");
			return;
		}

		// Joins appId and uid with an underscore, e.g. "a1" and "u1" give "a1_u1".
		String xingeAccountId = strTemp + "_" + uid;
		XGPushManager.registerPush(context, xingeAccountId,new XgCallbackAdapter(callback, xingeAccountId, uid, strTemp, context));
	}

	/**
	 * FileWriter without append replaces the file; any failure is ignored, so callers can't tell
	 * whether it was written.
	 */
	public static void writeFile(String path, String content) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(path);
			writer.append(content);
			writer.flush();
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "DC_APPID");
	}

	/**
	 * Returns null if the digest can't be created; getBytes uses the platform default charset.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(text.getBytes());
			return HexUtil.toHex(digest.digest());
		} catch (Exception e) {
		}
		return null;
	}

	public static void registerJPush(final Context context, String appId, String uid, final DCPushOperateCallback callback)
	{
		if(TextUtils.isEmpty(uid)){
			Logger.logMessage("Dataeye SDK binding JPUSH Plugin fail. uid is null");
			return;
		}
		// The uid serves both as the JPush alias and as the account id reported back; appId later
		// names the preferences store.
		JPushInterface.setAlias(context, uid, new JPushCallbackAdapter(callback, uid, context, uid, appId));
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private static String readUidFile() {
		// storageDir ends with a separator, so this yields <dir>/oid.
		String uidFilePath = storageDir + uidFileName;
		return readFirstLine(uidFilePath);
	}

	public static String getMacAddress(Context context)
	{
		String str = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		if (!TextUtils.isEmpty(str))
			return str;
		return "";
	}

	/**
	 * Returns null when the file can't be opened or has no lines.
	 */
	public static String readFirstLine(String path) {
		String str = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path));
			str = br.readLine();
		} catch (Exception e) {
		}
		finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return str;
	}

	public static String getDeviceId(Context context)
	{
		String str = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (TextUtils.isEmpty(str))
			return "";
		return str;
	}

	public static void ensureDir(String path) {
		File dir = new File(path);
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initStorageDir(Context context)
	{
		String pkg = context.getApplicationContext().getPackageName();
		if (isSdCardMounted()) {
			// Builds <root>/.SystemService/DEID/<package>/ with the trailing separator that
			// readUidFile and saveUid rely on.
			storageDir = getExternalDir(context) + File.separator + ".SystemService" + File.separator + "DEID" + File.separator + pkg + File.separator;
		} else {
			storageDir = getInternalDir(context) + File.separator + ".SystemService" + File.separator + "DEID" + File.separator + pkg + File.separator;
		}
		ensureDir(storageDir);
	}

	private static void saveUid(String uid) {
		writeFile(storageDir + uidFileName, uid);
	}

	public static String getExternalDir(Context context) {
		return Environment.getExternalStorageDirectory().toString();
	}

	public static String getInternalDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	private static String generateUid(Context context)
	{
		String macAddress = getMacAddress(context);
		String deviceId = getDeviceId(context);
		String str = "";
		// Falls back to the file-kept random uid only when both identifiers are empty or one of
		// the listed zero values; if either one is usable, the uid is the MD5 of both
		// concatenated.
		if (((TextUtils.isEmpty(macAddress)) || ("00:00:00:00:00:00".equals(macAddress)))
				&& ((TextUtils.isEmpty(deviceId)) || ("0000000000000".equals(deviceId)) || ("0".equals(deviceId)))) {
			str = getOrCreateUid();
		} else {
			str = md5(macAddress + deviceId);
		}
		return str;
	}
}
