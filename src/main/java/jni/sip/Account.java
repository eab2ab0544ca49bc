/*
 * Wraps a native SIP account. register builds a JSON option string with fixed registration,
 * keep-alive, session-timer and RTP settings and hands it to registerFull, which stores the id
 * returned by the native Register in mObjID. refresh, sendIm and release act on that id only while
 * isValid() holds. The native side reports events back through the abstract on* methods, which a
 * subclass implements.
 */
package jni.sip;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Account extends JniObj {

	static {
		JniLib.LoadNatives(Account.class, 1001);
	}

	private native int Register(String opts);

	// jsonObj: account options as a JSON object, see register() for the keys
	public boolean registerFull(String jsonObj) {
		// A second registration while the object is still valid returns false without reaching
		// native code.
		if (isValid())
			return false;

		mObjID = Register(jsonObj);
		// The id is stored even when negative, and a negative id makes this call return false.
		return mObjID >= 0;
	}

	public boolean register(String myUri, String pwd, String svr, String realm) {
		try {
			JSONObject obj = new JSONObject();

			obj.put("acc.uri", myUri);
			obj.put("acc.pwd", pwd);
			obj.put("acc.svr", svr);
			// A null realm leaves the key out of the options entirely.
			if (realm != null)
				obj.put("acc.realm", realm);

			obj.put("reg.expires", 3600);
			obj.put("reg.retry", 300);
			obj.put("reg.do", 1);

			obj.put("ka.sec", 20);
			obj.put("ka.text", "\r\n\r\n");

			obj.put("se.type", 3); // SE_UAC=1, SE_UAS=2, SE_BOTH=3
			obj.put("se.min", 90);
			obj.put("se.cur", 300);

			obj.put("rtp.port", 40000);

			return registerFull(obj.toString());
		} catch (JSONException e) {
			// A JSON error is printed, and the method then falls through to return false.
			e.printStackTrace();
		}

		return false;
	}

	protected abstract int onRegister(int code, String info, int expires);

	public boolean release() {
		if (isValid()) {
			Release(detach());

			// no 'mObjID' any more
			return true;
		}

		return false;
	}

	public boolean refresh() {
		if (isValid()) {
			Refresh(mObjID);
			return true;
		}

		return false;
	}

	private native int Release(int accId);

	private native int Refresh(int accId);

	protected abstract int onNewCall(int callId, String uri, String ci, int type);

	protected abstract int onNewCallEx(int callId, String uri, int callType);

	protected abstract int onDelCall(int callId);

	protected abstract int onNotifyMsg(int accId, String msg);

	public int sendIm(String uri, String type, String msg) {
		// Returns -1 for an invalid account; otherwise the native result is passed back unchanged.
		if (isValid())
			return SendIm(mObjID, uri, type, msg);

		return -1;
	}

	private native int SendIm(int accId, String uri, String type, String msg);

	protected abstract int OnSendIm(int result);

	protected abstract int OnReceiveIm(String uri, String type, String msg);

}
