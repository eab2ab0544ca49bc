/*
 * Provides the client entry point of a real-time call SDK. It fetches a server address over HTTP,
 * binds a local service and, once bound, creates a device object kept in a static field. Init
 * results reach the caller only through ClientListener.onInit, either from a worker thread or from
 * the service connection. Video size, frame rate and codec choices become small JSON strings
 * pushed to the native layer through JniLib.OptVal with numeric option keys. The first
 * setVideoAttr call times ten busy-loop runs and reads the CPU core count and frequency, and uses
 * them to cap resolution and frame rate, while enableSpeaker picks an audio mode and call order
 * from the build fingerprint.
 */
package rtc.sdk.clt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import jni.http.HttpManager;
import jni.http.HttpResult;
import jni.sip.JniLib;
import jni.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rtc.sdk.common.RtcConst;
import rtc.sdk.common.UuID;
import rtc.sdk.iface.ClientListener;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.RtcClient;
import rtc.sdk.impl.SdkService;

/**
 * RtcClient tools
 */
public class RtcClientImpl implements RtcClient {
    private static final String  TAG = "RtcClientImpl";

    Context        mCtx = null;
    /**
     * Static, so the last device from createDevice is shared by every instance; it is replaced on
     * each createDevice call, even when that device's init fails.
     */
    public static DeviceImpl acc = null;
    /**
     * Binder of the bound service; non-null is exactly what isInitialized tests, and only
     * mConnection and release change it.
     */
    IBinder        mSvr = null;
    ClientListener mListener;
    /**
     * Sum in milliseconds of the ten timing runs, compared against 450, 500 and 550 when choosing
     * a lower frame rate.
     */
    int diff_ms=0;
    /**
     * Count of finished timing runs; setVideoAttr polls it until it reaches 10. Volatile so the
     * polling thread sees increments made on the timing threads.
     */
    volatile int cpuTestsDone=0;
    /**
     * Set by setVideoAttr and read by the getters and by DowngradeVideoFramerate, which rebuilds
     * JSON from width and height.
     */
    int 	frameRate = 0;
    int 	width = 0;
    int 	height = 0;
    /**
     * Written into the "hw" key by setH264 and setVp8, so setVideoCodec must set it before
     * building those strings.
     */
    int     useHardwareCodec=0;
    int     useResolutionAdaptive=1;
    int     audioCodec = 0;
    int     videoCodec = 1;
    /**
     * Once true, later setVideoAttr calls skip the timing runs and reuse the last diff_ms.
     */
    boolean cpuEvaluated = false;
    
    
    /**
     * Returns 0 at once; the real outcome comes later through onInit: 0 after the service binds,
     * the server's code or 9003 when the reply is rejected, the HTTP status on an empty body, or
     * ERROR_JSON_EXCEPTION.
     */
    public int initialize(Context context, ClientListener listener) {
        mCtx = context;
        mListener = listener;
        RtcConst.userTerminalSN= UuID.getInstance().getUDID(context);
        
        Utils.PrintLog(5, TAG, "initialize userTerminalSN:"+RtcConst.userTerminalSN);
        
        // The HTTP request runs off the calling thread, so failure results from onInit arrive on
        // this worker thread.
        new Thread(){
			public void run(){
				super.run();  
				HttpResult http_result = HttpManager.getInstance().getServerAddress();
				Utils.PrintLog(5, TAG,"getServerAddress status:"+http_result.getStatus());
				
				String ser_address_json = (String) http_result.getObject();
				String code = "0";
				// A null or empty body reports the HTTP status as the init code. A body that is
				// not valid JSON, or lacks a field, reports ERROR_JSON_EXCEPTION.
				if(null != ser_address_json && !ser_address_json.equals("")) {
					
					try {
						JSONObject response = new JSONObject(ser_address_json);
						code = response.getString("code");
						String reason = response.getString("reason");
						Utils.PrintLog(5, TAG,"getServerAddress code:"+code+" reason:"+reason);
						String requestID = response.getString("requestId");
						// requestId is read as a timestamp in this pattern, with milliseconds
						// after a colon.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss:SSS");
						// A server timestamp two or more days old is treated as code 9003
						try {
							Date dateNow = new Date();
							Date date = sdf.parse(requestID);  
							
							// Integer division by 86400000 ms per day: an age of 47 hours gives 1
							// and passes, while 50 hours gives 2 and becomes 9003.
							long between_days = (dateNow.getTime()-date.getTime())/(1000*3600*24);
							if(between_days>=2){
								code = "9003";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Only code "0" binds; success is then reported from onServiceConnected
						// rather than from this thread.
						if(code.equals("0")) {
							Intent intent = new Intent(context, SdkService.class);
					        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
						}else {
							
							if(mListener != null) mListener.onInit(Integer.parseInt(code));
						}					
						
					} catch (JSONException e1) {
						e1.printStackTrace();
						if(mListener != null) mListener.onInit(HttpManager.ERROR_JSON_EXCEPTION);
					}
				}  
				else {
					if(mListener != null) mListener.onInit(http_result.getStatus());
				}
				
			}
		}.start();
        

        return 0;
    }
    
    public boolean isInitialized() {
        return mSvr!=null;
    }
    
    /**
     * Returns null before the service has bound, or when DeviceImpl.init returns anything but 1.
     * The setVideoAttr call blocks the caller on its first run until all ten CPU timing runs
     * finish.
     */
    public DeviceImpl createDevice(String extra, DeviceListener listener) {
        if(!isInitialized()) {
            return null;
        }
        
        acc = new DeviceImpl();
        int ret = acc.init(extra, listener);
        setVideoAttr(RtcConst.Video_Resolution);//加入码流配置
        return (ret==1) ? acc : null;
    }
    
    /**
     * Unbinds only when bound; clearing mListener afterwards means a late callback from the init
     * thread or the connection reports nothing.
     */
    public void release() {
        if(isInitialized()) {
            mCtx.unbindService(mConnection);
            mSvr = null;
        }
        mCtx = null;
        mListener = null;
    }
    
    /**
     * Option 100 receives {"enable":1,"file":dir} for a non-empty dir and {"enable":0} for null or
     * empty.
     */
    public void enableLog(String dir) {
        try {
            JSONObject json = new JSONObject();
            if(null != dir && !dir.isEmpty()) {
            	json.put("enable", 1);
                json.put("file", dir);
            }
            else {
            	json.put("enable", 0);
            }
            
            JniLib.OptVal(100, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // Times a fixed busy loop and adds the elapsed milliseconds to diff_ms
    public synchronized void estimateCPUCapability(){
    	// Being synchronized, the ten calls from setVideoAttr run one at a time, and their updates
    	// to diff_ms and cpuTestsDone do not interleave.
    	long startMs = System.currentTimeMillis();
    	double test = 1.1;
    	for (int i=0; i<1000000; i++){
    		test = (test*1.01 + 1.02)/2;
    	}
    	long endMs = System.currentTimeMillis();
    	diff_ms = diff_ms + (int)(endMs-startMs);
    	cpuTestsDone++;
    	Utils.PrintLog(5, TAG, "gslv debug: estimateCPUCapbility " + diff_ms + (test + 1.0));
    }
    
    /**
     * Stores the code in RtcConst.Video_Resolution, maps it to width and height, and builds
     * {"w","h","f":15,"nack":1,"pktmd":1}. It may shrink that by device capability and sends it as
     * option 1002; for example, a non-phone default gives 640x480 at 15 fps.
     */
    public void setVideoAttr(int videoResolution) 
    {
    	// 加入码流配置
    	Utils.PrintLog(5, TAG, "setVideoAttr" + videoResolution);
    	// On phone-type terminals, Video_SD, Video_FL, Video_720P, Video_1080P and the default swap
    	// width and height to give a portrait frame. The _Landscape sizes are landscape on every
    	// terminal.
    	RtcConst.Video_Resolution = 	videoResolution;
    	switch(videoResolution) 
    	{
    	case RtcConst.Video_FL:
    		if( RtcConst.UEType_Current.equals(RtcConst.UEType_Phone) )
    	    {
    	        width = 144;
    	        height = 176;
    	    }
    		else
    		{
    			width  = 176;
        		height = 144;
    		}
    		break;
    	case RtcConst.Video_SD:
    		if( RtcConst.UEType_Current.equals(RtcConst.UEType_Phone) )
    		{
    			width  = 288;
            	height = 352;
    		}
    		else
    		{
    			width  = 352;
            	height = 288;
    		}
    		break;
    	case RtcConst.Video_1080P:
    		if( RtcConst.UEType_Current.equals(RtcConst.UEType_Phone) )
    	    {
    			width  = 1080;
            	height = 1920;
    	    }
    		else
    		{
    			width  = 1920;
            	height = 1080;
    		}
    		break;
        case RtcConst.Video_720P:
        	if( RtcConst.UEType_Current.equals(RtcConst.UEType_Phone) )
    	    {
        		width  = 720;
            	height = 1280;
    	    }
    		else
    		{
    			width  = 1280;
            	height = 720;
    		}
            break;
        case RtcConst.Video_HD_Landscape:
        	width  = 640;
        	height = 480;
        	break;
        case RtcConst.Video_720P_Landscape:
        	width  = 1280;
        	height = 720;
        	break;
        case RtcConst.Video_1080P_Landscape:
        	width  = 1920;
        	height = 1080;
        	break;
        default:
        	if( RtcConst.UEType_Current.equals(RtcConst.UEType_Phone) )
        	{
        		width  = 480;
            	height = 640;
        	}
    		else
    		{
    			width  = 640;
            	height = 480;
    		}
            break;
    	}
        // Every resolution starts at 15 fps; only DowngradeVideoFramerate lowers the rate in the
        // JSON, and the field itself stays 15.
        frameRate = 15;
        
        Utils.PrintLog(5, TAG + " ", "gslv debug: RtcConst.UEType_Current=" + RtcConst.UEType_Current + " width=" + width + " height=" + height + " frameRate=" + frameRate);
        
        String video_attr_json = "";
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("w", width);
            json.put("h", height);
            json.put("f", frameRate);
            json.put("nack", 1);
            json.put("pktmd", 1);
            video_attr_json = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here leaves width, height and frameRate updated but sends nothing to the
            // native layer.
            return;
        }
        
        // 验证设备性能模块
        if (!cpuEvaluated)
        {
        	// Reset so the sum covers only this round of ten runs.
        	diff_ms = 0;
        	for(int i=0; i<10; i++){
    			(new Thread(){
    				public void run(){
    					super.run();  
    					estimateCPUCapability();
    				}}).start();
    		}
        	
        	// Polls every 100 ms; an interrupt returns without sending attributes and leaves
        	// cpuEvaluated false, so the next call times again.
        	while(cpuTestsDone < 10){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
        	
        	video_attr_json = capabilityVerifyForManufacturer(video_attr_json);
        	Utils.PrintLog(5, TAG + " ", "gslv debug: diff_ms =" + diff_ms);
        }
        cpuEvaluated = true;
        
        
        // This branch only runs for resolution codes below Video_720P, which includes negative
        // codes that fall to the default case.
        if (videoResolution < RtcConst.Video_720P)
        {
        	// 405504 is 704*576, so this tests for at least 4CIF area: 640x480 = 307200 goes to
        	// the else-if, while 1280x720 = 921600 enters here.
        	if (width*height >= 405504)
        	{
        		boolean bSupport = is4CIFSupported();
        		Utils.PrintLog(5, TAG + " ", "shenc debug: bSupport=" + bSupport);
        		// An area of exactly 405504 with support keeps its size, and a larger area with
        		// support shrinks to 704x576. Without support, the frame rate may drop first and
        		// the size then goes to 640x480.
        		if (bSupport && (width*height > 405504))
        		{
        			video_attr_json = convertVideoAttrFromHiTo4Cif(video_attr_json);
        		}
        		else if (!bSupport)
        		{
        			// The downgrade must come before the VGA conversion, because
        			// DowngradeVideoFramerate rebuilds the string from the width and height
        			// fields.
        			if (diff_ms > 450)
        				video_attr_json = DowngradeVideoFramerate(video_attr_json, diff_ms);
        			
        			video_attr_json = convertVideoAttrFromHiToVGA(video_attr_json);
        		}
        	}
        	else if (diff_ms > 450 && width*height > 25344)//小于QCIF不降帧率
        		video_attr_json = DowngradeVideoFramerate(video_attr_json, diff_ms);
        }
        
        
        video_attr_json = capabilityVerifyForManufacturer(video_attr_json);
        JniLib.OptVal(1002, video_attr_json);
        // Cleared after each send so any later timing round counts from zero.
        cpuTestsDone = 0;
    	}
    
    
    /**
     * Called only when millSeconds is above 450: above 550 gives 6 fps, 501 to 550 gives 8, and
     * 451 to 500 gives 10. The result is rebuilt from the width and height fields, drops the pktmd
     * key and discards any size change already made to the input.
     */
    private String DowngradeVideoFramerate(String videoAttrJson, int millSeconds)
    {
    	if (millSeconds > 550)
    		videoAttrJson = "{\"w\":" + width + ",\"h\":" + height + ",\"f\":6,\"nack\":1}";
    	else if (millSeconds > 500)
    		videoAttrJson = "{\"w\":" + width + ",\"h\":" + height + ",\"f\":8,\"nack\":1}";
    	else
    		videoAttrJson = "{\"w\":" + width + ",\"h\":" + height + ",\"f\":10,\"nack\":1}";
    	Utils.PrintLog(5, TAG, "gslv debug: attr " + videoAttrJson);
    	return videoAttrJson;
    	
    }
    
    //获取CPU核数
  	private int getNumCores()
  		{
  		//Private Class to display only CPU devices in the directory listing
  		class CpuFilter implements FileFilter
  			{
  			/**
  			 * Matches cpu0 through cpu9 only, so entries such as cpufreq, cpuidle or cpu10 are not
  			 * counted.
  			 */
  			public boolean accept(File pathname)
	  			{
	  			//Check if filename is "cpu", followed by a single digit number
	  			if(Pattern.matches("cpu[0-9]", pathname.getName()))
		  			{
		  			return true;
		  			}
	  			return false;
	  			}
  			}

  		// listFiles returns null when the directory cannot be listed; the exception that follows
  		// falls back to 1 core.
  		try
  			{
  			//Get directory containing CPU info
  			File dir = new File("/sys/devices/system/cpu/");
  			//Filter to only list the devices we care about
  			File[] files = dir.listFiles(new CpuFilter());
  			Log.d("RtcClientImpl", "CPU Count: "+files.length);
  			//Return the number of cores (virtual CPU devices)
  			return files.length;
  			}
  		catch(Exception e)
  			{
  			//Print exception
  			Log.d("RtcClientImpl", "CPU Count: Failed.");
  			e.printStackTrace();
  			//Default to return 1 core
  			return 1;
  			}
  		}
  	
  	//获取CPU最大频率
  	public static long getCpuFrequence(){  
        // The sysfs value is in kHz, so 1500000 means 1.5 GHz; only the first line of the child
        // process's output is read.
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";  
        String[] args={"/system/bin/cat",path};     
  
        try{  
            ProcessBuilder cmd=new ProcessBuilder(args);  
            Process process=cmd.start();  
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())); 
            String freq = reader.readLine();
            reader.close();
            process.destroy();
            if(freq != null)
            {
            	Log.d("RtcClientImpl", "CPU Max Frep: "+freq);  
            }
            else
            {
            	// No output (readLine gives null) falls back to 1000000 kHz, while an IOException
            	// from starting or reading the process returns 0.
            	freq = "1000000"; //if fail to get frep, default to 1G
            	Log.d("RtcClientImpl", "Get CPU Max Frep failed");
            }
            return Long.parseLong(freq);
        }
        catch(IOException ex){  
            ex.printStackTrace();  
            return 0;
        }  
    }  
 	
 	public static String getCurCpuFreq() {
        // Stays "N/A" when the file is missing or cannot be read; otherwise it is cpu0's current
        // frequency line, trimmed.
        String result = "N/A";
        try {
            FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("RtcClientImpl", "CPU Cur Frep: "+result);
        return result;
    }
 	
 	//获取CPU型号
  	public static String getCpuName(){
  		// Reads only the first line of /proc/cpuinfo and returns the text after the first colon
  		// and its following whitespace, so "Processor : X" gives "X". Returns null when the file
  		// is missing or cannot be read.
  		String path = "/proc/cpuinfo";
        String line="";
        String[] fields;
        try {
                FileReader fr = new FileReader(path);
                BufferedReader reader = new BufferedReader(fr); 
                line = reader.readLine();
                fields = line.split(":\\s+", 2);
                
                reader.close();
                Log.d("RtcClientImpl", "CPU Name: "+fields[1]);
                return fields[1];
                
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
        return null;
  	}
    
    //设备性能评估
    public boolean isHighResolutionSupported() {

    	// Calling this also rewrites RtcConst.deviceInfo, as is4CIFSupported does.
    	return is4CIFSupported();

    }
    
    private boolean is720PSupported(){
    	// True only when RtcConst.VideoResolution equals "720P", ignoring case.
    	if( RtcConst.VideoResolution.equalsIgnoreCase("720P") )
    		return true;
    	
    	return false;
    }
    
    /**
     * Compares the trimmed manufacturer and model, ignoring case, against the [brand, model] pairs
     * in RtcConst.sDevicesOf4CIF, the same list is4CIFSupported checks first.
     */
    private boolean isHWCodecSupported()
    {
    	Utils.PrintLog(5, TAG, "MANUFACTURER is " + Build.MANUFACTURER + "!!! DEVICE is " + Build.MODEL + " !!! " + RtcConst.sDevicesOf4CIF.length);
    	String brand = Build.MANUFACTURER;        
        String model = Build.MODEL;         
        brand = brand.trim();         
        model = model.trim();     
        for (int i = 0; i < RtcConst.sDevicesOf4CIF.length; i++) {             
            if (brand.equalsIgnoreCase(RtcConst.sDevicesOf4CIF[i][0]) && 
                model.equalsIgnoreCase(RtcConst.sDevicesOf4CIF[i][1])) 
            {                 
                return true;             
            }         
        } 
        return false; 
    }
    
    private boolean is4CIFSupported(){

    	Utils.PrintLog(5, TAG, "MANUFACTURER is " + Build.MANUFACTURER + "!!! DEVICE is " + Build.MODEL + " !!! " + RtcConst.sDevicesOf4CIF.length);
    	
    	String brand = Build.MANUFACTURER;        
        String model = Build.MODEL;  
        // deviceInfo starts as the model and gets CPU details appended only when the list lookup
        // finds no match.
        RtcConst.deviceInfo = Build.MODEL;
        
        int 	deviceNumCore = 1;
        long 	deviceCpuFreq = 0;
        String 	deviceCpuName = "";
        
        brand = brand.trim();         
        model = model.trim(); 
        for (int i = 0; i < RtcConst.sDevicesOf4CIF.length; i++) 
        {         	
            if (brand.equalsIgnoreCase(RtcConst.sDevicesOf4CIF[i][0]) && 
                model.equalsIgnoreCase(RtcConst.sDevicesOf4CIF[i][1])) 
            {                 
                return true;             
            }         
        } 
        // Reached only for devices not in the list, where the CPU readings decide.
        deviceNumCore = getNumCores();
        deviceCpuFreq = getCpuFrequence();
    	deviceCpuName = getCpuName();
    	Utils.PrintLog(5, TAG, " numCore is " +  deviceNumCore + " cpuFreq is " +  deviceCpuFreq + " cpuName is " + deviceCpuName );
    	
    	RtcConst.deviceInfo = RtcConst.deviceInfo + " numCore is" +  deviceNumCore + " cpuFreq is " +  deviceCpuFreq + " cpuName is " + deviceCpuName;
    	// Four cores at 1700000 kHz pass, eight cores at 1300000 pass, and four cores at 1300000
    	// fail; a frequency read that failed with 0 never passes.
    	if( ((deviceNumCore >= 4) && (deviceCpuFreq > 1500000)) ||  ((deviceNumCore >= 8) && (deviceCpuFreq > 1200000))  )
    		return true;
        
    	return false;
    }
    
    private String capabilityVerifyForManufacturer(String videoAttrJson){
    	// One fixed manufacturer and device pair gets its size reduced through
    	// convertVideoAttrToVga; every other device gets the input back unchanged.
    	if (Build.MANUFACTURER.equals("TP-LINK") && Build.DEVICE.equals("rk30sdk"))
    		videoAttrJson = convertVideoAttrToVga(videoAttrJson);
    	return videoAttrJson;
    }
    
    /**
     * Rewrites sizes by plain substring replacement on the JSON text, so width and height both
     * change whatever their key order, and the first matching pair wins. For example,
     * {"w":1280,"h":720} becomes {"w":352,"h":288}.
     */
    private String convertVideoAttrFromHiToCif(String videoAttrJson){
		if (videoAttrJson.contains(":704") && videoAttrJson.contains(":576")){
			Utils.PrintLog(5, TAG, "convert video attr from 4cif to cif");
			videoAttrJson = videoAttrJson.replace(":704", ":352");
			videoAttrJson = videoAttrJson.replace(":576", ":288");
		}else if(videoAttrJson.contains(":1080") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to cif");
			videoAttrJson = videoAttrJson.replace(":1080", ":352");
			videoAttrJson = videoAttrJson.replace(":720", ":288");
		}else if(videoAttrJson.contains(":1280") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to cif");
			videoAttrJson = videoAttrJson.replace(":1280", ":352");
			videoAttrJson = videoAttrJson.replace(":720", ":288");
		}else if(videoAttrJson.contains(":1920") && videoAttrJson.contains(":1080")){
			Utils.PrintLog(5, TAG, "convert video attr from 1080p to cif");
			videoAttrJson = videoAttrJson.replace(":1920", ":352");
			videoAttrJson = videoAttrJson.replace(":1080", ":288");
		}
		return videoAttrJson;
    }
    
    //从高码流转换为VGA
    private String convertVideoAttrFromHiToVGA(String videoAttrJson){
		// Uses the same replacement scheme toward 640x480. A portrait input keeps its orientation:
		// {"w":720,"h":1280} matches the 1280/720 pair and becomes {"w":480,"h":640}.
		if (videoAttrJson.contains(":704") && videoAttrJson.contains(":576")){
			Utils.PrintLog(5, TAG, "convert video attr from 4cif to vga");
			videoAttrJson = videoAttrJson.replace(":704", ":640");
			videoAttrJson = videoAttrJson.replace(":576", ":480");
		}else if(videoAttrJson.contains(":1080") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to vga");
			videoAttrJson = videoAttrJson.replace(":1080", ":640");
			videoAttrJson = videoAttrJson.replace(":720", ":480");
		}else if(videoAttrJson.contains(":1280") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to vga");
			videoAttrJson = videoAttrJson.replace(":1280", ":640");
			videoAttrJson = videoAttrJson.replace(":720", ":480");
		}else if(videoAttrJson.contains(":1920") && videoAttrJson.contains(":1080")){
			Utils.PrintLog(5, TAG, "convert video attr from 1080p to vga");
			videoAttrJson = videoAttrJson.replace(":1920", ":640");
			videoAttrJson = videoAttrJson.replace(":1080", ":480");
		}
		return videoAttrJson;
    }
    
    //将高码流换成4cif
    private String convertVideoAttrFromHiTo4Cif(String videoAttrJson){
		// A portrait 1080P string {"w":1080,"h":1920} has no ":720", so it skips the first two
		// checks and becomes {"w":576,"h":704} in the third.
		if(videoAttrJson.contains(":1080") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to cif");
			videoAttrJson = videoAttrJson.replace(":1080", ":704");
			videoAttrJson = videoAttrJson.replace(":720", ":576");
		}else if(videoAttrJson.contains(":1280") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from 720p to cif");
			videoAttrJson = videoAttrJson.replace(":1280", ":704");
			videoAttrJson = videoAttrJson.replace(":720", ":576");
		}else if(videoAttrJson.contains(":1920") && videoAttrJson.contains(":1080")){
			Utils.PrintLog(5, TAG, "convert video attr from 1080p to cif");
			videoAttrJson = videoAttrJson.replace(":1920", ":704");
			videoAttrJson = videoAttrJson.replace(":1080", ":576");
		}
		return videoAttrJson;
    }
    
    /**
     * Sizes are checked from smallest up: phone FL {"w":144,"h":176} becomes {"w":160,"h":240},
     * while 640x480 matches no branch and passes through unchanged.
     */
    private String convertVideoAttrToVga(String videoAttrJson){
    	if (videoAttrJson.contains(":176") && videoAttrJson.contains(":144")){
			Utils.PrintLog(5, TAG, "convert video attr from cif to 240*160");
			videoAttrJson = videoAttrJson.replace(":176", ":240");
			videoAttrJson = videoAttrJson.replace(":144", ":160");
		}else if (videoAttrJson.contains(":352") && videoAttrJson.contains(":288")){
			Utils.PrintLog(5, TAG, "convert video attr from cif to QVGA");
			videoAttrJson = videoAttrJson.replace(":352", ":320");
			videoAttrJson = videoAttrJson.replace(":288", ":240");
		}else if (videoAttrJson.contains(":704") && videoAttrJson.contains(":576")){
			Utils.PrintLog(5, TAG, "convert video attr from cif to 640*480");
			videoAttrJson = videoAttrJson.replace(":704", ":640");
			videoAttrJson = videoAttrJson.replace(":576", ":480");
		}else if (videoAttrJson.contains(":1080") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from cif to 1024*768");
			videoAttrJson = videoAttrJson.replace(":1080", ":1024");
			videoAttrJson = videoAttrJson.replace(":720", ":768");
		}else if (videoAttrJson.contains(":1280") && videoAttrJson.contains(":720")){
			Utils.PrintLog(5, TAG, "convert video attr from cif to 1024*768");
			videoAttrJson = videoAttrJson.replace(":1280", ":1024");
			videoAttrJson = videoAttrJson.replace(":720", ":768");
		}
		return videoAttrJson;
    }

    /**
     * Each audio codec builder returns {"name","pt","enable"} with a fixed payload type; a
     * JSONException yields null, which the caller passes to OptVal as is.
     */
    private String setOPUS(int priority) {
      try {
          JSONObject json = new JSONObject();
          json.put("name", "OPUS");
          json.put("pt", 120);
          json.put("enable", priority);
          return json.toString();
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return null;
    }
    private String setILBC(int priority) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", "iLBC");
            json.put("pt", 97);
            json.put("enable", priority);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    private String setISAC(int priority) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", "ISAC");
            json.put("pt", 108);
            json.put("enable", priority);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return null;
    }
    
    /**
     * iLBC, ISAC and OPUS are sent first with default priorities, then one codec is sent again
     * with 3. Only ACodec_ILBC picks iLBC; every other value, including ACodec_OPUS, picks OPUS.
     */
    public void setAudioCodec(int code) {
    	audioCodec = code;
        // Option 1000 takes one audio codec entry per call, sent in this fixed order.
        JniLib.OptVal(1000, setILBC(1));
        JniLib.OptVal(1000, setISAC(0));
        JniLib.OptVal(1000, setOPUS(1));
        if (code != RtcConst.ACodec_ILBC)
          JniLib.OptVal(1000, setOPUS(3)); //only opus
        else
          JniLib.OptVal(1000, setILBC(3)); //only ilbc
    }
    
    private String setH264(int priority) {
        try {
            JSONObject json = new JSONObject();
            // "hw" copies useHardwareCodec at the moment the string is built.
            json.put("hw", useHardwareCodec);
            json.put("name", "H264");
            json.put("pt", 102);
            json.put("enable", priority);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return null;
    }
    

    
    private String setVp8(int priority) {
        try {
            JSONObject json = new JSONObject();
            json.put("hw", useHardwareCodec);
            json.put("name", "VP8");
            json.put("pt", 106);
            json.put("enable", priority);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return null;
    }
    /**
     * Wraps useResolutionAdaptive as {"adapt":0} or {"adapt":1} for option 1003.
     */
    private String setAdapt() {
      try {
          JSONObject json = new JSONObject();
          json.put("adapt", useResolutionAdaptive);
          return json.toString();
      } catch (JSONException e) {
          e.printStackTrace();
      }
       return null;
  }
    
    public void setVideoAdapt(int use) {
    	// Values other than 0 and 1 are ignored and nothing is sent.
    	if (use != 1 && use != 0)
    		return;
    	
    	useResolutionAdaptive = use;
    	  JniLib.OptVal(1003, setAdapt());
    }
    
    /**
     * Code 0 sends H264 at 1 then VP8 at 3, and code 1 sends VP8 at 1 then H264 at 3. Any other
     * code turns the hw flag on and sends H264 at 3 then VP8 at 1.
     */
    public void setVideoCodec(int code) {
    	videoCodec = code;    	
    	
    	if( code == 0 ){
    		useHardwareCodec=0;
    		JniLib.OptVal(1001, setH264(1));
            JniLib.OptVal(1001, setVp8(3)); //only vp8
    	}else if( code == 1 ){
    		useHardwareCodec=0;
    		JniLib.OptVal(1001, setVp8(1));
            JniLib.OptVal(1001, setH264(3)); //only h264
    	}else {
    		useHardwareCodec = 1;
    		JniLib.OptVal(1001, setH264(3)); //only h264 硬件编码
    		JniLib.OptVal(1001, setVp8(1));
    	}
    }
    
    public int getAudioCodec(){
    	return audioCodec;
    }
    
    public int getVideoCodec(){
    	return videoCodec;
    }
    
    /**
     * Returns the size chosen by the last setVideoAttr switch, before any JSON-only downsizing; it
     * is 0 before the first call.
     */
    public int getVideoWidth() {
		return width;
	}
    
    public int getVideoHeight() {
		return height;	
	}

    private boolean isCompatible(int apiLevel) {
    	return Build.VERSION.SDK_INT >= apiLevel;
    }
    
    /**
     * The routing API is chosen for one product name, two exact device names, any device name
     * starting with a fixed prefix (compared upper-cased), or an SDK level below DONUT.
     */
    private boolean shouldUseRoutingApi() {
    	Utils.PrintLog(5, "RtcCall", "Current device " + Build.BRAND +" - " + Build.DEVICE);
    	if(Build.PRODUCT.equalsIgnoreCase("htc_supersonic"))
    		return true;
    	if(Build.DEVICE.equalsIgnoreCase("joe"))
    		return true;
    	if(Build.DEVICE.equalsIgnoreCase("hwC8813Q"))/* Huawei C8813Q*/
    		return true;
    	if(Build.DEVICE.toUpperCase().startsWith("GT-S"))
    		return true;
    	return !isCompatible(Build.VERSION_CODES.DONUT);
    }
    
	/**
	 * Either routes through the legacy setRouting call, or sets the mode and speakerphone in an
	 * order that depends on the fingerprint. The fingerprint checks run top to bottom and the
	 * first matching substring wins; the method returns 0 in every case.
	 */
	public int enableSpeaker(AudioManager am, Boolean isOn) {
		if (shouldUseRoutingApi()) {
			Utils.PrintLog(5, "RtcCall", "Use route api to enable/disable speaker");
			am.setRouting(AudioManager.MODE_IN_CALL, isOn ? AudioManager.ROUTE_SPEAKER : AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
		} else {
			// This is an exact, case-sensitive brand match; both on and off set the speakerphone
			// first, then communication mode.
			if( Build.BRAND.equals("Samsung") ){
				if(isOn) {
					am.setSpeakerphoneOn(isOn);
				    am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Huawei/D2-2010") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Huawei/P7-L09") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Huawei/P6-C00") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Xiaomi/mione_plus") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Huawei/C8815") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Huawei/C8813") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);        
				}
			}else if( Build.FINGERPRINT.contains("Xiaomi/latte") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_CALL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_CALL);
					am.setSpeakerphoneOn(isOn);
				}
			}else if( Build.FINGERPRINT.contains("htc_europe/shooteru") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("lge/b1w_open_tw") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("MOTO/XT882_CT") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				}
				else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("motorola/XT928_ct_cn") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}else if( Build.FINGERPRINT.contains("Xiaomi/aries") ){
				// This group switches to normal mode before turning the speaker on, and to
				// communication mode before turning it off.
				if(isOn) {
					
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);      
				
				}
			}
			
			else if( Build.FINGERPRINT.contains("Xiaomi/cancro") ){
				if(isOn) {
					
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);      
				
				}
			}
			
			else if( Build.FINGERPRINT.contains("Xiaomi/cancro_wc_lte") ){
				if(isOn) {
					
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);      
				
				}
			}
			
