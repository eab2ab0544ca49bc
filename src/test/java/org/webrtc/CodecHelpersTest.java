package org.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.natives.MediaEngine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import runner.Engine;

/** The media engine's codec helpers, run by the engine's steps (examples/codecs.calls). */
@RunWith(RobolectricTestRunner.class)
public class CodecHelpersTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private String run(String... lines) throws Exception {
        new Engine(new PrintStream(printed, true)).run(Arrays.asList(lines));
        return printed.toString();
    }

    @Test
    public void avcEncoderHandsEachPictureToTheEngineAsAnH264Frame() throws Exception {
        String out = run("avcencode 3 176x144");
        assertTrue(out, out.contains("engine: MediaCodecAvcEncoder.initEncode true"));
        assertEquals(3, MediaEngine.of("mediaCodecframeReceived").size());
        for (MediaEngine.Upcall frame : MediaEngine.of("mediaCodecframeReceived")) {
            assertEquals(1, frame.handle);
            assertArrayEquals(new byte[] {0, 0, 0, 1}, Arrays.copyOf(frame.data, 4));
        }
    }

    @Test
    public void avcDecoderHandsOverThePictureSizeAndTheDecodedFrames() throws Exception {
        String out = run("avcencode 3 176x144", "avcdecode 176x144");
        assertTrue(out, out.contains("received 3 decoded frames of 38016,38016,38016 bytes, picture size 176x144,"
                + " 3 with the luma of the picture sent"));
        assertEquals(2, MediaEngine.of("mediaCodecAvcParametersSets").get(0).handle);
    }

    @Test
    public void aacEncoderHandsEncodedFramesToTheEngine() throws Exception {
        String out = run("aacencode 3");
        assertTrue(out, out.contains("engine: MediaCodecAACEncoder.initEncode true"));
        assertEquals(3, MediaEngine.of("mediaCodecAACframeReceived").size());
    }

    @Test
    public void videoInfoReportsTheBuildAndFindsListedDevices() throws Exception {
        String out = run("videoinfo samsung SM-N7509V");
        assertTrue(out, out.contains("engine: isHWCodecSupported=1 is4CIFSupported=1"));
        assertEquals("manufacturer=samsung model=SM-N7509V", MediaEngine.of("ProvideOsBuildInfo").get(0).text);
    }

    @Test
    public void withoutAnH264EncoderInitEncodeAnswersFalse() throws Exception {
        String out = run("device avc-decoder aac-encoder", "avcencode 2 176x144");
        assertTrue(out, out.contains("engine: MediaCodecAvcEncoder.initEncode false"));
        assertTrue(MediaEngine.of("mediaCodecframeReceived").isEmpty());
    }
}
