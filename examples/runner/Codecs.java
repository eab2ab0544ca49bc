/*
 * Sets up a fake device codec list for Robolectric's MediaCodec shadows and adds calls-file steps
 * that run the org.webrtc codec helpers against it. start clears the recorded MediaEngine upcalls,
 * lists all three codecs, then registers the steps in Engine.COMMANDS; the device step can later
 * replace the list with any subset. The fake encoders deflate each input buffer and put a fixed
 * prefix in front, and the fake decoder inflates whatever follows that prefix, so decoding the
 * encoder's own output gives back the bytes it was fed. sentPictures is shared by two steps:
 * avcencode fills it and avcdecode compares decoded luma against it, so a match count only means
 * something when avcdecode follows avcencode.
 */
package runner;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.webrtc.natives.MediaEngine;
import org.webrtc.videoengine.MediaCodecAvcDecoder;
import org.webrtc.videoengine.MediaCodecAvcEncoder;
import org.webrtc.videoengine.VideoInfoAndroid;
import org.webrtc.voiceengine.MediaCodecAACEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The device's codec list (Robolectric's codec shadows play it) and the steps that
 * do the native media engine's part with the org.webrtc codec helpers:
 * `device <codec> ...` (avc-encoder, avc-decoder, aac-encoder), `videoinfo [<make> <model>]`,
 * `avcencode <frames> <w>x<h>`, `avcdecode <w>x<h>` (decodes what the encoder handed over),
 * `aacencode <frames>`.
 */
final class Codecs {
    /**
     * Each name goes both into the listed MediaCodecInfo and into the ShadowMediaCodec
     * registration, which ties the listing to its behaviour.
     */
    static final String AVC_ENCODER = "OMX.google.h264.encoder";
    static final String AVC_DECODER = "OMX.google.h264.decoder";
    static final String AAC_ENCODER = "OMX.google.aac.encoder";
    /**
     * The input and output buffer capacity of every fake codec, 262144 bytes; a 320x240 I420
     * picture of 115200 bytes fits in it.
     */
    private static final int BUFFER_SIZE = 256 * 1024;
    /** Annex-B start code and the NAL header of an IDR slice: one picture a NAL unit. */
    private static final byte[] NAL_PREFIX = {0, 0, 0, 1, 0x65};

    /** The pictures the engine last handed to the H.264 encoder, in I420. */
    private static final List<byte[]> sentPictures = new ArrayList<>();

    private Codecs() {
    }

    static void start(Engine engine) {
        // Empties the recorded engine upcalls, so the counts and last() lookups only see calls
        // made in this run.
        MediaEngine.UPCALLS.clear();
        // By default the device has all three codecs.
        device("avc-encoder avc-decoder aac-encoder");
        Engine.COMMANDS.put("device", (e, arg) -> {
            device(arg);
            e.out.println("device: codecs " + arg.trim());
        });
        Engine.COMMANDS.put("videoinfo", (e, arg) -> videoInfo(e, arg.trim()));
        Engine.COMMANDS.put("avcencode", (e, arg) -> avcEncode(e, arg.trim().split("\\s+")));
        Engine.COMMANDS.put("avcdecode", (e, arg) -> avcDecode(e, arg.trim()));
        Engine.COMMANDS.put("aacencode", (e, arg) -> aacEncode(e, Integer.parseInt(arg.trim())));
    }

