// Stand-in for the video-call engine (a native engine with a cloud service behind it, which can't
// run here): one engine per process; channels live in this process. The other side of a call (the
// door unit) is put into a channel by whoever plays it (the community server stand-in) through
// enterChannel / leaveChannel(String, int). Events go to the handler on the engine's own thread.
package io.agora.rtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    /** What a remote side's video renders as here: a frame of one colour. */
    private static final int REMOTE_FRAME = Color.rgb(0x37, 0x47, 0x4f);

    /** Who is in each channel, by uid. */
    private static final Map<String, Set<Integer>> CHANNELS = new HashMap<>();
    private static RtcEngine engine;
    private static int nextUid = 1;

    private volatile IRtcEngineEventHandler handler;
    private final Handler events;
    private final HandlerThread thread;
    private boolean video;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
        thread = new HandlerThread("RtcEngine");
        thread.start();
        events = new Handler(thread.getLooper());
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("no app id");
        }
        if (engine == null) {
            engine = new RtcEngine(handler);
        }
        engine.handler = handler;
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine.thread.quitSafely();
            engine = null;
        }
    }

    public int enableVideo() {
        video = true;
        return 0;
    }

    /** Joins the channel as uid (0: the engine picks one). Returns 0, or a negative error. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        final List<Integer> others;
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            uid = optionalUid != 0 ? optionalUid : 100000 + nextUid++;
            channel = channelName;
            joinedAt = SystemClock.elapsedRealtime();
            others = new ArrayList<>(members(channelName));
            members(channelName).add(uid);
        }
        Log.i(TAG, "join " + channelName + " as " + uid + (video ? " with video" : " audio only"));
        final int me = uid;
        events.post(() -> {
            handler.onJoinChannelSuccess(channelName, me, 0);
            for (int other : others) {
                remoteArrived(other);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            members(channel).remove(uid);
            Log.i(TAG, "leave " + channel + " as " + uid);
            channel = null;
        }
        return 0;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Shows the remote side's video in the canvas's view. */
    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (RtcEngine.class) {
            if (channel == null || !members(channel).contains(canvas.uid)) {
                return -2;
            }
        }
        canvas.view.setBackgroundColor(REMOTE_FRAME);
        Log.i(TAG, "remote video of " + canvas.uid + " shown");
        return 0;
    }

    /** The other side (e.g. a door unit) comes into a channel. */
    public static void enterChannel(String channelName, int remoteUid) {
        RtcEngine joined;
        synchronized (RtcEngine.class) {
            members(channelName).add(remoteUid);
            joined = engine != null && channelName.equals(engine.channel) ? engine : null;
        }
        if (joined != null) {
            joined.events.post(() -> joined.remoteArrived(remoteUid));
        }
    }

    /** The other side leaves a channel. */
    public static void leaveChannel(String channelName, int remoteUid) {
        RtcEngine joined;
        synchronized (RtcEngine.class) {
            members(channelName).remove(remoteUid);
            joined = engine != null && channelName.equals(engine.channel) ? engine : null;
        }
        if (joined != null) {
            joined.events.post(() -> joined.handler.onUserOffline(remoteUid, 0));
        }
    }

    private void remoteArrived(int remoteUid) {
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        handler.onUserJoined(remoteUid, elapsed);
        if (video) {
            handler.onFirstRemoteVideoDecoded(remoteUid, 640, 480, elapsed);
        }
    }

    private static Set<Integer> members(String channelName) {
        return CHANNELS.computeIfAbsent(channelName, k -> new LinkedHashSet<>());
    }
}
