// Stands in for the native media engine's side of MediaCodecAvcDecoder: receives decoded frames and
// the picture size.
package org.webrtc.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.videoengine.MediaCodecAvcDecoder;

@Implements(MediaCodecAvcDecoder.class)
public class ShadowMediaCodecAvcDecoder {

    @Implementation
    protected static void mediaCodecframeDecoded(byte[] data, int length, long native_codec) {
        MediaEngine.frame("mediaCodecframeDecoded", data, length, native_codec);
    }

    @Implementation
    protected static void mediaCodecAvcParametersSets(int w, int h, long native_codec) {
        MediaEngine.text("mediaCodecAvcParametersSets", native_codec, w + "x" + h);
    }
}
