package rtc.sdk.iface;

/** Told the outcome of RtcClient.initialize: 0 when the engine's service is ready. */
public interface ClientListener {

	void onInit(int result);
}
