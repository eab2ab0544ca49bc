// Stands in for the native media engine's side of MediaCodecAACEncoder: receives encoded AAC
// frames.
package org.webrtc.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.voiceengine.MediaCodecAACEncoder;

@Implements(MediaCodecAACEncoder.class)
public class ShadowMediaCodecAACEncoder {

    @Implementation
    protected static void mediaCodecAACframeReceived(byte[] array, int length, long context) {
        MediaEngine.frame("mediaCodecAACframeReceived", array, length, context);
    }
}
