/*
 * Exposes an RtcAccount to a bound client through the SdkAcc binder stub and relays account events
 * back through the AccNotify callback the client sets. Client calls on mStub go to the account's
 * own methods. Device and group-call events arrive at mDLListener and mGVListener, which
 * initListeners attaches, and they are forwarded only while a callback is set.
 */
package rtc.sdk.impl;

import android.os.RemoteException;

import rtc.sdk.aidl.AccNotify;
import rtc.sdk.aidl.SdkAcc;
import rtc.sdk.aidl.SdkCall;
import rtc.sdk.core.RtcAccount;
import rtc.sdk.core.RtcCall;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.GroupCallListener;

public class SdkAccImpl extends RtcAccount {
	
	/**
	 * Client callback. It is null until setNotify and again after release, and every forwarder
	 * checks it first.
	 */
	AccNotify mApp = null;
	
	SdkAcc.Stub mStub = new SdkAcc.Stub() {
		
		public boolean registerFull(String sasip) throws RemoteException {

			initAccount(sasip);
			
			return true;
		}
		
		public void setNotify(AccNotify app) throws RemoteException {
			mApp = app;
		}
		
		public SdkCall newCall(String strTo) throws RemoteException {
			// The cast relies on createCallObj returning SdkCallImpl; the client receives that
			// call's binder stub, not the call object.
			return ((SdkCallImpl)connect(strTo, null)).mStub;
		}

		public void hangupAll() throws RemoteException {
			disConnectAll();
		}

		public void release() throws RemoteException {
			SdkAccImpl.this.release();
			// After release the account drops its client callback and its stub reference, so later
			// events are not forwarded.
			mApp = null;
			mStub = null;
		}

		public void optGroupCall(int opt, String value) throws RemoteException {
			mRest.groupCall(opt, value);
		}
	};
	
	DeviceListener mDLListener = new DeviceListener() {
		
		public void onDeviceStateChanged(int status) {
			if(mApp != null) {
				try {
					mApp.onRegister(status, "", 200);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void onQueryStatus(int status, String subinfo) {
		}
		
		public void onReceiveIm(String from, String type, String msg) {
			if(mApp != null) {
				try {
					mApp.onReceiveIm(from, type, msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void onSendIm(int status) {
			if(mApp != null) {
				try {
					mApp.onSendIm(status);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		public void onNewCall(Connection call) {
			if(mApp != null) {
				try {
					SdkCallImpl sdkCall = (SdkCallImpl)call;
					mApp.onNewCall(sdkCall.mStub);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				// With no client callback set, nobody could answer an incoming call, so it is hung
				// up at once.
				call.disconnect();
			}
			
		}
	};
	
	GroupCallListener mGVListener = new GroupCallListener() {
		
		public void onResponse(int cspCmdType, String json) {
			if(mApp != null) {
				try {
					mApp.onRspGroupCall(cspCmdType, json);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void onNotify(String gv_json) {
			if(mApp != null) {
				try {
					mApp.onNtyGroupCall(gv_json);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void onCreate(Connection group) {
			if(mApp != null) {
				try {
					SdkCallImpl sdkCall = (SdkCallImpl)group;
					mApp.onGroupCall(sdkCall.mStub);
				} catch (RemoteException e) {
					e.printStackTrace();
					// Here the group call is ended only when delivery fails; with no callback set
					// it is left running.
					group.disconnect();
				}				
			}
		}
	};
	
	/** Calls of this account are SdkCallImpl, so that their stubs can go to the client. */
	@Override
	protected RtcCall createCallObj() {
		return new SdkCallImpl();
	}
	
	public void initListeners() {
		setDeviceListener(mDLListener);
		mRest.setGroupCallListener(mGVListener);
	}

}
