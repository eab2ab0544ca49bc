package rtc.sdk.aidl;

import rtc.sdk.aidl.AccNotify;
import rtc.sdk.aidl.SdkCall;

/** An account in the service (SdkAccImpl). */
interface SdkAcc {
	boolean registerFull(String sasip);
	void setNotify(AccNotify app);
	SdkCall newCall(String strTo);
	void hangupAll();
	void release();
	void optGroupCall(int opt, String value);
}
