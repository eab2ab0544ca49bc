/*
 * Service that holds the native SIP and media layers for its lifetime. onCreate loads the media
 * engine and then initializes SIP, and onDestroy tears them down in reverse order. onBind returns
 * null, so clients cannot bind to it.
 */
package rtc.sdk.clt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jni.media.RtcMediaJava;
import jni.sip.JniLib;

import rtc.sdk.common.SdkSettings;

public class SdkServiceLocal extends Service 
{
	RtcMediaJava mWebrtc = null;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		initSDK();
	}


	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		destroySDK();
	}
	
	
	void initSDK()
	{
		//音频设备相关初始化
		mWebrtc = new  RtcMediaJava(this);
		 mWebrtc.LoadFuncs(JniLib.MediaTable());  //安装相关音频设备的处理层
        // Runs after the media functions are installed so SIP starts with the audio layer in
        // place.
        JniLib.Init(SdkSettings.getEnvSetting());
	} 
	
	void destroySDK()
	{
		JniLib.Uninit(); //先卸载SIP协议层
		mWebrtc.Release(); //然后再释放媒体引擎层驱动
		// Dropped so the released engine is not reused.
		mWebrtc = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
