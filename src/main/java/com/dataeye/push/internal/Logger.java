/*
 * Static logging switches and writers shared by the SDK. logInfo writes to the console when
 * debugMode is set; file output and logError depend on the private fileLogEnabled, which starts
 * false. File entries are appended to a fixed file on external storage, and are skipped when it
 * isn't mounted.
 */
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
	 * Returns "" when external storage is not mounted, which makes writeLogFile return without
	 * writing.
	 */
	private static String getSdCardPath() {
		File sdCard;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			sdCard = Environment.getExternalStorageDirectory();
		else
			sdCard = null;
		if (sdCard != null)
			return sdCard.toString();
		return "";
	}

	/**
	 * Both the console line and the file entry depend on fileLogEnabled, not debugMode.
	 */
	public static void logError(String msg) {
		if (fileLogEnabled)
			Log.e("DESelf_Tag", msg + "\n");
		if (fileLogEnabled)
			logToFile("DESelf_Tag", msg + "\n");
	}

	public static void logInfo(String tag, String msg) {
		if (debugMode)
			Log.i(tag, msg);
		if (fileLogEnabled)
			logToFile(tag, msg);
	}

	private static void writeLogFile(String tag, String msg, Throwable tr)
	{
		FileWriter fileWriterOutput = null;
		String sdCardPath = getSdCardPath();
		if (TextUtils.isEmpty(sdCardPath)) {
			return;
		}
		// Each entry is time, tag and message separated by four spaces plus a newline, followed by
		// a stack trace when tr is given.
		String nowTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA).format(new Date());
		StringBuffer logContent = new StringBuffer();
		logContent.append(nowTime);
		logContent.append("    ");
		logContent.append(tag);
		logContent.append("    ");
		logContent.append(msg);
		logContent.append("\n");
		if (tr != null) {
			StringWriter strWriter = new StringWriter();
			tr.printStackTrace(new PrintWriter(strWriter));
			logContent.append("StackTrace:");
			logContent.append(strWriter.getBuffer());
			logContent.append("\n");
		}

		try {
			File logFile = new File(sdCardPath + File.separator + "AbcDEfghijklmnopqrsTuvwxYz.tag");
			// Append mode lets entries accumulate across calls; write errors are swallowed.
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
	
	public static void logMessage(String msg)
	{
		logInfo("DCLOG", msg);
	}

	private static void logToFile(String tag, String msg) {
		writeLogFile(tag, msg, null);
	}
}
