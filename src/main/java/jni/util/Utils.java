/*
 * Helpers for short on-screen messages and for native SDK logging. The two DisplayToast overloads
 * share one static Toast, so each call replaces the text of the message already shown rather than
 * queuing another. PrintLog calls initlogFolder before each native log call. The first
 * initlogFolder call that finds debugging on and storage mounted picks a timestamped file under
 * external storage, records it in RtcConst and hands it to the native layer, and later calls
 * return at once.
 */
package jni.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jni.sip.JniLib;

import org.json.JSONException;
import org.json.JSONObject;

import rtc.sdk.common.RtcConst;

public class Utils {
	
	/**
	 * Created by the first DisplayToast call with that call's context; later calls only change its
	 * text.
	 */
	private static Toast toast = null;
	//update ui

	public static void DisplayToast(Context context,  String text){
		if (toast ==null){
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}
		else{
			toast.setText(text);
		}
		toast.show();
	}
	
	public static void DisplayToast(Context context,  int resId){
        if (toast ==null){
            toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
        else{
            toast.setText(resId);
        }
        toast.show();
    }	
	
	
	public static void PrintLog(int debugLev, String tag,
			String msg) {
		// Null or empty messages and null tags return before the log folder is set up or native
		// code is reached.
		if (msg == null || msg.length() == 0 || tag == null) {
			return;
		}
        Utils.initlogFolder(""); 
		JniLib.Log(debugLev, tag, msg);
	}
 
	/**
	 * 
	 * format example: 20141104-191148.
	 */
	private static String getTodayString() {
		SimpleDateFormat today = new SimpleDateFormat("yyyyMMdd-HHmmss");
		return today.format(new Date());
	}
	
    /**
     * Set before the folder is created, so every later call with debugging on returns true without
     * touching storage.
     */
    static private boolean binit = false;
    public static boolean initlogFolder(String logPath) {
     if (!RtcConst.bEnabelDebug) {
      return false;
     }
     if (binit)
      return true;
     Log.e("Utils initlogFolder", "bInit:" + binit);
     
     if (!Environment.getExternalStorageState().equals(
       Environment.MEDIA_MOUNTED)) {
      // Turning debugging off here makes later calls return false at the first check.
      RtcConst.bEnabelDebug = false;
      Log.e("Utils initlogFolder", "no sdcard");
      return false;
     }
     binit = true;
     if (logPath == null || logPath.length() == 0) {
      logPath = RtcConst.logDeaultFolder;
     }
     File sdCardDir = Environment.getExternalStorageDirectory();

     File logFolder = new File(sdCardDir, logPath + "/log/");
     if (!logFolder.exists()) {
      logFolder.mkdirs();
     }
     logPath = logFolder.getAbsolutePath();
     // For example, with the folder <sdcard>/<logPath>/log and a start time of 20141104-191148,
     // this yields <sdcard>/<logPath>/log/20141104-191148_rtcsdk.log.
     String sdkpath = logPath + '/' + getTodayString() + "_rtcsdk.log";
     RtcConst.sdkLogFolder = sdkpath; 
     RtcConst.LogSaveFolder =logFolder.getAbsolutePath(); 
     try {
      JSONObject obj = new JSONObject();
      obj.put("file", sdkpath);
      obj.put("enable", 1);
      JniLib.OptVal(100, obj.toString());
      Log.e("Utils initlogFolder", "OptVal sdkpath:" + sdkpath);
     } catch (JSONException e) {
      e.printStackTrace();
     }
     RtcConst.delLog();
     return true;
    }
}
