/*
 * Exposes a LibVLC video player to the web-view JavaScript layer as a UZModule. Each jsmethod_
 * call reads its parameters from a UZModuleContext and answers through success or error with a
 * JSON object carrying a status flag. jsmethod_play must run first: it builds the player view,
 * places it using RectUtils, creates the LibVLC instance and starts the stream. Until then, most
 * other calls reply with an error because mVideoView is null. Player callbacks arrive through
 * MediaListenerEvent and go to the one context stored by jsmethod_addEventListener. The JavaScript
 * calls, the double-tap listener and the player callbacks all share the full-screen flag, the lock
 * flag and the cached layout.
 */
package com.dorrobex.rtsp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.u12530610.kkw.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.vlc.lib.VlcVideoView;
import com.vlc.lib.listener.MediaListenerEvent;
import com.vlc.lib.listener.util.VLCOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

/**
 * The module registers itself as the player's MediaListenerEvent in jsmethod_play, so the event*
 * methods below are its callbacks.
 */
@SuppressWarnings("unused")
public class RtspModule extends UZModule implements MediaListenerEvent {

    /**
     * Static, so every instance of the module shares it; when false, a double tap on the video is
     * consumed without toggling full screen.
     */
    private static boolean doubleClick = true;
    /**
     * Static and shared. While true, full and unfull are refused and double taps are ignored.
     * eventStop and eventError set it, and every jsmethod_play clears it, so a value passed to
     * init lasts only until the next play.
     */
    private static boolean isLocked = false;
    /**
     * Holds the layout from the latest play call; goUnFull reads it again to put the view back in
     * its inline position.
     */
    private RectUtils utils;
    private View mVideoView;
    private VlcVideoView vlcPlayer;
    /**
     * Only one listener is kept, so a later addEventListener replaces the earlier one. Event
     * replies pass false as the second argument, where one-shot replies pass true.
     */
    private UZModuleContext eventListener;
    private boolean isFullScreen = false;

    private LibVLC libVLC;
    private AudioManager audioManager;
    /**
     * The stream whose volume setVolume changes; mMaxVolume is that stream's maximum, refreshed on
     * each play.
     */
    private int streamType = AudioManager.STREAM_MUSIC;
    private int mMaxVolume;

