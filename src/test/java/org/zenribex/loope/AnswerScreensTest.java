/*
 * Script-driven tests of answering a ringing door unit. A helper hands the module a user config
 * and a ring, then waits until the incoming-call screen is up. Tests then tap buttons by their
 * label text and check host and community log lines together with the views of the top activity.
 * One Engine is kept per test, so later run calls continue the same app session, and each run
 * returns the whole log so far, which earlier steps also fill.
 */
package org.zenribex.loope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import runner.Engine;

/** Answering a ringing door unit by video or voice, opening the door, hanging up. */
@RunWith(RobolectricTestRunner.class)
public class AnswerScreensTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Created on the first run and reused, so taps reach the screens opened by earlier steps.
     */
    private Engine engine;

    private String run(String... lines) throws Exception {
        if (engine == null) {
            // UTF-8 keeps the non-ASCII button labels and log text intact both when printed and
            // when read back.
            engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        }
        engine.run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    private String ringing(String user, String ring) throws Exception {
        // ${pollurl} is filled in by the engine. The 300 ms wait lets polling start before the
        // ring, and the 3000 ms wait gives the poll time to open the call screen.
        return run("YLAPIModule.startActivityForResult {\"userid\":\"" + user + "\",\"url\":\"${pollurl}\",\"time\":1,\"usertoken\":\"t\"}",
                "wait 300", "ring " + ring, "wait 3000");
    }

    @Test
    public void videoShowsTheDoorUnitOpensTheDoorAndHangsUp() throws Exception {
        // No session is given here, so the one checked below is built from parts. Worked example:
        // acu 12, guid G7 and user v1 give 1-12-G7-v1.
        ringing("v1", "{\"userid\":\"v1\",\"acu\":\"12\",\"guid\":\"G7\"}");
        String out = run("tap 视频接听", "wait 500", "community v1");
        assertTrue(out, out.contains("host: started VideoChatViewActivity"));
        ViewGroup container = (ViewGroup) engine.top().findViewById(R.id.remote_video_view_container);
        // The remote video container must hold exactly one child, a SurfaceView.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof SurfaceView);
        assertTrue(out, out.contains("I/community: execute joined session 1-12-G7-v1"));

        out = run("tap 开门", "wait 500", "tap 挂断", "wait 500", "community v1");
        assertTrue(out, out.contains("I/community: lockOpen AcuID=12"));
        assertTrue(out, out.contains("I/community: execute hanguped session 1-12-G7-v1"));
        assertTrue(out, out.contains("host: finished VideoChatViewActivity"));
        assertTrue(out, out.contains("host: finished YLCallOutActivity"));
        // The door opened is the acu from the ring, 12.
        assertTrue(out, out.contains("doors opened [12]"));
    }

    @Test
    public void voiceShowsTheCallerAndTheRunningTime() throws Exception {
        // This ring carries its own session and a display name, which the voice screen shows
        // instead of a built session.
        ringing("v2", "{\"userid\":\"v2\",\"name\":\"Gate C\",\"acu\":\"15\",\"session\":\"1-15-G8-v2\"}");
        String out = run("tap 语音接听", "wait 2500");
        assertTrue(out, out.contains("host: started VoiceChatViewActivity"));
        assertTrue(out, out.contains("I/community: execute joined session"));
        assertEquals("Gate C", ((TextView) engine.top().findViewById(R.id.voice_acu_guid)).getText().toString());
        assertEquals("通话中", ((TextView) engine.top().findViewById(R.id.voice_acu_status)).getText().toString());
        String time = ((TextView) engine.top().findViewById(R.id.voice_time)).getText().toString();
        // After 2500 ms of waiting, the call timer must read between one and nine seconds.
        assertTrue(time, time.matches("00:0[1-9]"));

        // During the answered call neither the page nor a push opens a second, ringing call screen.
        String page = "YLAPIModule.startActivityByMyself {\"iscall\":\"1\",\"callMessage\":\"Gate C\",\"callSession\":\"1-15-G8-v2\"}";
        out = run(page, "wait 500", "push {\"type\":\"notification\",\"account\":\"v2\",\"title\":\"Door call\","
                + "\"extras\":{\"sessionKey\":\"1-15-G8-v2\",\"from\":\"Gate C\"}}", "wait 1500", "community v2");
        // split with limit -1 keeps trailing empties, so the piece count minus one counts matches.
        // Because out holds the whole log, a count of 1 means only the earlier start happened.
        assertEquals(out, 1, out.split("host: started YLCallOutActivity", -1).length - 1);
        assertEquals(out, 1, out.split("execute accept session", -1).length - 1);

        out = run("tap 开门", "wait 300", "tap 挂断", "wait 500", "community v2");
        assertTrue(out, out.contains("I/community: lockOpen AcuID=15"));
        assertTrue(out, out.contains("host: finished VoiceChatViewActivity"));
        // After hanging up, the community step must report that no call is left.
        assertTrue(out, out.contains("call none"));
        // Once the call has ended, the page opens the call screen again (the next poll closes it: no call).
        out = run(page, "wait 1500");
        // The total rises from 1 to 2: the page's request now opens a new call screen.
        assertEquals(out, 2, out.split("host: started YLCallOutActivity", -1).length - 1);
    }

    @Test
    public void aSessionWithoutPartsOpensNoDoor() throws Exception {
        ringing("v3", "{\"userid\":\"v3\",\"session\":\"nosessionparts\"}");
        // The session has no dash-separated parts, so there is no acu to take from it.
        String out = run("tap 视频接听", "wait 500", "tap 开门", "wait 300", "tap 挂断", "wait 500");
        assertTrue(out, out.contains("VCVA-unlock: no AcuID in session nosessionparts"));
        assertFalse(out, out.contains("lockOpen"));
        // Hanging up still runs, using the raw session text.
        assertTrue(out, out.contains("I/community: execute hanguped session nosessionparts"));
    }
}
