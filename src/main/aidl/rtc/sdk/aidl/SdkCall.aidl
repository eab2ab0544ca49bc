package rtc.sdk.aidl;

import rtc.sdk.aidl.CallNotify;

/** A call in the service (SdkCallImpl). */
interface SdkCall {
	void setNotify(CallNotify app);
	int accept(int type);
	void hangup();
	void release();
	String getInfo();
	void sendDTMF(int key);
	void muteMic(int type);
}
