/*
 * Binds to SdkService and exposes the bound SdkEnv as the entry point for creating devices.
 * initialize only starts the binding and returns 1 at once. Readiness is reported later through
 * ClientListener.onInit: 0 when the service connects and -1 when it drops. isInitialized and
 * createDevice depend on mSdk being set by that callback, so createDevice called before onInit(0)
 * returns null.
 */
package rtc.sdk.aidl.clt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;

import rtc.sdk.aidl.SdkEnv;
import rtc.sdk.iface.ClientListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.RtcClient;
import rtc.sdk.impl.SdkService;

public class RtcClientImpl implements RtcClient {

    Context mCtx = null;   
    ClientListener mListener = null;
    SdkEnv mSdk = null;

    @Override
    public int initialize(Context ctx,ClientListener pListener) {
       
    	mCtx = ctx;
    	mListener = pListener;
    	Intent pIntent = new Intent(ctx, SdkService.class);
    	// BIND_AUTO_CREATE starts the service if it is not already running.
    	ctx.bindService(pIntent, mConnection, Context.BIND_AUTO_CREATE);
    	return 1;
    }

   
	
	ServiceConnection mConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			// asInterface gives a proxy for a remote binder, or the local object when the service
			// runs in the same process.
			mSdk = SdkEnv.Stub.asInterface(binder);
			if (mListener != null)
			{
				mListener.onInit(0);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			// Clearing the handle makes isInitialized false, so createDevice returns null until
			// the service connects again.
			mSdk = null;
			if (mListener != null)
			{
				mListener.onInit(-1);
			}
			
		}

		
		
	};

    @Override
    public void enableLog(String path) {

    }

    @Override
    public void release() {
    	// Unbinding is skipped when the service has already disconnected and mSdk is null.
    	if (mSdk != null)
    	{
    		mCtx.unbindService(mConnection);
    	}
    	mCtx = null;
    	mListener = null;

    }

    @Override
    public boolean isInitialized() {
    	return mSdk != null;
    	
    }
	@Override
	public Device createDevice(String acc, DeviceListener deviceListener) 
	{
		if (!isInitialized()) {
			return null;
		}
		try 
		{
			// Each call creates a new remote account, and DeviceImpl registers it with acc.
			// Returns null on a remote failure.
			return new DeviceImpl(mSdk.createAccount(), acc, deviceListener);
		} catch (RemoteException e)
		{
			e.printStackTrace();
		}
		return null;

	}
	
	@Override
	public int enableSpeaker(AudioManager am, Boolean bEnable) {
		return 0;
	}

	@Override
	public void setAudioCodec(int codecType) {

	}

	@Override
	public int getAudioCodec() {
		return 0;
	}

	@Override
	public void setVideoCodec(int codecType) {

	}

	@Override
	public int getVideoCodec() {
		return 0;
	}

	@Override
	public void setVideoAttr(int videoResolution) {

	}
	

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	@Override
	public boolean isHighResolutionSupported() {
		return false;
	}

	@Override
	public void setVideoAdapt(int nAdapt) {
	
	}
	

}
