package rtc.sdk.clt;

import rtc.sdk.core.RtcAccount;
import rtc.sdk.iface.DeviceListener;

/** The device RtcClientImpl creates in the app's own process: an RtcAccount with its listener. */
public class DeviceImpl extends RtcAccount {

	/** Registers the account described by extra (JSON); 1 on success. */
	public int init(String extra, DeviceListener listener) {
		setDeviceListener(listener);
		return initAccount(extra);
	}
}