			else if( Build.FINGERPRINT.contains("htccn_chs/htc_shooteru") ){
				if(isOn) {
					
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);      
				
				}
			}
			
			else if( Build.FINGERPRINT.contains("vivo/msm8974") ){
				if(isOn) {
					am.setSpeakerphoneOn(isOn);
				    am.setMode(AudioManager.MODE_IN_COMMUNICATION);	
				} else {				
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
					am.setSpeakerphoneOn(isOn);
				}
			}
			else if( Build.FINGERPRINT.contains("samsung/e7ltezc") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {											
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);        
				}
			}
			else if( Build.FINGERPRINT.contains("vivo/bbk6752_lwt_kk") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {											
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);        
				}
			}
			else if( Build.FINGERPRINT.contains("Meizu/meizu_mx3") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_NORMAL);
				    am.setSpeakerphoneOn(isOn);
				} else {											
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
					am.setSpeakerphoneOn(isOn);        
				}
			}
			else if( Build.FINGERPRINT.contains("Xiaomi/pisces") ){
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {											
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);        
				}
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_CALL);        
				}
			}			
			else {
				if(isOn) {
					am.setMode(AudioManager.MODE_IN_CALL);
				    am.setSpeakerphoneOn(isOn);
				} else {				
					am.setSpeakerphoneOn(isOn);
					am.setMode(AudioManager.MODE_IN_CALL);        
				}
			}
			
		}
		
		return 0;
	}
    
    
    
    /**
     * On success mSvr is set before onInit(0) is reported, so a listener may call createDevice
     * from inside onInit.
     */
    ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mSvr = binder;
            if(mListener!=null) mListener.onInit(0);
        }
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect reports -1 and clears mSvr, so createDevice returns null until
            // onServiceConnected runs again.
            if(mListener!=null) mListener.onInit(-1);
            mSvr = null;
        }
    };
}
