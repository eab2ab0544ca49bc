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
        answerScreens(engine);
        rtsp(engine);
        rtc(engine);
        codecs(engine);
        delegate(engine);
    }

    /** Issue 3: the community server stand-in, MediaPlayer and vibrator as a device's. */
    private static void callAlert(Engine engine) throws Exception {
    }

    /** Issue 4: the push stand-in and the `push` step. */
    private static void push(Engine engine) throws Exception {
    }

    /** Issue 5: keep-alive. */
    private static void keepAlive(Engine engine) throws Exception {
    }

    /** Issue 6: the video-call engine stand-in. */
    private static void answerScreens(Engine engine) throws Exception {
    }

    /** Issue 7: VLC stand-in. */
    private static void rtsp(Engine engine) throws Exception {
    }

    /** Issues 8 and 9: the RTC REST platform stand-in, the native engine's steps. */
    private static void rtc(Engine engine) throws Exception {
    }

    /** Issue 10: the codec helpers' device. */
    private static void codecs(Engine engine) throws Exception {
        Codecs.start(engine);
    }

    /** Issue 4: the engine calls EasDelegate.onApplicationCreate when the app starts. */
    private static void delegate(Engine engine) throws Exception {
    }
}
