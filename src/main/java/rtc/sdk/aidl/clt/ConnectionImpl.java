/*
 * Wraps one remote call handle behind the Connection interface. Call actions such as accept, DTMF,
 * mute, info and release go across the binder to the SdkCall. The service's CallNotify callbacks
 * come back through mNotify and are turned into events for whichever ConnectionListener is
 * current. Once disconnect clears the handle, every forwarding method does nothing. Remote errors
 * are printed and swallowed.
 */
package rtc.sdk.aidl.clt;

import android.content.Context;
import android.os.RemoteException;

import rtc.sdk.aidl.CallNotify;
import rtc.sdk.aidl.SdkCall;
import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;

public class ConnectionImpl implements Connection  {
	SdkCall   mSdk;
	ConnectionListener mListener;
	/**
	 * Maps the remote events to listener events: ring becomes onConnecting and accept becomes
	 * onConnected. A normal close becomes onDisconnected with CallCode_Bye, and a failure passes
	 * its error code to onDisconnected. Each callback checks for null because the listener may
	 * never have been set (incoming calls start with null) or may have been cleared by ignore.
	 */
	CallNotify.Stub    mNotify = new CallNotify.Stub() {
        @Override
        public void onRing() throws RemoteException {
            if (mListener != null) {
                mListener.onConnecting();
            }
        }

        @Override
        public void onAccept() throws RemoteException {
            if (mListener != null) {
                mListener.onConnected();
            }
        }

        @Override
        public void onClose() throws RemoteException {
            if (mListener != null) {
                mListener.onDisconnected(RtcConst.CallCode_Bye);
            }
        }

        @Override
        public void onFail(int nErr) throws RemoteException
        {
            if (mListener != null) {
                mListener.onDisconnected(nErr);
            }
        }
	};
	
	/**
	 * The listener may be null. If setNotify throws, the connection is still built but never
	 * receives events.
	 */
	public ConnectionImpl(SdkCall sdk,ConnectionListener listener)
	{
		mSdk = sdk;
		mListener = listener;
		try {
            mSdk.setNotify(mNotify);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	
	
	@Override
	public int callRecordStart(String path) {
		return 0;
	}

	@Override
	public int callRecordStop() {
		return 0;
	}

	@Override
	public Object createVideoView(boolean isLocal, Context ctx,boolean zOrderMediaOverlay) 
	{
		return null;
	}

	

	@Override
	public void setCamera(int nCamera) {
		
	}

	@Override
	public void ctbriVideoProcessing(int contrast, int brightness, int gamma) {
		
	}

	@Override
	public void disconnect() {
		if (mSdk != null) {
	         try {
                mSdk.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
	         // Cleared even when release threw, so a second disconnect does nothing and later
	         // calls never reach a released handle.
	         mSdk = null;
		}
	}

	@Override
	public void accept(int nType) {
		if (mSdk != null) {
		    try {
                mSdk.accept(nType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
		}
	}

	@Override
	public void reject() {
		// Rejecting is the same as disconnecting: the handle is released and no separate reject
		// request is sent.
		disconnect();
	}

	@Override
	public void ignore() {
		// Only drops the listener; the call itself stays alive and its events are discarded.
		mListener = null;
	}

	@Override
	public void sendDigits(char nDigit) {
		if (mSdk != null) {
            try {
                mSdk.sendDTMF(nDigit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public String info() {
		if (mSdk != null) 
		{
			try 
			{
				return mSdk.getInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Null both after disconnect and when the remote call fails.
		return null;
	}

	@Override
	public void setMuted(Boolean bMuted) {
		if (mSdk != null) {
            try {
                // The Boolean is unboxed, so null throws NullPointerException; true is sent as 1
                // and false as 0.
                mSdk.muteMic(bMuted?1:0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public int setCameraAngle(int nAngle) {
		return 0;
	}

	@Override
	public Object createVideoPreviewView(Context ctx) {
		return null;
	}

	@Override
	public void resetVideoViews() {
		
		
	}

	@Override
	public int takeRemotePicture(String path) {
		return 0;
	}

	@Override
	public int fillSend(int nType) {
		return 0;
	}

	@Override
	public void buildVideo(Object cbInfo) {
		
	}

	@Override
	public long getCallDuration() {
		return 0;
	}

	@Override
	public void setIncomingListener(ConnectionListener listener) {
		// Needed for incoming calls, which DeviceImpl creates with a null listener; it replaces
		// any earlier listener.
		this.mListener = listener;
	}

	
}
