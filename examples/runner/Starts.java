package runner;

/**
 * What the host does when the app starts, part by part: the stand-in servers on 127.0.0.1 (their
 * addresses go into engine.vars for the calls files), the steps each part adds to Engine.COMMANDS,
 * then the engine's ApplicationDelegate.
 */
final class Starts {

    private Starts() {
    }

    static void atStart(Engine engine) throws Exception {
        callAlert(engine);
        push(engine);
        keepAlive(engine);
        rtsp(engine);
        rtc(engine);
        codecs(engine);
        delegate(engine);
    }

    /** The community server stand-in, MediaPlayer and vibrator as a device's. */
    private static void callAlert(Engine engine) throws Exception {
        CallAlertSteps.start(engine);
    }

    /** The push stand-in and the `push` step. */
    private static void push(Engine engine) throws Exception {
        PushSteps.push();
    }

    /** Keep-alive. */
    private static void keepAlive(Engine engine) throws Exception {
        PushSteps.keepAlive();
    }

    /**
     * The camera stand-in (${camera}: its rtsp:// address; streams "live" and "clip"), and
     * the steps `window` (the views over the page and the screen's orientation), `doubletap` (on
     * the player), `snaps` (the JPEGs in the cache) and `volume` (the music stream's volume).
     */
    private static void rtsp(Engine engine) throws Exception {
        engine.vars.put("camera", new standin.RtspCamera().url());
        Engine.COMMANDS.put("window", (e, arg) -> {
            android.widget.RelativeLayout window = e.host().getWindowView();
            e.out.println("host: window has " + window.getChildCount() + " view(s), orientation "
                    + (e.host().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
            for (int i = 0; i < window.getChildCount(); i++) {
                android.view.View v = window.getChildAt(i);
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) v.getLayoutParams();
                e.out.println("host:   " + v.getClass().getSimpleName() + " at " + lp.leftMargin + "," + lp.topMargin
                        + " size " + lp.width + "x" + lp.height + (v.getVisibility() == android.view.View.VISIBLE ? " visible" : " hidden"));
            }
        });
        Engine.COMMANDS.put("doubletap", (e, arg) -> {
            android.view.View player = e.host().findViewById(com.u12530610.kkw.R.id.player);
            android.view.View root = (android.view.View) player.getParent();
            long t = android.os.SystemClock.uptimeMillis();
            int[][] steps = {{0, android.view.MotionEvent.ACTION_DOWN}, {60, android.view.MotionEvent.ACTION_UP},
                    {160, android.view.MotionEvent.ACTION_DOWN}, {220, android.view.MotionEvent.ACTION_UP}};
            for (int[] step : steps) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step[0], step[1], 20, 20, 0));
            }
            e.out.println("host: double-tapped the player");
        });
        Engine.COMMANDS.put("snaps", (e, arg) -> {
            for (java.io.File f : e.app.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"))) {
                android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
                    android.graphics.BitmapFactory.decodeStream(in, null, o);
                }
                e.out.println("host: " + f.getName() + " exists, " + f.length() + " bytes, " + o.outMimeType + " " + o.outWidth + "x" + o.outHeight);
            }
        });
        Engine.COMMANDS.put("volume", (e, arg) -> {
            android.media.AudioManager audio = (android.media.AudioManager) e.app.getSystemService(android.content.Context.AUDIO_SERVICE);
            e.out.println("host: music volume " + audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
                    + "/" + audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
        });
    }

    /** The RTC REST platform stand-in, the native engine's steps. */
    private static void rtc(Engine engine) throws Exception {
        RtcEngineSteps.engine(engine);
        RtcRest.start(engine);
    }

    /** The codec helpers' device. */
    private static void codecs(Engine engine) throws Exception {
        Codecs.start(engine);
    }

    /** The engine calls EasDelegate.onApplicationCreate when the app starts. */
    private static void delegate(Engine engine) throws Exception {
        PushSteps.delegate(engine);
    }
}
