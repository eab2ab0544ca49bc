package rtc.sdk.iface;

/** Replies to GroupMgr.groupCall, the platform's group notifications, and group calls that start. */
public interface GroupCallListener {

	void onResponse(int opt, String json);

	void onNotify(String json);

	void onCreate(Connection group);
}
