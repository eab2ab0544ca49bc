package rtc.sdk.aidl;

/** The client's callback for a call's events. */
interface CallNotify {
	void onRing();
	void onAccept();
	void onClose();
	void onFail(int nErr);
}
