/*
 * Represents one account on the remote SDK and also serves as its group-call manager. The
 * constructor installs an AccNotify stub on the SdkAcc and then asks it to register. From then on,
 * service events are sent to the DeviceListener (state, IM, new calls) or to the GroupCallListener
 * (group replies, calls, notices). Incoming and outgoing calls are wrapped in ConnectionImpl.
 * getGroup returns this same object, so group operations share the account handle.
 */
package rtc.sdk.aidl.clt;

import android.os.RemoteException;

import rtc.sdk.aidl.AccNotify;
import rtc.sdk.aidl.SdkAcc;
import rtc.sdk.aidl.SdkCall;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.GroupCallListener;
import rtc.sdk.iface.GroupMgr;

public class DeviceImpl implements Device,GroupMgr
{
	DeviceListener mListener = null;
	SdkAcc mSdk = null;
	/**
	 * Callbacks read the listener fields at the moment each event arrives, so replacing a listener
	 * takes effect for the next event.
	 */
	AccNotify.Stub mNotify = new AccNotify.Stub() {

        @Override
        public void onRegister(int nState, String acc, int nErr) throws RemoteException {
            if (mListener != null) {
                mListener.onDeviceStateChanged(nState);
            }
        }

        public void onSendIm(int msgId) throws RemoteException 
        {
        	 if (mListener != null) {
        		 mListener.onSendIm(msgId);
        	 }
        }
        public void onReceiveIm(String id,String from,String msg) throws RemoteException 
        {
        	 if (mListener != null) {
   	            mListener.onReceiveIm(id,from,msg);
   	        }
        }
        
        @Override
        public void onNewCall(SdkCall sdk) throws RemoteException {
            if (mListener != null) {
                // The connection starts without a listener, so the receiver must call
                // setIncomingListener to get its events.
                mListener.onNewCall(new ConnectionImpl(sdk, null));
            } else {
                // With no device listener, the incoming call is hung up and released so the remote
                // handle is not left pending.
                sdk.hangup();
                sdk.release();
            }
        }

        @Override
        public void onRspGroupCall(int cookie, String result) throws RemoteException {
            if (mGVListener != null) {
                mGVListener.onResponse(cookie, result);
            }
        }

        @Override
        public void onGroupCall(SdkCall call) throws RemoteException {
            if (mGVListener != null) {
                mGVListener.onCreate(new ConnectionImpl(call, null));
            } else {
                // A group call with no group listener is hung up but, unlike onNewCall, not
                // released here.
                call.hangup();
            }
        }

        @Override
        public void onNtyGroupCall(String json) throws RemoteException {
            if (mGVListener != null) {
                mGVListener.onNotify(json);
            }
        }

	};
	
	
	
	

    public int sendIm(String peer,String type,String msg)
	{
		return 0;
	}
	
	public int queryStatus(String id)
	{
		return 0;
	}
	
	 /**
	  * Null until setGroupCallListener is called; read by the three group callbacks.
	  */
	 GroupCallListener mGVListener = null;

    /**
     * The notify stub is set before registerFull so the registration result can reach onRegister.
     * A RemoteException goes to the caller.
     */
    public DeviceImpl(SdkAcc sdk, String acc, DeviceListener deviceListener) throws RemoteException {
        mListener = deviceListener;
        mSdk = sdk;
        mSdk.setNotify(mNotify);
        mSdk.registerFull(acc);
    }

   

    @Override
    public GroupMgr getGroup() {
        return this;
    }

    @Override
    public void setDeviceListener(DeviceListener pDeviceListener) {
        mListener = pDeviceListener;
    }

    @Override
    public void release() {

        if (mSdk != null) {
            try {
                disConnectAll();
                mSdk.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public Connection connect(String peer, ConnectionListener pConnListener) {
        if (mSdk != null) {
            try {
                // Asks the account for a fresh call handle per peer. Returns null when there is no
                // account or the remote call fails.
                return new ConnectionImpl(mSdk.newCall(peer), pConnListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void disConnectAll() {
    }

    @Override
    public int groupCall(int opt, String parameters) {
        // Returns 0 once the request is sent and -1 when there is no account or the send fails.
        // Any reply from the service arrives later through onRspGroupCall.
        if (mSdk != null) {
            try {
                mSdk.optGroupCall(opt, parameters);
                return 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public void setGroupCallListener(GroupCallListener listener) {
        mGVListener = listener;

    }

}