    /**
     * As soon as the module is created, before any player view is inserted, the window pixel
     * format is switched to translucent on the UI thread.
     */
    public RtspModule(UZWebView webView) {
        super(webView);

        runOnUiThread(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                activity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            }

        });

    }

    @UzJavascriptMethod
    public void jsmethod_init(UZModuleContext moduleContext) {
        // Missing keys fall back to true and false. The values only take effect through the static
        // fields read by the gesture listener and the full and unfull guards.
        doubleClick = moduleContext.optBoolean("doubleClick", true);
        isLocked = moduleContext.optBoolean("isLocked", false);
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_addEventListener(
            final UZModuleContext moduleContext) {
        // No reply is sent here; the context is answered repeatedly as player events arrive, and
        // events raised before this call are dropped.
        eventListener = moduleContext;
    }

    /**
     * 播放URL
     *
     * @param moduleContext
     */
    @UzJavascriptMethod
    public void jsmethod_play(final UZModuleContext moduleContext) {
        // options is a list of LibVLC creation arguments, while options2 holds per-media key/value
        // options for this stream only.
        JSONArray options = moduleContext.optJSONArray("options");
        JSONObject options2 = moduleContext.optJSONObject("options2");
        String url = moduleContext.optString("url");
        // An empty url is rejected before any teardown, so a player that is already running keeps
        // playing.
        if (TextUtils.isEmpty(url)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "视频地址不能为空");
            moduleContext.error(ret, err, true);
            return;
        }

        // Built from this call's parameters and cached, because goUnFull needs the same rectangle
        // after leaving full screen.
        utils = new RectUtils(moduleContext);

        // Teardown runs before anything new is built: stop the old player, release its LibVLC,
        // remove its view. A second play therefore replaces the first instead of stacking views.
        if (vlcPlayer != null) {
            vlcPlayer.onStop();
            vlcPlayer = null;
        }

        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }

        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
        }

        // The new view starts in its inline layout, so both flags go back to their defaults.
        isFullScreen = false;
        isLocked = false;

        mVideoView = View.inflate(context(), R.layout.mo_respmodule_view_player, null);
        mVideoView.setBackgroundColor(Color.BLACK);
        vlcPlayer = mVideoView.findViewById(R.id.player);
        vlcPlayer.setClearVideoTrackCache(true);
        // 创建手势识别器
        final GestureDetector gestureDetector = new GestureDetector(context(), new RtspGestureListener());
        // Returning true consumes every touch, so the page underneath gets none of them. The
        // detector sees the full down/up sequence it needs to recognise a double tap.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // The AudioManager is looked up once and reused; the maximum volume is read again on every
        // play.
        if (audioManager == null) {
            audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        }
        mMaxVolume = audioManager.getStreamMaxVolume(streamType);


        RelativeLayout.LayoutParams rlp = utils.getRlpByCache();
        // Both branches insert the view at the cached rectangle in the frame named by getFixedOn;
        // the non-fixed branch uses the overload that takes one more argument, true.
        if (utils.isFixed()) {
            insertViewToCurWindow(mVideoView, rlp, utils.getFixedOn(),
                    utils.isFixed());
        } else {
            insertViewToCurWindow(mVideoView, rlp, utils.getFixedOn(),
                    utils.isFixed(), true);
        }
        // The listener is attached before startPlay so buffering or error events raised during
        // startup reach this module.
        vlcPlayer.setMediaListenerEvent(this);

        // Caller strings are appended to the default library options, and empty entries are
        // skipped; for example, options ["x", ""] adds only "x".
        ArrayList<String> newOptions = VLCOptions.getLibOptions(context());
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                String temp = options.optString(i);
                if (!TextUtils.isEmpty(temp))
                    newOptions.add(temp);
            }
        }
        // LibVLC options are fixed here at creation, which is why playUrl, which reuses this
        // instance, accepts no options array.
        libVLC = new LibVLC(context(), newOptions);

        Media m = new Media(libVLC, Uri.parse(makeRealPath(url)));

        // Each non-empty key becomes one media option. For {"a":300,"b":""}, this adds "a=300" and
        // then "b" on its own. The order follows the JSONObject's key iteration.
        if (options2 != null) {
            Iterator<String> keys = options2.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    Object value = options2.opt(key);
                    if (value != null && !TextUtils.isEmpty(value.toString()))
                        m.addOption(key + "=" + value);
                    else
                        m.addOption(key);
                }
            }
        }

        vlcPlayer.setMedia(m);
        vlcPlayer.startPlay();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * 播放URL
     *
     * @param moduleContext
     */
    public void jsmethod_playUrl(final UZModuleContext moduleContext) {

        // Requires a previous play. The existing view, player and LibVLC instance are reused, and
        // only the media is replaced; the layout and the full-screen and lock flags stay as they
        // are.
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        JSONObject options2 = moduleContext.optJSONObject("options2");
        String url = moduleContext.optString("url");
        if (TextUtils.isEmpty(url)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "视频地址不能为空");
            moduleContext.error(ret, err, true);
            return;
        }
        // Uses the LibVLC instance created by the latest play, so any options passed there also
        // apply to this stream.
        Media m = new Media(libVLC, Uri.parse(makeRealPath(url)));

        if (options2 != null) {
            Iterator<String> keys = options2.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    Object value = options2.opt(key);
                    if (value != null && !TextUtils.isEmpty(value.toString()))
                        m.addOption(key + "=" + value);
                    else
                        m.addOption(key);
                }
            }
        }

        vlcPlayer.setMedia(m);
        vlcPlayer.startPlay();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_start(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        // Resumes the current media; it does not reload it.
        vlcPlayer.start();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_pause(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        vlcPlayer.pause();

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_hide(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        // INVISIBLE keeps the view's space in the layout, and nothing here pauses playback, so
        // audio and events continue while hidden.
        mVideoView.setVisibility(View.INVISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_show(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        mVideoView.setVisibility(View.VISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * After this, mVideoView is null, so every call except play, init, addEventListener and
     * isFullScreen reports an error. The LibVLC instance stays allocated until the next play or
     * onClean releases it.
     */
    @UzJavascriptMethod
    public void jsmethod_stop(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        if (vlcPlayer != null) {
            vlcPlayer.onStop();
            vlcPlayer = null;
        }

        removeViewFromCurWindow(mVideoView);
        mVideoView = null;

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_setVolume(
            final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        // The 0 to 100 input is clamped, then scaled with integer division. With mMaxVolume 15, an
        // input of 50 gives 50 * 15 / 100 = 7, an input of 150 becomes 100 and gives 15, and an
        // input of -5 gives 0.
        int volume = moduleContext.optInt("volume", 0);
        if (volume > 100)
            volume = 100;
        if (volume <= 0)
            volume = 0;
        volume = volume * mMaxVolume / 100;
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(streamType, volume, 0);
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_isFullScreen(
            final UZModuleContext moduleContext) {
        // Always answers with success; the status field carries the flag itself rather than
        // whether the call worked.
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", isFullScreen);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_full(final UZModuleContext moduleContext) {
        // Refused when no view exists, when playback is locked, or when already in full screen, so
        // goFull never runs twice in a row from here.
        if (mVideoView == null || isLocked || isFullScreen) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口或者已经全屏和锁屏状态");
            moduleContext.error(ret, err, true);
            return;
        }
        goFull();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_unfull(final UZModuleContext moduleContext) {
        // The mirror of full: refused without a view, while locked, or when not in full screen.
        if (mVideoView == null || isLocked || !isFullScreen) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口或者已经退出全屏和锁屏状态");
            moduleContext.error(ret, err, true);
            return;
        }
        goUnFull();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    @UzJavascriptMethod
    public void jsmethod_saveSnap(final UZModuleContext moduleContext) {
        if (mVideoView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "没有执行播放接口");
            moduleContext.error(ret, err, true);
            return;
        }

        // The file name is the current time in milliseconds, written under the app cache
        // directory, and its path is returned in the reply.
        String saveDirs = context().getCacheDir().getPath();
        String outPath = saveDirs + "/" + new Date().getTime() + ".jpg";

        // A null bitmap means the player produced no frame, which is reported as an error before
        // any file is created.
        Bitmap bitmap = vlcPlayer.takeSnapshot();
        if (bitmap == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "截图操作失败");
            moduleContext.error(ret, err, true);
            return;
        }

        try {
            FileOutputStream out = new FileOutputStream(outPath);
            // JPEG at quality 100; an IOException while opening or writing the file is returned as
            // the error message.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", e.getMessage());
            moduleContext.error(ret, err, true);
            return;
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "path", outPath);
        moduleContext.success(ret, true);
    }

    /**
     * Runs the same teardown sequence as jsmethod_play so the player, LibVLC and view are freed
     * when the module is cleaned up.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (vlcPlayer != null) {
            vlcPlayer.onStop();
            vlcPlayer = null;
        }

        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }

        if (mVideoView != null) {
            removeViewFromCurWindow(mVideoView);
            mVideoView = null;
        }
    }

    @Override
    public void eventPlayInit(boolean mbPlayerInitOK) {

    }

    /**
     * Every buffering update goes to the listener with its percentage. The check for a null view
     * comes after forwarding, because events can still arrive after stop has cleared the view.
     */
    @Override
    public void eventBuffing(int buffCache, float buffing) {
        if (eventListener != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "buffering");
            setJSONObject(ret, "buffing", buffing);
            eventListener.success(ret, false);
        }

        if (mVideoView == null) {
            return;
        }
        // The loading indicator shows below 99 and hides at 99 or above; for example, 98.5 shows
        // it and 99.0 hides it.
        if (buffing < 99) {
            mVideoView.findViewById(R.id.video_loading).setVisibility(View.VISIBLE);
        } else {
            mVideoView.findViewById(R.id.video_loading).setVisibility(View.GONE);
        }
    }

    @Override
    public void eventStop(boolean isOperation) {
        // Any stop locks the player, so full-screen changes are refused until the next play.
        // isOperation true is reported as playError, and false as playEnd.
        isLocked = true;
        if (isOperation) {
            if (eventListener != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "playError");
                eventListener.success(ret, false);
            }
        } else {
            if (eventListener != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "playEnd");
                eventListener.success(ret, false);
            }
        }

    }

    @Override
    public void eventTimeChanged(long curTime) {

    }

    @Override
    public void eventError(int netError, boolean isInitError) {
        // The error codes are not forwarded; the listener only learns that an error occurred, and
        // the player becomes locked.
        isLocked = true;
        if (eventListener != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "playError");
            eventListener.success(ret, false);
        }
    }

    @Override
    public void eventPlay(boolean isPlaying) {
        // Each state change is reported as isPlaying or isPaused, with no extra data.
        if (isPlaying) {
            if (eventListener != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "isPlaying");
                eventListener.success(ret, false);
            }
        } else {
            if (eventListener != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "isPaused");
                eventListener.success(ret, false);
            }
        }
    }

    @Override
    public void eventSeekComplete() {

    }


    /**
     * Callers make sure mVideoView exists first. The view is removed and inserted again with
     * WRAP_CONTENT and zero margins through the two-argument overload, after asking the activity
     * for landscape orientation.
     */
    public void goFull() {
        activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        removeViewFromCurWindow(mVideoView);
        insertViewToCurWindow(mVideoView, lp);
        isFullScreen = true;
    }


    /**
     * Restores portrait orientation and re-inserts the view with the rectangle and fixed settings
     * cached by the latest play, so its placement matches the one play set up.
     */
    public void goUnFull() {
        activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        removeViewFromCurWindow(mVideoView);
        RelativeLayout.LayoutParams rlp = utils.getRlpByCache();
        if (utils.isFixed()) {
            insertViewToCurWindow(mVideoView, rlp, utils.getFixedOn(),
                    utils.isFixed());
        } else {
            insertViewToCurWindow(mVideoView, rlp, utils.getFixedOn(),
                    utils.isFixed(), true);
        }
        isFullScreen = false;
    }


    /**
     * Empty keys are ignored, and a JSONException (for example a NaN float from a buffering event)
     * is printed, so the reply simply lacks that key.
     */
    private void setJSONObject(JSONObject json, String key, Object value) {
        if (!TextUtils.isEmpty(key))
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * An inner class, so it reads and changes the module's fields directly; the lock check comes
     * before doubleClick, and every double tap is reported as handled.
     */
    public class RtspGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (isLocked) {
                return true;
            }

            if (!doubleClick) {
                return true;
            }

            // Toggles between the two layouts based on isFullScreen, which goFull and goUnFull
            // keep in step.
            if (isFullScreen) {
                goUnFull();
            } else {
                goFull();
            }
            return true;
        }
    }

}
