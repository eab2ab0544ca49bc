package jni.sip;

/**
 * The native SIP and media engine's entry points: it registers the natives of Account (1001) and
 * Call (1002), takes options (OptVal: 100 log, 101 network change, 1000 audio codec, 1001 video
 * codec, 1002 video attributes, 1003 adaptation), writes the SDK's log, and hands the media layer
 * its function table.
 */
public class JniLib {

	public static native int LoadNatives(Class<?> cls, int type);

	public static native int Init(String env);

	public static native int Uninit();

	public static native int OptVal(int opt, String val);

	public static native int Log(int level, String tag, String msg);

	public static native long MediaTable();
}
