/*
 * Tracks which network the device is on and tells the native layer and registered observers when
 * it really changes. The tracked state is the type plus an identifier: the mobile subtype name,
 * the wifi BSSID, or the ethernet type name. initCurrentNetwork registers the connectivity
 * receiver, takes a wifi lock, seeds the state from the active network and publishes this object
 * as s_instance, so the static AddListener/DelListener can reach it; release undoes all of this.
 * The receiver also writes the global RtcConst.networkType/networkStatus. Reconnecting with the
 * same identifier counts as a brief drop, and observers then see type -2 instead of a full change
 * notification.
 */
package rtc.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.Observable;
import java.util.Observer;

import jni.sip.JniLib;
import jni.util.Utils;

import rtc.sdk.common.RtcConst;

public class RtcNetwork extends Observable{
	
	/**
	 * Set by the first initCurrentNetwork call and cleared by release only when it still points at
	 * the releasing object.
	 */
	static RtcNetwork s_instance = null;
	/**
	 * -1 means no tracked network; -2 appears only while NotifyPoorNet is notifying.
	 */
	int		mType = -1;
	/**
	 * Compared against incoming events to tell a reconnect to the same network from a real change.
	 */
	String	mInfo = "";
	String	mSubInfo = "";
	Context mCtx = null;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	private boolean holdResources = false;
	
	
	/**
	 * A listener added before any instance is initialised is silently dropped, not queued.
	 */
	public static void AddListener(Observer listener){
		Utils.PrintLog(5,"RtcNetwork","AddListener,instance="+s_instance+"listener="+listener);
		if(s_instance != null){
			s_instance.addObserver(listener);
		}
	}

	public static void DelListener(Observer listener){
		Utils.PrintLog(5,"RtcNetwork","DelListener,instance="+s_instance+"listener="+listener);
		if(s_instance != null){
			s_instance.deleteObserver(listener);
		}
	}

