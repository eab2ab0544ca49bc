// Stands in for the natives of jni.sip.Call (the native SIP and media engine): see SipEngine.
package jni.natives;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jni.sip.Call;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Call.class, isInAndroidSdk = false)
public class ShadowCall {

    @RealObject
    Call call;

    @Implementation
    protected int Bind(int callId) {
        return SipEngine.bind(call, callId);
    }

    @Implementation
    protected int Invite(int accountId, String remoteUri, String callInfo, int callType) {
        return SipEngine.invite(call, accountId, remoteUri, callInfo, callType);
    }

    @Implementation
    protected int Accept(int callId, int callType) {
        return SipEngine.accept(callId, callType);
    }

    @Implementation
    protected int Hangup(int callId) {
        return SipEngine.hangup(callId);
    }

    @Implementation
    protected int BuildVideo(int callId, Object videoWin) {
        // Only logged: no remote video is drawn into videoWin.
        return SipEngine.callOption(callId, "remote video into " + (videoWin == null ? "no view" : videoWin.getClass().getSimpleName()));
    }

    @Implementation
    protected int SendDtmf(int callId, int code) {
        return SipEngine.callOption(callId, "DTMF " + (char) code);
    }

    @Implementation
    protected int MuteMic(int callId, int mute) {
        return SipEngine.callOption(callId, mute == 1 ? "microphone muted" : "microphone on");
    }

    @Implementation
    protected int SelectCamera(int callId, int camera) {
        return SipEngine.callOption(callId, camera == 1 ? "front camera" : camera == 0 ? "back camera" : "other camera");
    }

    @Implementation
    protected int CtbriVideoProcessing(int callId, int lightness, int contrast, int pinish) {
        return SipEngine.callOption(callId, "video processing " + lightness + "," + contrast + "," + pinish);
    }

    @Implementation
    protected int FillSend(int callId, int enable) {
        return SipEngine.callOption(callId, enable == 1 ? "sends a fill picture" : "sends the camera");
    }

    @Implementation
    protected int CameraAngle(int callId, int angle) {
        return SipEngine.callOption(callId, "camera angle " + angle);
    }

    /** Saves the remote video's current frame as a PNG. */
    @Implementation
    protected int TakeRemotePicture(int callId, String file) {
        if (SipEngine.callOption(callId, "remote picture " + file) != 0) {
            return -1;
        }
        // The saved picture is always a fixed 176x144 dark grey frame, not the remote video.
        Bitmap frame = Bitmap.createBitmap(176, 144, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    /** Starts recording the call into filepath (the file is created), or stops when it is null. */
    @Implementation
    protected int CallRecord(int callId, String filepath) {
        if (SipEngine.callOption(callId, filepath == null ? "recording stopped" : "recording into " + filepath) != 0) {
            return -1;
        }
        if (filepath != null) {
            try {
                // Only an empty file is created; no call audio or video is ever written into it.
                new File(filepath).createNewFile();
            } catch (IOException e) {
                return -1;
            }
        }
        return 0;
    }
}
