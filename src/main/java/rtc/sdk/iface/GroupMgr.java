package rtc.sdk.iface;

/** Group calls: each operation code (257 create, 258 member list, ...) with its JSON parameters. */
public interface GroupMgr {

	int groupCall(int opt, String parameters);

	void setGroupCallListener(GroupCallListener listener);
}
