package rtc.sdk.aidl;

import rtc.sdk.aidl.SdkCall;

/** The client's callback for an account's events. */
interface AccNotify {
	void onRegister(int nState, String acc, int nErr);
	void onSendIm(int msgId);
	void onReceiveIm(String id, String from, String msg);
	void onNewCall(SdkCall sdk);
	void onRspGroupCall(int cookie, String result);
	void onGroupCall(SdkCall call);
	void onNtyGroupCall(String confid);
}
