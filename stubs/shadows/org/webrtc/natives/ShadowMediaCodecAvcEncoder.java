// Stands in for the native media engine's side of MediaCodecAvcEncoder: receives encoded H.264
// frames.
package org.webrtc.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.videoengine.MediaCodecAvcEncoder;

@Implements(MediaCodecAvcEncoder.class)
public class ShadowMediaCodecAvcEncoder {

    @Implementation
    protected static void mediaCodecframeReceived(byte[] frame, int length, long native_codec) {
        MediaEngine.frame("mediaCodecframeReceived", frame, length, native_codec);
    }
}
