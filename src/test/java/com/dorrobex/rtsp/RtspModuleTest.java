/*
 * Drives the RTSP player module through script lines run by runner.Engine. The Engine prints each
 * call's success or error reply, plus host-side state, into one buffer that the assertions search.
 * One test plays a live stream over the page, pauses, sets the volume, double-taps, snaps, plays a
 * clip to its end and stops. The other test checks the error replies for an empty url, a control
 * sent before play, a missing stream and full screen without playback.
 */
package com.dorrobex.rtsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.videolan.libvlc.LibVLC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import runner.Engine;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtspModuleTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private String run(String... lines) throws Exception {
        // Each run builds a fresh Engine that writes into the shared buffer, and returns
        // everything printed so far.
        new Engine(new PrintStream(printed, true, "UTF-8")).run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    @Test
    public void playsOverThePageAndControlsThePlayer() throws Exception {
        // The count of LibVLC instances not yet released is taken before the script, so the change
        // the script makes can be measured.
        int unreleased = LibVLC.unreleased();
        String out = run(
                "RtspModule.addEventListener {}",
                "RtspModule.play {\"url\": \"${camera}/live\", \"rect\": {\"x\": 0, \"y\": 60, \"w\": 320, \"h\": 180}}",
                "wait 1500",
                "window",
                "RtspModule.pause {}",
                "RtspModule.setVolume {\"volume\": 50}",
                "volume",
                "doubletap",
                "RtspModule.isFullScreen {}",
                "RtspModule.saveSnap {}",
                "RtspModule.playUrl {\"url\": \"${camera}/clip\", \"options2\": {\"network-caching\": 300}}",
                "wait 4500",
                "RtspModule.play {\"url\": \"${camera}/live\"}",
                "RtspModule.stop {}",
                "window");
        // A second play releases the library that the first one made.
        assertEquals(out, unreleased + 1, LibVLC.unreleased());
        assertTrue(out, out.contains("addEventListener success {\"status\":true,\"evenType\":\"buffering\",\"buffing\":100}"));
        // The host view sits exactly at the rect given to play: x 0, y 60, 320 by 180.
        assertTrue(out, out.contains("host:   RelativeLayout at 0,60 size 320x180 visible"));
        assertTrue(out, out.contains("addEventListener success {\"status\":true,\"evenType\":\"isPaused\"}"));
        // setVolume 50 appears as 7 of the music stream's 15 steps, since half of 15 is 7.5 and
        // the result is reported as 7.
        assertTrue(out, out.contains("host: music volume 7/15"));
        assertTrue(out, out.contains("RtspModule.isFullScreen success {\"status\":true}"));
        // The snapshot path comes back JSON-escaped, so escaped slashes are turned back into plain
        // ones before the file's size is checked.
        Matcher snap = Pattern.compile("saveSnap success \\{\"status\":true,\"path\":\"(.+?\\.jpg)\"}").matcher(out);
        assertTrue(out, snap.find() && new File(snap.group(1).replace("\\/", "/")).length() > 0);
        assertTrue(out, out.contains("addEventListener success {\"status\":true,\"evenType\":\"playEnd\"}"));
        // After stop the window holds no views, so the player's host view was removed.
        assertTrue(out, out.contains("host: window has 0 view(s)"));
    }

    @Test
    public void refusesAnEmptyUrlAControlBeforePlayAndAMissingStream() throws Exception {
        String out = run(
                "RtspModule.play {\"url\": \"\"}",
                "RtspModule.pause {}",
                "RtspModule.addEventListener {}",
                "RtspModule.play {\"url\": \"${camera}/nosuch\"}",
                "wait 800",
                "RtspModule.full {}");
        assertTrue(out, out.contains("RtspModule.play error {\"msg\":\"视频地址不能为空\"}"));
        assertTrue(out, out.contains("RtspModule.pause error {\"msg\":\"没有执行播放接口\"}"));
        // The missing stream is reported through the event listener as a playError event.
        assertTrue(out, out.contains("addEventListener success {\"status\":true,\"evenType\":\"playError\"}"));
        // full is refused after a failed play as well, with the message that covers no playback or
        // a screen already full or locked.
        assertTrue(out, out.contains("RtspModule.full error {\"msg\":\"没有执行播放接口或者已经全屏和锁屏状态\"}"));
    }
}
