/*
 * Android service that hosts the native media and SIP layers and hands clients an SdkEnv binder
 * from which they create accounts. onCreate prepares the network monitor, loads the native SDK and
 * arms a repeating alarm that starts this service again. onDestroy undoes these steps in reverse.
 * Binds and unbinds are counted, and when the last client unbinds from a service that was also
 * started, the service stops itself.
 */
package rtc.sdk.impl;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;

import jni.media.RtcMediaJava;
import jni.sip.JniLib;
import jni.util.Utils;

import rtc.sdk.aidl.SdkAcc;
import rtc.sdk.aidl.SdkEnv;
import rtc.sdk.common.SdkSettings;
import rtc.sdk.core.RtcNetwork;

public class SdkService extends Service {

	RtcMediaJava mWebrtc = null;
	RtcNetwork mNetwork = new RtcNetwork();
	private String LOGTAG = "SdkService";
	
	public KeyguardManager mKeyguardManager = null;  
	public KeyguardManager.KeyguardLock mKeyguardLock = null;
	public PowerManager pm;  
	public PowerManager.WakeLock wakeLock;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mNetwork.initCurrentNetwork(this);
		initSDK();
		startAlarmMgr();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Utils.PrintLog(5,LOGTAG,"AlarmMgr startId:"+startId);
		// Marks the service as started, not just bound, so onUnbind knows it must call stopService
		// to end it.
		bStart = true;
	}
	
	@Override
	public void onRebind(Intent intent) {
		bindCount++;
		Utils.PrintLog(5,LOGTAG,"onRebind bindCount:"+bindCount);
		startAlarmMgr();
		super.onRebind(intent);
	};
	
	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		Utils.PrintLog(5,LOGTAG,"onUnbind: "+bindCount+"bStart:"+bStart);
		if(bindCount == 0 && bStart){
			Intent bindIntent = new Intent(this,SdkService.class);
			stopService(bindIntent);
		}
		return super.onUnbind(intent);
	}
	
	//重新登陆闹钟
	private AlarmManager reLoginAlarm = null;
	private PendingIntent reLoginPI = null;
	private int bindCount = 0;
	boolean bStart = false;
	/**
	 * 180000 ms, so the alarm starts the service every three minutes.
	 */
	private final int RELOGIN_INTERVAL_MS = 3*60*1000;
	
	private void startAlarmMgr(){
		Utils.PrintLog(5, LOGTAG, "startAlarmMgr");
		if(reLoginAlarm == null){
			Intent intent = new Intent(SdkService.this, SdkService.class);
			reLoginPI = PendingIntent.getService(SdkService.this, 0, intent, 0);
			reLoginAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		}
		// Reusing the same PendingIntent makes re-arming replace the existing alarm instead of
		// adding a second one; the first firing is one second from now.
		reLoginAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
									System.currentTimeMillis()+ 1000,
									RELOGIN_INTERVAL_MS, reLoginPI);
	}
	
	public void stopAlarmMgr(){
		if(reLoginAlarm != null) reLoginAlarm.cancel(reLoginPI);
		reLoginAlarm=null;
		reLoginPI=null;
	}
	
	@Override
	public void onDestroy() {
		Utils.PrintLog(5, LOGTAG, "onDestroy");
		// The alarm is cancelled first so it cannot start the service again while the native SDK
		// is torn down.
		stopAlarmMgr();
		
		destroySDK();
		mNetwork.release();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		bindCount++;
		return mSdk;
	}
	
	private SdkEnv.Stub mSdk = new SdkEnv.Stub() {
		public SdkAcc createAccount() throws RemoteException {
			SdkAccImpl account = new SdkAccImpl();
			// Each call builds a fresh account with its listeners attached before its stub is
			// handed out.
			account.initListeners();
			return account.mStub;
		}
		
	};
	
	void initSDK() {
		mWebrtc = new RtcMediaJava(SdkService.this);
		mWebrtc.LoadFuncs(JniLib.MediaTable());
		JniLib.Init(SdkSettings.getEnvSetting());
	}
	
	void destroySDK() {
		JniLib.Uninit();
		mWebrtc.Release();
		mWebrtc = null;
	}

}
