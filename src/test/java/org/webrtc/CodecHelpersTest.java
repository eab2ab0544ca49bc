/*
 * Tests drive the media engine's codec wrappers in two ways. Some run Engine script steps and
 * search the printed log for expected lines. Others call the encoders directly against
 * Robolectric's shadow MediaCodec and MediaCodecList. Upcalls the wrappers make to the native side
 * are read back by name with MediaEngine.of, so a case can check both the log text and the
 * recorded handle and data of each upcall. Cases cover H.264 encode and decode, AAC encode, build
 * info and a device list that has no H.264 encoder.
 */
package org.webrtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.natives.MediaEngine;
import org.webrtc.videoengine.MediaCodecAvcEncoder;
import org.webrtc.voiceengine.MediaCodecAACEncoder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import runner.Engine;

/** The media engine's codec helpers, run by the engine's steps (examples/codecs.calls). */
@RunWith(RobolectricTestRunner.class)
public class CodecHelpersTest {
    /**
     * JUnit makes a new test object for each test method, so each test starts with an empty buffer
     * and sees none of another test's output.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private String run(String... lines) throws Exception {
        // Each call builds a new Engine over the same buffer and returns everything printed so
        // far, not just these lines. The stream autoflushes, so the text is already in the buffer
        // when toString reads it.
        new Engine(new PrintStream(printed, true)).run(Arrays.asList(lines));
        return printed.toString();
    }

    @Test
    public void avcEncoderHandsEachPictureToTheEngineAsAnH264Frame() throws Exception {
        String out = run("avcencode 3 176x144");
        assertTrue(out, out.contains("engine: MediaCodecAvcEncoder.initEncode true"));
        // The trailing comma anchors the number, so a longer bitrate that starts with the same
        // digits would not match.
        assertTrue(out, out.contains("bitrate=256000,"));
        // Three pictures were encoded, so three frame upcalls are expected.
        assertEquals(3, MediaEngine.of("mediaCodecframeReceived").size());
        for (MediaEngine.Upcall frame : MediaEngine.of("mediaCodecframeReceived")) {
            assertEquals(1, frame.handle);
            // Every frame must start with the four-byte H.264 Annex B start code. Arrays.copyOf
            // pads a shorter array with zeros, so the test still compares exactly four bytes.
            assertArrayEquals(new byte[] {0, 0, 0, 1}, Arrays.copyOf(frame.data, 4));
        }
    }

    @Test
    public void avcEncoderInterleavesTheChromaForAPackedSemiPlanarCodec() throws Exception {
        // Registers an AVC encoder with a 4x2 format whose only colour format is packed
        // semi-planar, so the wrapper has to hand it chroma in that layout.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.packed.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 4, 2))
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar}).build()).build());
        ByteArrayOutputStream queued = new ByteArrayOutputStream();
        // The shadow codec gets 64-byte input and output buffers. Its callback copies every queued
        // input byte into queued, so the assertion below sees exactly what the wrapper wrote.
        ShadowMediaCodec.addEncoder("OMX.packed.avc.encoder", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
            while (in.hasRemaining()) {
                queued.write(in.get());
            }
        }));
        MediaCodecAvcEncoder encoder = new MediaCodecAvcEncoder(256, 15, 4, 2, 1);
        assertTrue(encoder.initEncode());
        // 4x2 in I420: eight luma bytes, then U 1 2, then V 3 4.
        encoder.encode(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4}, 0);
        // Worked example: the I420 planes are U = 1 2 and V = 3 4. Semi-planar layout interleaves
        // them as U0 V0 U1 V1, which gives 1 3 2 4. The eight luma bytes pass through unchanged.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 3, 2, 4}, queued.toByteArray());
    }

    @Test
    public void avcDecoderHandsOverThePictureSizeAndTheDecodedFrames() throws Exception {
        // Decoding runs in the same script right after encoding, so the decoder receives the three
        // frames just made. 38016 is 176 × 144 × 3 / 2, one I420 picture.
        String out = run("avcencode 3 176x144", "avcdecode 176x144");
        assertTrue(out, out.contains("received 3 decoded frames of 38016,38016,38016 bytes, picture size 176x144,"
                + " 3 with the luma of the picture sent"));
        // The parameter-set upcall carries handle 2, while the encoder's frame upcalls above carry
        // handle 1.
        assertEquals(2, MediaEngine.of("mediaCodecAvcParametersSets").get(0).handle);
    }

    @Test
    public void aacEncoderHandsEncodedFramesToTheEngine() throws Exception {
        String out = run("aacencode 3");
        assertTrue(out, out.contains("engine: MediaCodecAACEncoder.initEncode true"));
        assertEquals(3, MediaEngine.of("mediaCodecAACframeReceived").size());
    }

    /**
     * The timeout turns a stalled encode loop into a failure instead of a hung run.
     */
    @Test(timeout = 30000)
    public void aacEncoderStampsMicrosecondsAndDropsOversizedFramesWithoutStalling() throws Exception {
        // Limits the devices the steps offer to an AAC encoder, as the last test does with its own
        // list.
        run("device aac-encoder");
        MediaCodecAACEncoder encoder = new MediaCodecAACEncoder(3);
        assertTrue(encoder.initEncode(1, 16000, 32000, 2));
        assertTrue(encoder.encode(new byte[2048], 64));
        MediaCodec codec = ReflectionHelpers.getField(encoder, "mediaCodec");
        MediaCodec.BufferInfo[] infos = ReflectionHelpers.getField(Shadow.extract(codec), "outputBufferInfos");
        // Worked example: the 64 passed to encode reaches the codec as a presentation time of
        // 64000, a factor of 1000.
        assertEquals(64000, infos[0].presentationTimeUs);
        for (int i = 0; i < 12; i++) {
            // 256 × 1024 + 1 bytes is just over 256 KiB. Such a frame is refused, and the good
            // frame right after it must still be accepted. Twelve rounds show that refusals do not
            // pile up until the encoder stalls.
            assertFalse(encoder.encode(new byte[256 * 1024 + 1], 128));
            assertTrue(encoder.encode(new byte[2048], 128));
        }
    }

    @Test
    public void videoInfoReportsTheBuildAndFindsListedDevices() throws Exception {
        String out = run("videoinfo samsung SM-N7509V");
        assertTrue(out, out.contains("engine: isHWCodecSupported=1 is4CIFSupported=1"));
        // The manufacturer and model given to the step reach the engine as one text upcall.
        assertEquals("manufacturer=samsung model=SM-N7509V", MediaEngine.of("ProvideOsBuildInfo").get(0).text);
    }

    @Test
    public void withoutAnH264EncoderInitEncodeAnswersFalse() throws Exception {
        // The device list has no AVC encoder, so initEncode has no codec to open.
        String out = run("device avc-decoder aac-encoder", "avcencode 2 176x144");
        assertTrue(out, out.contains("engine: MediaCodecAvcEncoder.initEncode false"));
        // A failed initEncode must produce no frame upcalls.
        assertTrue(MediaEngine.of("mediaCodecframeReceived").isEmpty());
    }
}
