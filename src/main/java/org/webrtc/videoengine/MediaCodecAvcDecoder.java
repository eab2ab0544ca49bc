/*
 * Wraps an Android MediaCodec H.264 ("video/avc") decoder for native code. The constructor stores
 * a size and a native handle, and initDecode picks, configures and starts a decoder. decode feeds
 * one chunk of encoded data and drains decoded frames, and close stops and releases the codec.
 * Calling decode before initDecode succeeds fails inside its catch and returns false. Decoded
 * frames and output size changes go back through the two static native methods, each given the
 * stored handle.
 */
package org.webrtc.videoengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

public class MediaCodecAvcDecoder {
    private final static String TAG = "MediaCodecAvcDecoder";
    /**
     * Start with the constructor's values; decode overwrites them when the codec reports a new
     * output format.
     */
    private int width, height;

    private MediaCodec mediaCodec;
    /**
     * Handed unchanged to both native callbacks.
     */
    private final long native_codec;
    

    public MediaCodecAvcDecoder(int w, int h, long nativeCodec) {
        Log.d(TAG, "create w="+w+" h="+h);
        native_codec = nativeCodec;
        width = w;
        height = h;
    }

    /**
     * SneakyThrows lets an IOException from createByCodecName escape undeclared, while finding no
     * matching codec gives false instead.
     */
    @SneakyThrows
    public boolean initDecode() {
        Log.d(TAG, "init");
        MediaCodecInfo codecInfo = null;
        boolean found = false;
        int codecCount = MediaCodecList.getCodecCount();
        // This pass checks every codec and keeps the last one named OMX.google.h264.decoder, so
        // that name wins over any other.
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            Log.d(TAG, info.getName());
            if ("OMX.google.h264.decoder".equals(info.getName())) {
                found = true;
                codecInfo = info;
            }
        }
        if (!found) {
            // Fallback takes the first non-encoder listing video/avc; found stays true after the
            // match, which stops the inner loop, and the set codecInfo ends the outer one.
            for (int i = 0; i < codecCount && codecInfo == null; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (!info.isEncoder()) {
                    String[] types = info.getSupportedTypes();
                    for (int j = 0; j < types.length && !found; j++) {
                        if (types[j].equals("video/avc")) {
                            found = true;
                        }
                    }
                    if (found) {
                        codecInfo = info;
                    }
                }
            }
        }
        if (codecInfo == null) {
            return false;
        }
        Log.d(TAG, "MediaCodec Found " + codecInfo.getName() + " supporting " + "video/avc");
        // If the chosen codec is OMX.Exynos.avc.dec, the decoder named OMX.google.h264.decoder is
        // created by name instead.
        if ("OMX.Exynos.avc.dec".equals(codecInfo.getName())) {
            mediaCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
            Log.d(TAG, "set MediaCodec " + "OMX.google.h264.decoder" + " supporting " + "video/avc");
        } else {
            mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
            Log.d(TAG, "set MediaCodec " + codecInfo.getName() + " supporting " + "video/avc");
        }
        // Only MIME type and size are set and no surface is given, so decoded frames come back as
        // bytes in output buffers.
        MediaFormat mediaformat = MediaFormat.createVideoFormat("video/avc",
            width, height);
        mediaCodec.configure(mediaformat, null, null, 0);
        mediaCodec.start();
        return true;
    }

    public void close()
        throws IOException {

        Log.d(TAG, "close");
        try {
            // Skipped if no codec was created; errors are printed and not rethrown.
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until an input buffer is free. Each output dequeue waits up to 10000 µs (10 ms). Any
     * failure, including data larger than the input buffer, is only printed, and the method then
     * returns false.
     */
    public synchronized boolean decode(byte[] data) {
        Log.d(TAG, "decode " + data.length);
        ByteBuffer[] inputBuffers;
        ByteBuffer[] outputBuffers;
        try {
            inputBuffers = mediaCodec.getInputBuffers();
            outputBuffers = mediaCodec.getOutputBuffers();
            // A timeout of -1 waits without limit.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
            Log.d(TAG, "inputBufferIndex=" + inputBufferIndex);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                // Data larger than the buffer makes put throw; the buffer still goes back to the
                // codec, empty.
                try {
                    inputBuffer.put(data);
                } finally {
                    // The size is the written position, so a full put of 1500 bytes queues a
                    // 1500-byte entry with presentation time 0 and no flags.
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, inputBuffer.position(),
                        0, 0);
                }
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 10000);
            Log.d(TAG, "outputBufferIndex=" + outputBufferIndex);
            // Only a real buffer index repeats the loop; any status code, including buffers or
            // format changed, ends the call after it is handled, so any remaining output is left
            // for the next decode.
            do {
                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    // Position and limit confine the copy to the valid range, e.g. offset 16 and
                    // size 100 copy bytes 16 to 115.
                    outputBuffer.position(info.offset);
                    outputBuffer.limit(info.offset + info.size);
                    byte [] outData = new byte[info.size];

                    outputBuffer.get(outData);	
                    mediaCodecframeDecoded(outData, outData.length, native_codec);
                             
                    // The buffer is returned without rendering only after its bytes have been
                    // copied out and handed to native code.
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 10000);
                    Log.d(TAG, "outputBufferIndex=" + outputBufferIndex);
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = mediaCodec.getOutputBuffers();
                    Log.d(TAG, "decoder output buffers changed");
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat oformat = mediaCodec.getOutputFormat();
                    // The new dimensions replace the stored ones and are passed to native code
                    // with the handle.
                    width = oformat.getInteger("width");
                    height = oformat.getInteger("height");
                    Log.d(TAG, "decoder output format changed: " + oformat);
                    mediaCodecAvcParametersSets(width, height, native_codec);
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.d(TAG, "no output from decoder available");
                } else if (outputBufferIndex < 0) {
                    Log.d(TAG, "unexpected result from decoder.dequeueOutputBuffer: " + outputBufferIndex);
                }
            } while (outputBufferIndex >= 0);
        } catch (Throwable e) {
            // Any error, including one thrown by the native callbacks, is printed and reported as
            // false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Receives each decoded frame's bytes, their length and the stored native handle.
     */
    public static native void mediaCodecframeDecoded(byte[] data, int length, long native_codec);
    
    public static native void mediaCodecAvcParametersSets(int w, int h, long native_codec);

}
