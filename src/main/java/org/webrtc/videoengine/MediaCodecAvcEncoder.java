/*
 * Wraps an Android MediaCodec H.264 encoder for a native caller. initEncode picks the first
 * encoder that advertises video/avc and a YUV 4:2:0 colour format, adjusts sizes for some codec
 * names, then configures and starts it. encode rearranges each raw frame into the chosen layout,
 * queues it, drains the encoded buffers that are ready and hands each one to the native method
 * along with the handle given at construction. resetBitrate and resetWH stop and release the codec
 * and rerun initEncode, and close stops and releases it. initEncode must run before the other
 * methods, since they all use the codec it creates.
 */
package org.webrtc.videoengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

public class MediaCodecAvcEncoder {
  private static final String TAG = "MediaCodecAvcEncoder";

  private static final String DEBUG_FILE_NAME_BASE = "/sdcard/test_mediacodec";
  private static final boolean DEBUG_SAVE_FILE = false;

  /**
   * Debug dumps of the raw and encoded streams; encode writes to them and close flushes and closes
   * them, each only when it is non-null.
   */
  private FileOutputStream outputStream = null;
  private FileOutputStream outputStream_yuv = null;
  private MediaCodec mediaCodec = null;
  MediaCodecInfo codecInfo = null;
  private String codecName = "";
  private int width;
  private int height;
  private int bitrate;
  private int framerate;
  private int colorFormat;
  /**
   * Opaque handle that is passed back unchanged to mediaCodecframeReceived with every encoded
   * buffer.
   */
  private final long native_codec;
  private byte [] sps;
  private byte [] pps;
  /**
   * Static, so the value set by the most recent initEncode on any instance decides whether
   * resetBitrate works on all instances.
   */
  private static boolean enableResetCodec;

  public MediaCodecAvcEncoder(int new_bitrate_kbit, int new_framerate, int w,
  		                        int h, long native_codec) {
    Log.d(TAG, "create bitrate_kbit=" + new_bitrate_kbit + " fr=" + new_framerate + " w=" + w + " h=" + h);
    this.native_codec = native_codec;

    sps = null;
    pps = null;
    // The caller gives kilobits, which are stored as bits per second; a zero or negative value
    // falls back to four bits per pixel, e.g. 640x480 gives 1,228,800 bps.
    if (new_bitrate_kbit > 0) {
      bitrate = new_bitrate_kbit * 1000;
    } else {
      bitrate = w * h * 4;
    }
    framerate = new_framerate;
    width = w;
    height = h;
  }

