package jni.media;

import android.content.Context;
import android.view.SurfaceView;

import org.webrtc.videoengine.VideoCaptureDeviceInfoAndroid;

/**
 * The media engine's Android side: audio and camera devices for the engine, and the views that
 * show the local camera and the remote video.
 */
public class RtcMediaJava {

	Context mCtx;

	public RtcMediaJava(Context ctx) {
		mCtx = ctx;
	}

	/** Hands the engine's media function table to the device layer, with the cameras found. */
	public int LoadFuncs(long table) {
		VideoCaptureDeviceInfoAndroid.bHaveCamera = VideoCaptureDeviceInfoAndroid.getNumberOfDevices() > 0;
		return Load(mCtx, table);
	}

	public void Release() {
		Unload();
		mCtx = null;
	}

	/** The view that shows the local camera; the engine draws the preview into it. */
	public static Object CreateLocalVideo(Context ctx) {
		SurfaceView view = new SurfaceView(ctx);
		SetLocalView(view);
		return view;
	}

	/**
	 * The view for the remote video, bound to a call by Call.buildVideo; the engine draws into it
	 * by OpenGL ES when glRender is set.
	 */
	public static Object CreateRemoteVideo(Context ctx, boolean glRender) {
		SurfaceView view = new SurfaceView(ctx);
		SetRemoteView(view, glRender ? 1 : 0);
		return view;
	}

	/** Restarts the camera capture after the views changed. */
	public static void resetCamera() {
		ResetCamera();
	}

	private native int Load(Context ctx, long table);

	private native int Unload();

	private static native int SetLocalView(Object view);

	private static native int SetRemoteView(Object view, int glRender);

	private static native int ResetCamera();
}
