/*
 * Declares the operations on one call. They cover answering, refusing or ignoring it, ending it,
 * sending tones and muting. They also cover building and resetting its video views, choosing and
 * turning the camera, tuning the picture, snapshots, recording and reading how long the call has
 * lasted.
 */
package rtc.sdk.iface;

import android.content.Context;

/** One call, outgoing or incoming, one-to-one or a group's. */
public interface Connection {

	void setIncomingListener(ConnectionListener listener);

	void accept(int callType);

	void reject();

	void ignore();

	void disconnect();

	void sendDigits(char digit);

	String info();

	void setMuted(Boolean muted);

	void buildVideo(Object remoteView);

	Object createVideoView(boolean isLocal, Context ctx, boolean zOrderMediaOverlay);

	Object createVideoPreviewView(Context ctx);

	void resetVideoViews();

	void setCamera(int camera);

	int setCameraAngle(int angle);

	void ctbriVideoProcessing(int contrast, int brightness, int gamma);

	int takeRemotePicture(String path);

	int fillSend(int enable);

	int callRecordStart(String path);

	int callRecordStop();

	long getCallDuration();
}
