package org.webrtc.videoengine;

import android.hardware.Camera;

/** The device's cameras, as the media engine sees them. */
public class VideoCaptureDeviceInfoAndroid {

	/** Whether the device has a camera; set when the media layer loads (RtcMediaJava.LoadFuncs). */
	public static boolean bHaveCamera = false;

	public static int getNumberOfDevices() {
		return Camera.getNumberOfCameras();
	}
}
