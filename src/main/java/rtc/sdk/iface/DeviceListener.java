package rtc.sdk.iface;

/** Events of a Device: registration and network state, messages, status queries, incoming calls. */
public interface DeviceListener {

	void onDeviceStateChanged(int status);

	void onQueryStatus(int status, String subinfo);

	void onReceiveIm(String from, String type, String msg);

	void onSendIm(int status);

	void onNewCall(Connection call);
}
