/*
 * Wraps an Android MediaCodec AAC encoder for native code. initEncode stores the settings and
 * picks the first encoder in the codec list that supports audio/mp4a-latm. It then creates,
 * configures and starts that codec, and it must succeed before encode is called. encode feeds one
 * block of raw bytes, drains all encoded output ready within the timeout, and hands each frame to
 * a native callback together with the handle given to the constructor. close stops and releases
 * the codec and closes the optional output stream.
 */
package org.webrtc.voiceengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

public class MediaCodecAACEncoder {
    private static final String TAG = "MediaCodecAACEncoder";
    private static final boolean DEBUG_SAVE_FILE = false;
    private static final String DEBUG_FILE_NAME_BASE = "/sdcard/test_mediacodec";
    private static boolean enableResetCodec = false;
    /**
     * Opaque handle from the native side, returned with every encoded frame so it can find its
     * owner.
     */
    private final long native_codec;
    private int channel, sampleRateHZ, bitratekbit, aacProfile;
    private FileOutputStream outputStream = null;
    private MediaCodec mediaCodec = null;
    /**
     * Set only while null, so the first matching encoder in list order wins and a second
     * initEncode reuses it.
     */
    MediaCodecInfo codecInfo = null;
    private String codecName = "";

    public MediaCodecAACEncoder(long nativeCodec) {
        native_codec = nativeCodec;
    }

    /**
     * Lets the checked IOException from createByCodecName escape without a throws clause.
     */
    @SneakyThrows
    public boolean initEncode(int channel, int sampleRateHZ,
                              int bitratekbit, int aacProfile) {
        this.channel = channel;
        this.sampleRateHZ = sampleRateHZ;
        this.bitratekbit = bitratekbit;
        this.aacProfile = aacProfile;
        Log.d(TAG, "create channel=" + this.channel + " sampleRateHZ="
                + this.sampleRateHZ + " bitratekbit=" + this.bitratekbit
                + " aacProfile=" + this.aacProfile);
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++)
            Log.d(TAG, MediaCodecList.getCodecInfoAt(i).getName());