    /** Lays out the device's codec list: only the codecs named. */
    static void device(String codecs) {
        // Both registries are cleared first, so a later device step replaces the list rather than
        // adding to it.
        ShadowMediaCodecList.reset();
        ShadowMediaCodec.clearCodecs();
        // An empty argument splits into a single "" token, which reaches the default branch and
        // throws. Codecs named before an unknown name are already registered when it throws.
        for (String codec : codecs.trim().split("\\s+")) {
            switch (codec) {
                case "avc-encoder":
                    // Advertised as a software-only encoder with Baseline profile at level 3.1 and
                    // only semi-planar YUV input.
                    list(AVC_ENCODER, true, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                            new CodecProfileLevel[] {level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31)},
                            new int[] {CodecCapabilities.COLOR_FormatYUV420SemiPlanar});
                    // Each input buffer comes out as the 5-byte prefix followed by the deflated
                    // input.
                    ShadowMediaCodec.addEncoder(AVC_ENCODER, new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE,
                            (in, out) -> deflate(NAL_PREFIX, in, out)));
                    break;
                case "avc-decoder":
                    list(AVC_DECODER, false, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080),
                            new CodecProfileLevel[] {level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel31)},
                            new int[] {CodecCapabilities.COLOR_FormatYUV420SemiPlanar});
                    // The decoder skips the 5 prefix bytes and inflates the rest.
                    ShadowMediaCodec.addDecoder(AVC_DECODER, new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE,
                            (in, out) -> inflate(NAL_PREFIX.length, in, out)));
                    break;
                case "aac-encoder":
                    // AAC LC at 48 kHz stereo, with no colour formats; its output is plain
                    // deflated input with an empty prefix.
                    list(AAC_ENCODER, true, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2),
                            new CodecProfileLevel[] {level(CodecProfileLevel.AACObjectLC, 0)}, new int[0]);
                    ShadowMediaCodec.addEncoder(AAC_ENCODER, new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE,
                            (in, out) -> deflate(new byte[0], in, out)));
                    break;
                default:
                    throw new IllegalArgumentException("no such codec: " + codec);
            }
        }
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel pl = new CodecProfileLevel();
        pl.profile = profile;
        pl.level = level;
        return pl;
    }

    /**
     * The encoder flag is set on both the capabilities and the codec info so they agree.
     */
    private static void list(String name, boolean encoder, MediaFormat format, CodecProfileLevel[] levels, int[] colors) {
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(encoder).setProfileLevels(levels).setColorFormats(colors).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                .setIsSoftwareOnly(true).setCapabilities(caps).build());
    }

    /** The device's encoders: the input, deflated, behind the prefix. */
    private static void deflate(byte[] prefix, ByteBuffer in, ByteBuffer out) {
        // Takes every remaining input byte, which leaves the input buffer fully consumed.
        byte[] raw = new byte[in.remaining()];
        in.get(raw);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // The room left after the prefix. deflate writes at most this many bytes, and n says how
        // many it wrote.
        byte[] packed = new byte[out.remaining() - prefix.length];
        int n = deflater.deflate(packed);
        // Releases the zlib memory held by the Deflater.
        deflater.end();
        // For AVC the output is 5 + n bytes; for AAC it is n bytes.
        out.put(prefix).put(packed, 0, n);
    }

    /** The device's decoder: inflates what follows the prefix. */
    private static void inflate(int prefixLength, ByteBuffer in, ByteBuffer out) {
        byte[] packed = new byte[in.remaining()];
        in.get(packed);
        Inflater inflater = new Inflater();
        // Inflation starts after the prefix; for AVC that means from byte 5 of the input.
        inflater.setInput(packed, prefixLength, packed.length - prefixLength);
        byte[] raw = new byte[out.remaining()];
        try {
            // inflate returns the number of bytes it produced, so only that many are written; at
            // most out.remaining().
            out.put(raw, 0, inflater.inflate(raw));
        } catch (DataFormatException e) {
            // Input that is not zlib data, such as anything not produced by the fake encoder, is
            // reported as an IllegalArgumentException.
            throw new IllegalArgumentException("not a picture of this device's encoder", e);
        } finally {
            inflater.end();
        }
    }

    /** The device's make and model may be given first: `videoinfo samsung SM-N7509V`. */
    private static void videoInfo(Engine engine, String makeAndModel) {
        // An empty argument leaves the current Build manufacturer and model unchanged.
        if (!makeAndModel.isEmpty()) {
            // The split limit of 2 lets the model contain spaces. "samsung SM-N7509V" sets the
            // manufacturer to samsung and the model to SM-N7509V; "samsung" alone sets the model
            // to "".
            String[] parts = makeAndModel.split("\\s+", 2);
            ShadowBuild.setManufacturer(parts[0]);
            ShadowBuild.setModel(parts.length > 1 ? parts[1] : "");
        }
        VideoInfoAndroid info = VideoInfoAndroid.CreateVideoInfoAndroid(4);
        engine.out.println("engine: cores=" + info.getNumCores() + " cpuFreq=" + info.getCpuFrequence()
                + " curCpuFreq=" + VideoInfoAndroid.getCurCpuFreq() + " cpuName=" + VideoInfoAndroid.getCpuName());
        engine.out.println("engine: isHWCodecSupported=" + info.isHWCodecSupported()
                + " is4CIFSupported=" + info.is4CIFSupported());
        info.getDeviceInfo();
        VideoInfoAndroid.DeleteVideoInfoAndroid(info);
        // Prints the text of the latest ProvideOsBuildInfo upcall, or (none) if there was none.
        engine.out.println("engine: build " + last("ProvideOsBuildInfo"));
    }

    private static void avcEncode(Engine engine, String[] args) throws Exception {
        // Expects "<frames> <w>x<h>"; for example, "3 320x240" gives frames 3, w 320 and h 240.
        // Missing parts throw.
        int frames = Integer.parseInt(args[0]);
        int w = Integer.parseInt(args[1].split("x")[0]);
        int h = Integer.parseInt(args[1].split("x")[1]);
        // Upcalls recorded before this run are counted so that only the new ones are reported.
        int before = MediaEngine.of("mediaCodecframeReceived").size();
        MediaCodecAvcEncoder encoder = new MediaCodecAvcEncoder(256, 15, w, h, 1);
        boolean ok = encoder.initEncode();
        engine.out.println("engine: MediaCodecAvcEncoder.initEncode " + ok);
        // When initEncode fails, sentPictures is left untouched, so it keeps the pictures of an
        // earlier run.
        if (!ok) {
            return;
        }
        sentPictures.clear();
        for (int i = 0; i < frames; i++) {
            byte[] picture = picture(w, h, i);
            // A copy is kept before encode, so later comparisons do not depend on what encode does
            // with the array.
            sentPictures.add(picture.clone());
            // Timestamps step by 66: 0, 66, 132 and so on.
            encoder.encode(picture, i * 66L);
        }
        encoder.close();
        List<MediaEngine.Upcall> got = MediaEngine.of("mediaCodecframeReceived");
        got = got.subList(before, got.size());
        // The I420 size is w*h*3/2; for 320x240 that is 115200 bytes.
        engine.out.println("engine: sent " + frames + " pictures " + w + "x" + h + " (" + w * h * 3 / 2
                + " bytes each), received " + got.size() + " H.264 frames of " + sizes(got) + " bytes");
    }

    private static void avcDecode(Engine engine, String size) throws Exception {
        int w = Integer.parseInt(size.split("x")[0]);
        int h = Integer.parseInt(size.split("x")[1]);
        int before = MediaEngine.of("mediaCodecframeDecoded").size();
        MediaCodecAvcDecoder decoder = new MediaCodecAvcDecoder(w, h, 2);
        boolean ok = decoder.initDecode();
        engine.out.println("engine: MediaCodecAvcDecoder.initDecode " + ok);
        if (!ok) {
            return;
        }
        // Feeds every recorded mediaCodecframeReceived upcall, not only those from the latest
        // avcencode.
        List<MediaEngine.Upcall> encoded = MediaEngine.of("mediaCodecframeReceived");
        for (MediaEngine.Upcall frame : encoded) {
            decoder.decode(frame.data);
        }
        decoder.close();
        List<MediaEngine.Upcall> got = MediaEngine.of("mediaCodecframeDecoded");
        got = got.subList(before, got.size());
        int sameLuma = 0;
        // Pairs decoded frames with sent pictures by index, up to the shorter of the two lists.
        for (int i = 0; i < got.size() && i < sentPictures.size(); i++) {
            byte[] sent = sentPictures.get(i);
            // Compares only the first w*h bytes, which is the luma plane: 76800 bytes for 320x240.
            // copyOf pads a shorter decoded frame with zeros.
            if (Arrays.equals(Arrays.copyOf(got.get(i).data, w * h), Arrays.copyOf(sent, w * h))) {
                sameLuma++;
            }
        }
        engine.out.println("engine: fed " + encoded.size() + " H.264 frames, received " + got.size()
                + " decoded frames of " + sizes(got) + " bytes, picture size " + last("mediaCodecAvcParametersSets")
                + ", " + sameLuma + " with the luma of the picture sent");
    }

    private static void aacEncode(Engine engine, int frames) throws Exception {
        int before = MediaEngine.of("mediaCodecAACframeReceived").size();
        MediaCodecAACEncoder encoder = new MediaCodecAACEncoder(3);
        boolean ok = encoder.initEncode(1, 16000, 32000, 2);
        engine.out.println("engine: MediaCodecAACEncoder.initEncode " + ok);
        if (!ok) {
            return;
        }
        for (int i = 0; i < frames; i++) {
            // Each frame holds 1024 samples at 16 kHz, which is 64 ms, so the timestamps advance
            // by 64.
            encoder.encode(tone(1024, i), i * 64L);
        }
        encoder.close();
        List<MediaEngine.Upcall> got = MediaEngine.of("mediaCodecAACframeReceived");
        got = got.subList(before, got.size());
        engine.out.println("engine: sent " + frames + " PCM frames of 2048 bytes, received " + got.size()
                + " AAC frames of " + sizes(got) + " bytes");
    }

    /** An I420 picture: a luma ramp that moves with the frame number, flat chroma. */
    private static byte[] picture(int w, int h, int n) {
        // Y plane of w*h bytes, then U and V planes of w*h/4 bytes each.
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The value wraps to a byte. For example, pixel (10,5) of frame 2 is 10+5+8 = 23.
                yuv[y * w + x] = (byte) (x + y + 4 * n);
            }
        }
        // U is filled with 90 and V with 240. For 320x240 each plane is 19200 bytes and starts at
        // offset 76800 and 96000 respectively.
        Arrays.fill(yuv, w * h, w * h + w * h / 4, (byte) 90);
        Arrays.fill(yuv, w * h + w * h / 4, yuv.length, (byte) 240);
        return yuv;
    }

    /** 16-bit mono PCM: a 440 Hz tone at 16 kHz, continuing from frame n-1. */
    private static byte[] tone(int samples, int n) {
        // Two bytes per 16-bit sample.
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            // The sample index n*samples+i carries on across frames, so the sine has no jump at
            // frame boundaries. The amplitude of 8000 stays well inside the short range.
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n * samples + i) / 16000.0));
            // Little-endian order: low byte first, then high byte.
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static String sizes(List<MediaEngine.Upcall> upcalls) {
        StringBuilder sb = new StringBuilder();
        for (MediaEngine.Upcall u : upcalls) {
            // Lengths are joined with commas; an empty list gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(u.data.length);
        }
        return sb.toString();
    }

    private static String last(String name) {
        List<MediaEngine.Upcall> found = MediaEngine.of(name);
        // Gives "(none)" when no upcall has that name.
        return found.isEmpty() ? "(none)" : found.get(found.size() - 1).text;
    }
}
