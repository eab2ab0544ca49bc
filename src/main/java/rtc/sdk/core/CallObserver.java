package rtc.sdk.core;

import org.json.JSONObject;

/** Watches a call: told when it closes, and may add to the info the call reports. */
public interface CallObserver {

	void onClose(RtcCall call, int nType);

	void filterInfo(RtcCall call, JSONObject info);
}
