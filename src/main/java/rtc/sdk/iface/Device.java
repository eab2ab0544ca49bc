package rtc.sdk.iface;

/** A registered account: calls, instant messages, user status and group calls. */
public interface Device {

	GroupMgr getGroup();

	void setDeviceListener(DeviceListener listener);

	void release();

	Connection connect(String jsonCallInfo, ConnectionListener listener);

	void disConnectAll();

	int sendIm(String peer, String type, String msg);

	int queryStatus(String param);
}