  @SneakyThrows
  public boolean
  initEncode() {
    // Print the list of supported codecs on the system.
    int numCodecs = MediaCodecList.getCodecCount();
    // Logging only; selection happens in the next loop, which stops at the first encoder whose
    // supported types include video/avc.
    for (int i = 0; i < numCodecs; ++i) {
      MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
      Log.d(TAG, info.getName());
    }

    // Find a suitable codec;
    for (int i = 0; i < numCodecs && codecInfo == null; ++i) {
      MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
      if (!info.isEncoder()) {
        continue;
      }
      boolean supportsAvc = false;
      for (int j = 0; j < info.getSupportedTypes().length && !supportsAvc;
          ++j) {
        if (info.getSupportedTypes()[j].equals("video/avc")) {
          supportsAvc = true;
        }
      }
      if (supportsAvc) {
        codecInfo = info;
      }
    }

    // On a reset codecInfo is already set, so the search above is skipped and the same encoder is
    // chosen again; false is returned only when no AVC encoder exists.
    if (codecInfo == null) {
      return false;
    }
    Log.d(TAG, "Found " + codecInfo.getName() + " supporting video/avc");

    // Find a color format suitable for the selected codec.
    colorFormat = 0;
    MediaCodecInfo.CodecCapabilities capabilities =
        codecInfo.getCapabilitiesForType("video/avc");
    // Takes the first of the five accepted 4:2:0 formats in the codec's own order; if none
    // matches, colorFormat stays 0 and is still passed to configure, and encode then queues frames
    // unconverted.
    for (int j = 0; j < capabilities.colorFormats.length &&
             colorFormat == 0; ++j) {
      int format = capabilities.colorFormats[j];
      switch (format) {
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
        case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
          colorFormat = format;
          break;
        default:
          Log.d(TAG, "Skipping unsupported color format " + format);
          break;
      }
    }
    Log.d(TAG, "Using color format " + colorFormat);

    // Check some constraints for different codecs.
    if (codecInfo.getName().equals("OMX.TI.DUCATI1.VIDEO.H264E")) {
      // This codec has the following constraint:
      // "Width and Height must be multiple of 16."
      width = (width / 16) * 16;
    }

    // Stride and slice height describe the input buffer layout and default to the frame size,
    // which for the TI codec above has already been rounded down, e.g. 1000 to 992.
    int stride = width;
    int sliceHeight = height;
    // Rounding up: width 1280 stays 1280 because (1280+15)/16*16 = 1280, while height 1080 becomes
    // (1095/16)*16 = 1088.
    if (codecInfo.getName().startsWith("OMX.Nvidia.")) {
      // The encoder on some NVIDIA chipsets poorly supports non 16-multiple
      // stride and slice heights, so round both up to a multiple of 16.
      stride = (width + 15) / 16 * 16;
      sliceHeight = (height + 15) / 16 * 16;
    }

    // Codecs starting with "OMX.k3." cannot be reset on bitrate changes.
    if (codecInfo.getName().startsWith("OMX.k3.")) {
      // resetBitrate checks this flag, and resetWH does not.
      enableResetCodec = false;
    } else {
      enableResetCodec = true;
    }

    // Device build properties are only logged and take no part in choosing or configuring the
    // codec.
    String board = "BOARD: " + Build.BOARD;
    board += ", BOOTLOADER: " + Build.BOOTLOADER;
    board += ", BRAND: " + Build.BRAND;
    board += ", CPU_ABI: " + Build.CPU_ABI;
    board += ", CPU_ABI2: " + Build.CPU_ABI2;
    board += ", DEVICE: " + Build.DEVICE;
    board += ", DISPLAY: " + Build.DISPLAY;
    board += ", FINGERPRINT: " + Build.FINGERPRINT;
    board += ", HARDWARE: " + Build.HARDWARE;
    board += ", HOST: " + Build.HOST;
    board += ", ID: " + Build.ID;
    board += ", MANUFACTURER: " + Build.MANUFACTURER;
    board += ", MODEL: " + Build.MODEL;
    board += ", PRODUCT: " + Build.PRODUCT;
    board += ", RADIO: " + Build.RADIO;
    board += ", RADITAGSO: " + Build.TAGS;
    board += ", TIME: " + Build.TIME;
    board += ", TYPE: " + Build.TYPE;
    board += ", USER: " + Build.USER;
    board += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
    board += ", VERSION.CODENAME: " + Build.VERSION.CODENAME;
    board += ", VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL;
    board += ", VERSION.SDK_INT: " + Build.VERSION.SDK_INT;
    Log.d(TAG, board);
    // For this reported name the codec is created under a different name; codecName holds the name
    // actually used.
    if ("OMX.Exynos.avc.enc".equals(codecInfo.getName())) {
      codecName = "OMX.Exynos.AVC.Encoder";
      mediaCodec = MediaCodec.createByCodecName(codecName);
      Log.d(TAG,
            "set MediaCodec " + codecName + " supporting " + MediaFormat.MIMETYPE_VIDEO_AVC);
    } else {
      codecName = codecInfo.getName();
      mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
      Log.d(TAG,
            "set MediaCodec " + codecInfo.getName() + " supporting " + MediaFormat.MIMETYPE_VIDEO_AVC);
    }
    // Not need for key frame. I-frame to I-frame will be created every second.

    MediaFormat mediaFormat =
        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width,
                                      height);
  
    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
    // The interval is in seconds, so one key frame per second and no explicit key-frame requests
    // are needed.
    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
    mediaFormat.setInteger(MediaFormat.KEY_STRIDE, stride);
    mediaFormat.setInteger(MediaFormat.KEY_SLICE_HEIGHT, sliceHeight);
    // No surface is given, so input comes through the byte buffers filled in encode, and start
    // must follow configure before any buffer is dequeued.
    mediaCodec.configure(mediaFormat, null, null,
                         MediaCodec.CONFIGURE_FLAG_ENCODE);
    mediaCodec.start();
    return true;
  }

  /**
   * Everything is in one try, so an exception while stopping the codec skips the stream closes;
   * exceptions are printed, never rethrown.
   */
  public void close() throws IOException {
    Log.d(TAG, "close");
    try {
      if (mediaCodec != null) {
        mediaCodec.stop();
        mediaCodec.release();
      }
      if (outputStream != null) {
        outputStream.flush();
        outputStream.close();
      }
      if (outputStream_yuv != null) {
        outputStream_yuv.flush();
        outputStream_yuv.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets the bitrate and frame rate by restarting the encoder.
   * @param new_bitrate_bit bitrate in bits per second.
   * @param new_framerate frame rate.
   * @return false if the codec cannot be reset, true otherwise.
   */
  public synchronized boolean resetBitrate(int new_bitrate_bit, int new_framerate) throws IOException {
    // Unlike the constructor, the new bitrate is already in bits per second. Being synchronized
    // like encode, the codec cannot be released while a frame is being queued or drained.
    Log.d(TAG, "resetBitrate: enableResetCodec="+enableResetCodec+" new_bitrate_bit="+new_bitrate_bit+" new_framerate="+new_framerate);
    if (!enableResetCodec){
      return false;
    }
    // The old codec must be stopped and released before initEncode creates a new one for the same
    // encoder.
    mediaCodec.stop();
    mediaCodec.release();

    bitrate=new_bitrate_bit;
    framerate=new_framerate;
    // True is returned once initEncode has run, whatever it returned.
    initEncode();

    return true;
  }
  
  /**
   * Runs the same stop, release and rebuild as resetBitrate but without checking enableResetCodec;
   * br is stored directly as bits per second.
   */
  public synchronized boolean resetWH(int w, int h,int br,int fr) {
	    Log.d(TAG, "resetWH w="+w+" h="+h+"fr="+fr+"br="+br);
	    mediaCodec.stop();
	    mediaCodec.release();
	  
	    width=w;
	    height=h;
	    bitrate=br;
	    framerate=fr;
        initEncode(); 
	  
	  return true;
	}

  /**
   * Copies the Y plane, then interleaves the two quarter-size chroma planes, taking the byte from
   * the plane at numPixels first. For 4x2, chroma bytes 8,9 and 10,11 become 8,10,9,11 in dest.
   */
  private void swapYUV420PtoNV21(byte[] src, byte[] dest, int width, int height) {

    int numPixels = width * height;

    System.arraycopy(src, 0, dest, 0, numPixels);

    for (int i = 0; i < (numPixels/2); i+=2) {
      dest[numPixels + i] = src[numPixels + (i/2)];
      dest[numPixels + i + 1] = src[numPixels + (i/2) + (numPixels/4)];
    }

  }


  /**
   * Same interleaving as above with the pair order swapped, so the byte from the plane at
   * numPixels + numPixels/4 comes first.
   */
  private void swapYUV420PtoNV21_VU(byte[] src, byte[] dest, int width, int height) {

    int numPixels = width * height;

    System.arraycopy(src, 0, dest, 0, numPixels);

    for (int i = 0; i < (numPixels/2); i+=2) {
      dest[numPixels + i] = src[numPixels + (i/2) + (numPixels/4)];
      dest[numPixels + i + 1] = src[numPixels + (i/2)];
    }

  }

  /**
   * Reverse of the interleaving: the first byte of each chroma pair goes to the plane at numPixels
   * + numPixels/4, the second to the plane at numPixels.
   */
  private void swapNV21toI420(byte[] src, byte[] dest, int width, int height) {

    int numPixels = width * height;

    System.arraycopy(src, 0, dest, 0, numPixels);

    for (int i = 0; i < (numPixels/2); i+=2) {
      dest[numPixels + i/2 + numPixels/4] = src[numPixels + i];
      dest[numPixels + i/2] = src[numPixels + i + 1];
    }

  }

  /**
   * Swaps each chroma byte pair in place in src, so the caller's array is changed, then copies all
   * of src; dest must be at least src.length long.
   */
  private void swapNV21toNV12(byte[] src, byte[] dest, int width, int height) {

    int numPixels = width * height;

    for (int i = numPixels; i < (numPixels + numPixels / 2); i+=2) {
      byte temp = src[i];
      src[i] = src[i + 1];
      src[i + 1] = temp;
    }

    System.arraycopy(src, 0, dest, 0, src.length);

  }


  //YV12 to I420 conversion
  public byte[] swapYV12toI420(byte[] yv12bytes, int width, int height) {
    byte[] i420bytes = new byte[yv12bytes.length];
    for (int i = 0; i < width*height; i++)
      i420bytes[i] = yv12bytes[i];
    for (int i = width*height; i < width*height + (width/2*height/2); i++)
      i420bytes[i] = yv12bytes[i + (width/2*height/2)];
    for (int i = width*height + (width/2*height/2); i < width*height + 2*(width/2*height/2); i++)
      i420bytes[i] = yv12bytes[i - (width/2*height/2)];

    return i420bytes;
  }

  private static void YUV420SP2YUV420(byte[] yuv420sp, byte[] yuv420,int width, int height)
  {
      // Returns silently when either array is null, leaving the output untouched.
      if(yuv420sp == null || yuv420 == null)return;
      int framesize = width*height;
      int i = 0, j = 0;
      //copy y
      for (i = 0; i < framesize; i++)
      {
          yuv420[i] = yuv420sp[i];
      }
      
      i = 0;
      // Even-offset chroma bytes fill the plane starting at framesize + framesize/4; the loop
      // below puts odd-offset bytes into the plane starting at framesize.
      for (j = 0; j < framesize/2; j+=2)
      {
           yuv420[i + framesize + framesize/4] = yuv420sp[j + framesize];
           i++;
      }
      
      j = 0;
      for(i = 1;i < framesize/2;i+=2)
      {
           yuv420[j + framesize] = yuv420sp[i + framesize];
           j++;
      }
  }

  public synchronized boolean encode(byte[] data, long time_stamp) {
    if (outputStream_yuv != null) {
      try {
        outputStream_yuv.write(data);
      } catch (IOException e) {
        Log.w(TAG, "failed writing debug data to file");
        throw new RuntimeException(e);
      }
  }
    boolean converted = false;
    // Sized as data so a converted frame has exactly the caller's frame size; the planar case
    // replaces it with data itself.
    byte[] data1 = new byte[data.length];
    // The input is read as a Y plane followed by two quarter-size chroma planes, so planar codecs
    // take it unchanged and semi-planar codecs get the chroma interleaved.
    switch (colorFormat) {
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
          data1 = data;
        converted = true;
        break;
      // Semi-planar formats get the pair order from the plane at numPixels first, except for one
      // codec name, which gets the other plane first.
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
      case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
      case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
        /* Allwinner: swap U & V */
        if ("OMX.allwinner.video.encoder.avc".equals(codecInfo.getName()))
          swapYUV420PtoNV21_VU(data, data1, width, height);
        else
          swapYUV420PtoNV21(data, data1, width, height);

        converted = true;
        break;
      // Frames for an unmatched format, including colorFormat 0, are queued as received.
      default:
        Log.d(TAG, "Skipping unsupported color format " + colorFormat);
    }

    try {
      // Uses the buffer-array API; the output array is refetched when the codec reports
      // INFO_OUTPUT_BUFFERS_CHANGED.
      ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
      ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();

      // A timeout of -1 waits without limit for a free input buffer, so encode can block while
      // holding this object's lock, and the reset methods wait too.
      int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
      if (inputBufferIndex >= 0) {
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();

        // A frame larger than the buffer makes put throw; the buffer still goes back to the codec,
        // empty.
        try {
          if (converted) {
            inputBuffer.put(data1);
          } else
            inputBuffer.put(data);
        } finally {
          // The length is the caller's frame size once put. Converted frames keep that size
          // because data1 is allocated as data.length.
          mediaCodec.queueInputBuffer(inputBufferIndex, 0, inputBuffer.position(), time_stamp,
                                      0);
        }
      }

      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      // Waits at most 10000 microseconds, i.e. 10 ms, for encoded output.
      int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,
                                                             10000);
      // Keeps draining only while buffers come back; any status code is logged once and ends the
      // loop, so later output is collected on the next call.
      do {
        if (outputBufferIndex >= 0) {
          ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
          if (outputBuffer == null) {
            Log.d(TAG, "outputBuffer " + outputBufferIndex + " was null");
          }
          // Limits the view to the valid bytes given by bufferInfo, then copies them into a new
          // array for the native side, since the buffer goes back to the codec right after the
          // callback.
          outputBuffer.position(bufferInfo.offset);
          outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
          byte[] outData = new byte[bufferInfo.size];
          outputBuffer.get(outData);
          
          // Rewinds so the debug copy reads the same bytes again.
          outputBuffer.position(bufferInfo.offset);
          if (outputStream != null) {
            byte[] outData1 = new byte[bufferInfo.size];
            outputBuffer.get(outData1);

            outputBuffer.position(bufferInfo.offset);
            try {
              outputStream.write(outData1);
            } catch (IOException e) {
              Log.w(TAG, "failed writing debug data to file");
              throw new RuntimeException(e);
            }
          }
          // bufferInfo.flags are not inspected, so codec config buffers are passed the same way as
          // frame data.
          mediaCodecframeReceived(outData, outData.length, native_codec);

          // Returns the buffer to the codec without rendering; the next dequeue can then reuse it.
          mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
          outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo,
                                                             10000);
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
          outputBuffers = mediaCodec.getOutputBuffers();
          Log.d(TAG, "encoder output buffers changed");
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          Log.d(TAG, "encoder output format changed: " + mediaCodec.getOutputFormat());
        } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
          Log.d(TAG, "no output from encoder available");
        } else if (outputBufferIndex < 0){
          Log.d(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                outputBufferIndex);
        }
      } while (outputBufferIndex >= 0);
    } catch (Throwable t) {
      // Codec errors are printed and not rethrown, and the frame counts as not encoded.
      t.printStackTrace();
      // The input frame may already have been queued when this is reached.
      return false;
    }

    return true;
  }

  /**
   * Implemented natively; receives the copied encoded bytes, their length and the handle given to
   * the constructor.
   */
  private static native void mediaCodecframeReceived(byte[] frame, int length,
                                                     long native_codec);

}
