package rtc.sdk.iface;

import android.content.Context;
import android.media.AudioManager;

/**
 * The SDK's entry point: binds the engine's service, then creates devices (accounts) on it and
 * sets the media options the engine uses for every call.
 */
public interface RtcClient {

	int initialize(Context ctx, ClientListener listener);

	void enableLog(String path);

	void release();

	boolean isInitialized();

	Device createDevice(String acc, DeviceListener listener);

	int enableSpeaker(AudioManager am, Boolean bEnable);

	void setAudioCodec(int codecType);

	int getAudioCodec();

	void setVideoCodec(int codecType);

	int getVideoCodec();

	void setVideoAttr(int videoResolution);

	int getVideoWidth();

	int getVideoHeight();

	boolean isHighResolutionSupported();

	void setVideoAdapt(int nAdapt);
}
