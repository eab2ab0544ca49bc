/*
 * Tests the keep-alive path and a wakeful broadcast. The page's keepflag starts polling as a bound
 * foreground service with a notification and a silent player. Closing all services must release
 * that player. The second case checks that a wakeful broadcast starts MyIntentService and that its
 * wake lock is released.
 */
package org.zenribex.loope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.zenribex.loope.service.ServicesUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import runner.Engine;

/** Keep-alive polling started by the page's keepflag; the wakeful start of MyIntentService. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * keepflag true selects the keep-alive service. keeptitle and keepinfo become the text of the
     * notification it posts.
     */
    private Engine start() throws Exception {
        Engine engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        engine.run(Arrays.asList(
                "YLAPIModule.startActivityForResult {\"userid\":\"k1\",\"url\":\"${pollurl}\",\"time\":1,\"usertoken\":\"t\","
                        + "\"keepflag\":true,\"keeptitle\":\"Door calls\",\"keepinfo\":\"Watching\"}",
                "wait 300"));
        return engine;
    }

    private String out() throws Exception {
        return printed.toString("UTF-8");
    }

    @Test
    public void keepflagStartsForegroundPollingThatOpensTheCallScreen() throws Exception {
        Engine engine = start();
        // These steps print the notifications, bindings and player state. The ring then gives the
        // poll a call to find.
        engine.run(Arrays.asList("notifications", "bound", "screen off", "screen on",
                "ring {\"userid\":\"k1\",\"name\":\"Gate 3\"}", "wait 2500"));
        // The notification is posted on the keep_live channel with the title and info passed in.
        assertTrue(out().contains("host: notification [keep_live] Door calls / Watching"));
        assertTrue(out().contains("host: service bound by org.zenribex.loope.MyLoopService$"));
        // The screen steps must drive the silent player both into playing and into paused.
        assertTrue(out().contains("host: MyLoopService's silent player playing"));
        assertTrue(out().contains("host: MyLoopService's silent player paused"));
        // This poll reports statue=1 and gets iscall 1 back, which opens the call screen.
        assertTrue(out().contains("poll userid=k1 statue=1 -> iscall 1"));
        assertTrue(out().contains("host: started YLCallOutActivity"));
        engine.run(Arrays.asList("ringoff k1", "wait 2500"));

        // stopping the service lets go of its silent player
        Service loop = null;
        // The loop ends on the last MyLoopService in ServicesUtils.list.
        for (Service service : ServicesUtils.list) {
            loop = service instanceof MyLoopService ? service : loop;
        }
        Field field = MyLoopService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // The player is read before closing, while the service still holds it.
        MediaPlayer player = (MediaPlayer) field.get(loop);
        engine.run(Arrays.asList("YLAPIModule.CloseAllService {}", "wait 300"));
        // A MediaPlayer reaches the END state once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void wakefulBroadcastRunsMyIntentServiceWhichReleasesTheLock() throws Exception {
        Engine engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        // The wakelock step prints the most recent wake lock and whether it is held.
        engine.run(Arrays.asList("broadcast org.zenribex.loope.receiver.WLWakefulReceiver", "wait 1000", "wakelock"));
        assertTrue(out().contains("host: latest wake lock androidx.core:wake:com.u12530610.kkw/org.zenribex.loope.service.MyIntentService released"));
    }
}
