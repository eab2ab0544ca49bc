/*
 * Wraps an RtcCall as an SdkCall binder stub for the client and reports the call's connection
 * events back through the CallNotify it sets. The constructor registers the object as its own
 * connection listener. Ringing and answer events therefore end the call unless the client has set
 * a callback that takes them.
 */
package rtc.sdk.impl;

import android.os.RemoteException;

import rtc.sdk.aidl.CallNotify;
import rtc.sdk.aidl.SdkCall;
import rtc.sdk.core.RtcCall;
import rtc.sdk.iface.ConnectionListener;

public class SdkCallImpl extends RtcCall implements ConnectionListener {
	
	CallNotify mApp = null;
	
	public SdkCall.Stub mStub  = new SdkCall.Stub() {
		
		public void setNotify(CallNotify app) throws RemoteException {
			mApp = app;
		}
		
		public int accept(int type) throws RemoteException {
			SdkCallImpl.this.accept(type);
			return 0;
		}
		
		public void hangup() throws RemoteException {
			SdkCallImpl.this.disconnect();
		}
		
		public void release() throws RemoteException {
			hangup();
			mApp = null;
		}

		public String getInfo() throws RemoteException {
			return SdkCallImpl.this.info();
		}

		public void sendDTMF(int key) throws RemoteException {
			// The int is narrowed to a char code, so 49 becomes '1'.
			SdkCallImpl.this.sendDigits((char)key);	
		}

		public void muteMic(int type) throws RemoteException {
			SdkCallImpl.this.setMuted(type != 0);
		}
	};
	
	public SdkCallImpl() {
		super.setIncomingListener(this);
	}

	
	
	public void onVideo() {
	}
	
	public void onNetStatus(int percent, String subinfo) {
	}
	
	// Hangs up unless the app was notified successfully
	public void onConnecting() {
		if(mApp != null) {
			try {
				mApp.onRing();
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.disconnect();
	}
	/**
	 * Same rule as onConnecting: a missing or failing callback ends the call.
	 */
	public void onConnected() {
		if(mApp != null) {
			try {
				mApp.onAccept();
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.disconnect();
	}
	
	public void onDisconnected(int err) {
		if(mApp != null) {
			try {
				mApp.onFail(err);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Clearing the callback means the client hears onFail at most once per setNotify.
			mApp = null;
		}
	}
}