        for (int i = 0; i < codecCount; i++) {
            if (codecInfo == null) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (!info.isEncoder()) {
                    continue;
                }

                String[] types = info.getSupportedTypes();
                boolean found = false;
                // Stops scanning the MIME types of this codec at the first match.
                for (int j = 0; j < types.length && !found; j++) {
                    if (types[j].equals("audio/mp4a-latm")) {
                        found = true;
                    }
                }
                if (!found)
                    continue;
                codecInfo = info;
            }
        }
        // No codec is created in this case, so encode would fail and return false.
        if (codecInfo == null) {
            return false;
        }

        Log.d(TAG, "Found " + codecInfo.getName() +
                " supporting " + "audio/mp4a-latm");

        // One log line describing the device, to help trace codec behaviour per build.
        String board = "";
        board += "BOARD: " + android.os.Build.BOARD;
        board += ", BOOTLOADER: " + android.os.Build.BOOTLOADER;
        board += ", BRAND: " + android.os.Build.BRAND;
        board += ", CPU_ABI: " + android.os.Build.CPU_ABI;
        board += ", CPU_ABI2: " + android.os.Build.CPU_ABI2;
        board += ", DEVICE: " + android.os.Build.DEVICE;
        board += ", DISPLAY: " + android.os.Build.DISPLAY;
        board += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
        board += ", HARDWARE: " + android.os.Build.HARDWARE;
        board += ", HOST: " + android.os.Build.HOST;
        board += ", ID: " + android.os.Build.ID;
        board += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
        board += ", MODEL: " + android.os.Build.MODEL;
        board += ", PRODUCT: " + android.os.Build.PRODUCT;
        board += ", RADITAGSO: " + android.os.Build.TAGS;
        board += ", TIME: " + android.os.Build.TIME;
        board += ", TYPE: " + android.os.Build.TYPE;
        board += ", USER: " + android.os.Build.USER;
        board += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
        board += ", VERSION.CODENAME: " + android.os.Build.VERSION.CODENAME;
        board += ", VERSION.INCREMENTAL: "
                + android.os.Build.VERSION.INCREMENTAL;
        board += ", VERSION.SDK_INT: " + android.os.Build.VERSION.SDK_INT;
        Log.d(TAG, board);
        codecName = codecInfo.getName();
        mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
        Log.d(TAG, "set MediaCodec " + codecInfo.getName()
                + " supporting audio/mp4a-latm");

        MediaFormat mediaFormat = new MediaFormat();
        // common format
        mediaFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.channel);
        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.sampleRateHZ);
        // The value is passed through unchanged; the codec reads KEY_BIT_RATE in bits per second.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitratekbit);

        // The profile is fixed to AAC-LC; the aacProfile argument is only stored and logged.
        mediaFormat
                .setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // No surface and no crypto are used, and the encode flag is required because this is an
        // encoder; start must follow configure.
        mediaCodec
                .configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();

        return true;
    }

    public void close() throws IOException {
        Log.d(TAG, "close");
        try {
            if (mediaCodec != null) {
                // Stop comes before release; any exception here is printed and swallowed, so close
                // returns normally.
                mediaCodec.stop();
                mediaCodec.release();
            }
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave dequeue and queue calls on the
     * shared codec. Any Throwable is caught and logged, and the method returns false.
     */
    public synchronized boolean encode(byte[] inBuffer, long timestampMs) {
        try {
            // These arrays are indexed by the indices that dequeue returns, so they are fetched
            // again on every call.
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
            int inputBufferIndex = mediaCodec
                    .dequeueInputBuffer(-1);

            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // If inBuffer is larger than the buffer's capacity, put throws and the catch below
                // drops this frame; the buffer still goes back to the codec, empty. The codec takes
                // the time in microseconds.
                try {
                    inputBuffer.put(inBuffer);
                } finally {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0,
                            inputBuffer.position(), timestampMs * 1000, 0);
                }
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(
                    bufferInfo, 10000);
            ByteBuffer outputBuffer;
            // Drains every output that is ready, so one input may yield zero or several frames.
            while (outputBufferIndex >= 0) {
                outputBuffer = outputBuffers[outputBufferIndex];

                if (outputBuffer == null) {
                    Log.d(TAG, "outputBuffer " + outputBufferIndex
                            + " was null");
                }
                // Narrows the buffer to the frame's bytes. Example: offset 0 with size 371 copies
                // 371 bytes.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                byte[] data = new byte[bufferInfo.size];
                outputBuffer.get(data);
                // Rewinds so the optional file copy reads the same bytes again.
                outputBuffer.position(bufferInfo.offset);
                if (outputStream != null) {
                    byte[] array = new byte[bufferInfo.size];
                    outputBuffer.get(array);
                    outputBuffer.position(bufferInfo.offset);
                    try {
                        outputStream.write(array);
                    } catch (IOException e) {
                        Log.w(TAG, "failed writing debug data to file");
                        throw new RuntimeException(e);
                    }
                }
                // send result
                mediaCodecAACframeReceived(data, bufferInfo.size,
                        native_codec);
                // The frame has already been copied into data, so the codec buffer can be returned
                // before the next dequeue.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);

                outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 10000);
            }

            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                Log.d(TAG, "no output from encoder available");
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The refreshed array is local and dropped on return; the next call fetches
                // current arrays at its start anyway.
                outputBuffers = mediaCodec.getOutputBuffers();
                Log.d(TAG, "encoder output buffers changed");
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = mediaCodec.getOutputFormat();
                Log.d(TAG, "encoder output format changed: " + format);
            } else if (outputBufferIndex < 0) {
                // let's ignore it
                Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + outputBufferIndex);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Receives a fresh copy of one encoded AAC frame, its length and the handle stored at
     * construction.
     */
    private native static void mediaCodecAACframeReceived(byte[] array,
                                                          int length, long context);
}
