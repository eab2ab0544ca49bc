/*
 * Callbacks a Connection makes as its call connects, gains video, reports network state and ends.
 */
package rtc.sdk.iface;

/** Progress of a Connection. */
public interface ConnectionListener {

	void onConnecting();

	void onConnected();

	void onDisconnected(int code);

	void onVideo();

	void onNetStatus(int status, String info);
}