	BroadcastReceiver mNetwork = new BroadcastReceiver(){

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo activeInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

			Utils.PrintLog(5,"RtcNetwork","onReceive,info="+activeInfo);//for debug
			if(activeInfo == null){
				return;
			}
			/* 忽略蓝牙等其他类型 */
			if( activeInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS ||  //2
				activeInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL ||	//3
				activeInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN   ||	//4
				activeInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||	//5
				activeInfo.getType() == ConnectivityManager.TYPE_WIMAX	||			//6
				activeInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH ||		//7
				activeInfo.getType() == ConnectivityManager.TYPE_DUMMY )			//8
			{
				// These secondary types return before RtcConst or the tracked state is touched.
				return;
			}
			
			ConnectivityManager cmManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //更新网络类型和网络状态
            RtcConst.networkType	= activeInfo.getType();
            // Other states such as CONNECTING leave networkStatus unchanged, although networkType
            // has already been overwritten.
            if( activeInfo.getState() == NetworkInfo.State.DISCONNECTED	)
           	{
				RtcConst.networkStatus =0;
				Utils.PrintLog(5,"RtcNetwork","networkStatus="+RtcConst.networkStatus);
            }
            else if( activeInfo.getState() == NetworkInfo.State.CONNECTED	)
           	{
				RtcConst.networkStatus =1;
				Utils.PrintLog(5,"RtcNetwork","networkStatus="+RtcConst.networkStatus);
            }
			
			switch(activeInfo.getType())
			{
			case ConnectivityManager.TYPE_MOBILE:{	
				// While wifi is connected, mobile events are ignored so wifi stays the tracked
				// and reported network.
				if( NetworkInfo.State.CONNECTED == cmManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ){//如果当前wifi状态是连接上的，就直接退出，暂时不对3g情况进行处理
					RtcConst.networkType = ConnectivityManager.TYPE_WIFI;
					RtcConst.networkStatus = 1;
					return;
				}
				if(activeInfo.getState() == NetworkInfo.State.CONNECTED)
				{
					// For example, tracked MOBILE/"LTE" and a new CONNECTED "LTE" event counts as
					// a blip: only observers get the -2 notice and the native layer is not told.
					if(mType == ConnectivityManager.TYPE_MOBILE && mInfo.equals(activeInfo.getSubtypeName()))
					{
						Utils.PrintLog(5,"RtcNetwork","mobile 网络闪断不重连");
						NotifyPoorNet();
						return;
					}
					setInfo(activeInfo.getType(), activeInfo.getSubtypeName());
				}
				else
				{
					clearInfo();
				}
			   }
				break;
			case ConnectivityManager.TYPE_WIFI:{
						WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						if(activeInfo.getState() == NetworkInfo.State.CONNECTED){
							// The same access point (same BSSID) reconnecting is treated as a
							// blip, like the mobile case.
							if((mType == ConnectivityManager.TYPE_WIFI) &&
									(mInfo!=null) &&
									(mInfo.equals(wifiInfo.getBSSID()))){
								Utils.PrintLog(5,"RtcNetwork","wifi闪断不重连,"+wifiInfo.getSSID()+" "+wifiInfo.getBSSID());
								NotifyPoorNet();
								return;
							}
							setInfo(activeInfo.getType(), wifiInfo.getBSSID());
						}
						else{
							/*wifi断开时改为获取当前3G网络状态*/
							activeInfo = cmManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							// When wifi drops but mobile is up, tracking moves to mobile and the
							// code falls through to the full change notification.
							if(activeInfo!=null&&activeInfo.getState() == NetworkInfo.State.CONNECTED){
								RtcConst.networkType = activeInfo.getType();
								RtcConst.networkStatus = 1;
								setInfo(activeInfo.getType(), activeInfo.getSubtypeName());
							}else{
								clearInfo();
							}
						}
					}
				break;
			case ConnectivityManager.TYPE_ETHERNET:{
					if(activeInfo.getState() == NetworkInfo.State.CONNECTED)
					{
						// There is no same-network check for ethernet, so each CONNECTED ethernet
						// event ends in a full notification.
						setInfo(activeInfo.getType(), activeInfo.getTypeName());
					}
					else
					{
						if( NetworkInfo.State.CONNECTED == cmManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ){//如果当前wifi状态是连接上的，就直接退出
							RtcConst.networkType = ConnectivityManager.TYPE_WIFI;
							RtcConst.networkStatus = 1;
							// Returns without changing mType/mInfo and without notifying anyone.
							return;
						}
						clearInfo();
					}
				}
				break;
			default:
				return;
			}

			Utils.PrintLog(5,"RtcNetwork","网络已变更,notify");
			// The native layer is told before the Java observers.
			JniLib.OptVal(101,null);//通知网络变化

			// Without setChanged, Observable.notifyObservers does nothing.
			setChanged();
			notifyObservers(RtcNetwork.this);				
		}
	};
	
	private boolean isCompatible(int apiLevel) {
		return android.os.Build.VERSION.SDK_INT >= apiLevel; 
    }
	/**
	 * Runs at most once until release resets holdResources. The flag is set even when the lock was
	 * not taken, because wifi was not obtaining an address or connected, so later calls do not
	 * retry.
	 */
	private synchronized void acquireResources(Context context)
		{
			if(holdResources)
				return;
				WifiManager manager 
				= (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				if (wifiLock == null) { 
					// High-performance wifi mode is used on Gingerbread and later; older releases
					// fall back to full mode.
					int lockType = isCompatible(Build.VERSION_CODES.GINGERBREAD) ?  
					WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL;
					wifiLock = manager.createWifiLock(lockType,"com.sip.rtcclient.lock");
					// Not reference-counted, so a single release frees the lock no matter how
					// often it was acquired.
					wifiLock.setReferenceCounted(false);
				}

				if(wifiLock == null)
				{
					Utils.PrintLog(5,"RtcNetwork","gslv debug: create wake lock for wifi failed ");
				}
				if(!wifiLock.isHeld()){
					WifiInfo wifiInfo = manager.getConnectionInfo();
					if (wifiInfo != null) {
						NetworkInfo.DetailedState s = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
				                if (s == NetworkInfo.DetailedState.OBTAINING_IPADDR || s == NetworkInfo.DetailedState.CONNECTED) {
							if(wifiLock!=null&&!wifiLock.isHeld()){
								Utils.PrintLog(5,"RtcNetwork","gslv debug: acquire wake lock for wifi");
								wifiLock.acquire();
							}
				                }
					}
				}
				holdResources = true;
		}
	/**
	 * Only the first call, while mCtx is null, registers and seeds; later calls only fill
	 * s_instance. Seeding covers mobile and wifi, so an active ethernet link leaves mType at -1.
	 */
	public void initCurrentNetwork(Context context){
		if( mCtx == null )
		{
			mCtx = context; 
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mCtx.registerReceiver(mNetwork, iFilter);
			acquireResources(context);
			/*当前网络*/
			ConnectivityManager cmManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = cmManager.getActiveNetworkInfo();
			if( activeInfo != null && activeInfo.isConnected() )
			{
				WifiManager wifiManager = null;
				WifiInfo wifiInfo = null;
				switch( activeInfo.getType() )
				{
				case ConnectivityManager.TYPE_MOBILE:
					setInfo(activeInfo.getType(), activeInfo.getSubtypeName());
					break;
				case ConnectivityManager.TYPE_WIFI:
					wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					wifiInfo = wifiManager.getConnectionInfo();
					setInfo(activeInfo.getType(), wifiInfo.getBSSID());
					break;
				}
			}
		}
		if(s_instance == null){
			s_instance = RtcNetwork.this;
		}
	}
	
	public void release(){
		if(wifiLock != null){
			if(wifiLock.isHeld()) wifiLock.release();
		}
		holdResources = false;
		// Guarded by mCtx because unregisterReceiver throws for a receiver that is not registered.
		if(mCtx != null){
			deleteObservers();
			clearInfo();
			mCtx.unregisterReceiver(mNetwork);
			mCtx = null;
		}
		if(s_instance == RtcNetwork.this){
			s_instance = null;
		}
	}

	void setInfo(int type,String info){
		mType = type;
		mInfo = info;
	}
    void clearInfo(){
		setInfo(-1,"");
	}

	public int getType(){
		return mType;
	}
	
	
	/**
	 * Observers that read getType during this synchronous notification see -2; the real type is
	 * restored after every observer has returned.
	 */
	void NotifyPoorNet()
	{
		Utils.PrintLog(5,"RtcNetwork","NotifyPoorNet,notify");

		// 临时将类型置为-2通知观察者网络闪断,随后恢复
		int type = mType;
		mType = -2;
		setChanged();
		notifyObservers(RtcNetwork.this);
		mType = type;
	}
}
