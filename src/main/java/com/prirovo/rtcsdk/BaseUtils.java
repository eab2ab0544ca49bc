package com.prirovo.rtcsdk;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseUtils {

	/**
	 * Returns the folder that remote snapshots go to, ending in "/". A folder that was already
	 * made is kept; otherwise "remotePic" under the app's external files folder is created.
	 */
	public static String createRemotePicFolder(Context context, String folder) {
		if (folder != null && folder.length() > 0 && new File(folder).isDirectory()) {
			return folder;
		}
		File dir = new File(context.getExternalFilesDir(null), "remotePic");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * The current time in the given SimpleDateFormat pattern, e.g. "yyyyMMddhhmmss".
	 */
	public static String getSpecialFormatTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
