package com.dataeye.push.internal;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger
{
	public static boolean consoleEnabled = true;
	public static boolean debugMode;
	public static boolean errorLogEnabled = false;
	private static boolean fileLogEnabled = false;

	/**
	 * Returns an empty string rather than null when external storage is not mounted.
	 */
	private static String getSdCardPath() {
		File localFile2;
		if (Environment.getExternalStorageState().equals("mounted"))
			localFile2 = Environment.getExternalStorageDirectory();
		else
			localFile2 = null;
		if (localFile2 != null)
			return localFile2.toString();
		return "";
	}

	/**
	 * Both the console and the file output here depend on fileLogEnabled; debugMode has no effect
	 * on error messages.
	 */
	public static void logError(String paramString) {
		if (fileLogEnabled)
			Log.e("DESelf_Tag", paramString + "\n" + "");
		if (fileLogEnabled)
			logToFile("DESelf_Tag", paramString + "\n" + "");
	}

	/**
	 * Console output follows debugMode and file output follows fileLogEnabled, each independently
	 * of the other.
	 */
	public static void logInfo(String paramString1, String paramString2) {
		if (debugMode)
			Log.i(paramString1, paramString2);
		if (fileLogEnabled)
			logToFile(paramString1, paramString2);
	}

	private static void writeLogFile(String tag, String msg, Throwable tr)
	{
		FileWriter fileWriterOutput = null;
		String sdCardPath = getSdCardPath();
		// Without mounted external storage nothing is written.
		if (TextUtils.isEmpty(sdCardPath)) {
			return;
		}
		String nowTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA).format(new Date());
		StringBuffer logContent = new StringBuffer();
		logContent.append(nowTime);
		logContent.append("    ");
		logContent.append(tag);
		logContent.append("    ");
		logContent.append(msg);
		logContent.append("\n");
		if (tr != null) {
			StringBuffer strStack = new StringBuffer();
			StringWriter strWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(strWriter);
			tr.printStackTrace(printWriter);
			strStack = strWriter.getBuffer();
			logContent.append("StackTrace:");
			logContent.append(strStack);
			logContent.append("\n");
		}

		try {
			File logFile = new File(sdCardPath + File.separator + "AbcDEfghijklmnopqrsTuvwxYz.tag");
			// Append mode: each call adds one entry of time, tag and message separated by four
			// spaces, ending with a newline.
			fileWriterOutput = new FileWriter(logFile , true);
			fileWriterOutput.write(logContent.toString());
			fileWriterOutput.close();
		} catch (Exception e) {
		} finally {
			try {
				fileWriterOutput.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void logMessage(String paramString)
	{
		logInfo("DCLOG", paramString);
	}

	private static void logToFile(String paramString1, String paramString2) {
		writeLogFile(paramString1, paramString2, null);
	}
}
