/*
 * Wraps one native SIP call identified by mObjID. The one-argument constructor adopts a call id
 * given from outside, binds to it when valid and marks it incoming with mDir 2. The four-argument
 * constructor places an outgoing call through Invite, marks it with mDir 1 and keeps the returned
 * id. Each public control method forwards mObjID to a private native method only while isValid()
 * holds and returns -1 otherwise. hangup, onClose and onFail all call detach; the protected on*
 * methods are hooks with default returns that a subclass may override.
 */
package jni.sip;

import org.json.JSONException;
import org.json.JSONObject;

public class Call extends JniObj
{
	/**
	 * Call types; CT_AudioVideo is 3, the same as CT_Audio | CT_Video (1 | 2).
	 */
	public static final int CT_Null = 0;
	public static final int CT_Audio = 1;
	public static final int CT_Video = 2;
	public static final int CT_AudioVideo = 3;
	
	static
	{
		JniLib.LoadNatives(Call.class, 1002);
	}

	private native int Bind(int callId);

	public Call(int callId)
	{
		// The type of an adopted call is unknown here, so it starts as CT_Null, and mRemoteUri and
		// mCallInfo stay null.
		mCallType=CT_Null;
		mObjID = callId;

		if (isValid())
		{
			Bind(callId);
			mDir = 2;
		}
	}

	/**
	 * Initialised to 0 before either constructor body runs, so an adopted id that is not valid
	 * keeps direction 0.
	 */
	int mDir = 0;

	public Call(int accountId, String remoteUri, String callInfo, int callType)
	{
		mDir = 1;
		mCallType = callType;
		mRemoteUri = remoteUri;
		mCallInfo = callInfo;

		// Whatever Invite returns, including a failure value, becomes the id, so later isValid()
		// checks decide whether the call is usable.
		mObjID = Invite(accountId, remoteUri, callInfo, callType);
	}

	private native int Invite(int accountId, String remoteUri, String callInfo, int callType);
	
	public String  mRemoteUri; 
	public int    mCallType;     
	public String  mCallInfo;
	/**
	 * Snapshots the call under short keys, for example {"id":..,"uri":..,"ci":..,"t":1,"dir":1}
	 * for an outgoing audio call, and returns null if a put throws.
	 */
	public JSONObject info()
	{
		try
		{
			JSONObject obj=new JSONObject();
			
			obj.put("id", getObjID());
			obj.put("uri", mRemoteUri);
			obj.put("ci", mCallInfo);
			obj.put("t", mCallType);
			obj.put("dir", mDir);
			
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	

	public int accept(int callType) {
		if (isValid())
			return Accept(mObjID, callType);
		
		return -1; 
	}

	private native int Accept(int callId, int callType);

	protected int onAccept()
	{
		return 0;
	}
	
	protected int onVideo()
	{
		return 1;
	}

	public int hangup()
	{
		// Hangup receives the value returned by detach(), so detaching happens before the native
		// hangup runs.
		if (isValid())
			return Hangup(detach());
		
		return -1; 
	}

	public int detach()
	{
		return super.detach();
	}

	/**
	 * Both onClose and onFail detach the call and return 1.
	 */
	protected int onClose()
	{
		// call closed
		detach();
		return 1;
	}

	protected int onFail(int code, String info)
	{
		// detach call when failed
		detach();
		return 1;
	}

	private native int Hangup(int callId);

	public int buildVideo(Object surfaceObj)
	{
		if (isValid())
			return BuildVideo(mObjID, surfaceObj);
		
		return -1; 
	}

	private native int BuildVideo(int callId, Object videoWin);

	public int sendDtmf(int code)
	{
		if (isValid())
			return SendDtmf(mObjID, code);
		
		return -1;
	}

	private native int SendDtmf(int callId, int code);

	public int muteMic(int mute)
	{
		if (isValid())
			return MuteMic(mObjID, mute);
		
		return -1;
	}

	private native int MuteMic(int callId, int mute); // 1-mute, 0-unmute

	public int selectCamera(int camera)
	{
		if (isValid())
			return SelectCamera(mObjID, camera);
		
		return -1;
	}
	
	
	
	public int ctbriVideoProcessing(int bri,int gamma, int level)
	{
		if (isValid())
			return CtbriVideoProcessing(mObjID, bri,gamma, level);
		
		return -1;
	}
	
	public int takeRemotePicture(String file)
	{
		if (isValid())
			return TakeRemotePicture(mObjID, file);
		
		return -1;
	}
	
	


	// 1-front, 0-back, otherwise: toggle
	private native int SelectCamera(int callId, int camera);
	
	private  native int TakeRemotePicture(int callId ,String file);
	
	private native int CtbriVideoProcessing(int callId, int lightness,int contrast, int pinish);
	
	
	public int fillSend(int enable)
	{
		if (isValid())
			return FillSend(mObjID, enable);
		
		return -1;
	}
	
	private  native int FillSend(int callId, int enable);

	public int setCameraAngle(int angle)
	{
		if (isValid())
			return CameraAngle(mObjID, angle);
		
		return -1;
	}
	private native int CameraAngle(int callId, int angle);
	
	/**
	 * Recording start and stop share the native CallRecord; a non-null path starts recording into
	 * that file.
	 */
	public int callRecordStart(String filepath)
	{
		if (isValid())
			return CallRecord(mObjID, filepath);
		
		return -1;
	}
	
	// a null path stops the recording
	public int callRecordStop()
	{
		if (isValid())
			return CallRecord(mObjID, null);
		
		return -1;
	}
	private native int CallRecord(int callId, String filepath);
	
	// called when local endpoint alerting
	protected int onRing()
	{
		return 0;
	}

	// status: 1 ok, 0 or -1 bad
	// info: connected/disconnected
	protected int onNetStatus(int status, String info)
	{
		return 1;
	}
}
