/*
 * Tests push handling. At start the app creates the call channel and binds the push account.
 * Incoming notifications with a session key start background music and polling, which opens the
 * call screen and lifts the lock screen until the call closes. Agoo messages become notifications
 * whose click and dismiss are reported back. After CloseAllService the account is unbound and
 * further pushes are dropped. Each test starts from a config for one user and then reads the
 * accumulated log.
 */
package org.zenribex.loope;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import runner.Engine;

/** Push at app start (EasDelegate) and on message (MyMessageIntentService, DemoAgooService). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private Engine start(String userId) throws Exception {
        // Each start builds a new Engine over the shared buffer. The config uses an interval of 1,
        // so polling follows quickly once a push arrives.
        Engine engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        engine.run(Arrays.asList(
                "YLAPIModule.startActivityForResult {\"userid\":\"" + userId + "\",\"url\":\"${pollurl}\",\"time\":1,\"usertoken\":\"t\"}",
                "wait 300"));
        return engine;
    }

    private String out() throws Exception {
        return printed.toString("UTF-8");
    }

    private static boolean keyguardEnabled(Engine engine) {
        KeyguardManager km = (KeyguardManager) engine.app.getSystemService(Context.KEYGUARD_SERVICE);
        // Reads the enabled flag held by the shadow for a keyguard lock. The tests treat a
        // disabled lock as the lock screen being lifted for the call.
        return Shadow.<ShadowKeyguardManager.ShadowKeyguardLock>extract(km.newKeyguardLock("test")).isEnabled();
    }

    @Test
    public void pushWithSessionRingsAndOpensTheCallScreen() throws Exception {
        Engine engine = start("u1");
        NotificationManager nm = (NotificationManager) engine.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel 10605, which later pushes name, must already exist after start.
        assertNotNull(nm.getNotificationChannel("10605"));
        // A bind attempt with an empty account fails first. The bind for the real account follows.
        assertTrue(out().contains("bindAccount failed10003[and]account is empty"));
        assertTrue(out().contains("account u1 bound"));

        engine.run(Arrays.asList(
                "ring {\"userid\":\"u1\",\"name\":\"Gate 1\",\"session\":\"c1-a7-g7-u1\"}",
                "push {\"account\":\"u1\",\"channel\":\"10605\",\"style\":2,\"title\":\"Door call\",\"summary\":\"Gate 1\","
                        + "\"extras\":{\"sessionKey\":\"c1-a7-g7-u1\",\"from\":\"Gate 1\"}}",
                "wait 2000"));
        assertTrue(out().contains("push: notification m1 shown, to MyMessageIntentService"));
        // A push with a session key starts the background music.
        assertTrue(out().contains("启动后台播放音乐"));
        // Even with statue=0 the poll answers iscall 1 for the rung session.
        assertTrue(out().contains("poll userid=u1 statue=0 -> iscall 1"));
        assertTrue(out().contains("host: started YLCallOutActivity"));
        // While the call screen is up, the keyguard is disabled.
        assertFalse(keyguardEnabled(engine));
        engine.run(Arrays.asList("ringoff u1", "wait 2500"));
        // the call screen has closed: the lock screen is back
        assertTrue(out().contains("host: finished YLCallOutActivity"));
        assertTrue(keyguardEnabled(engine));
    }

    @Test
    public void pushWithoutSessionKeyOpensNoScreen() throws Exception {
        Engine engine = start("u3");
        engine.run(Arrays.asList(
                "push {\"account\":\"u3\",\"channel\":\"10605\",\"title\":\"Door call\",\"summary\":\"?\",\"extras\":{\"from\":\"Gate 1\"}}",
                "wait 500"));
        // Extras are logged key by key, and the value for from is the text after "Value=".
        assertTrue(out().contains("Key=from , Value=Gate 1"));
        // With no sessionKey in the extras, neither the music nor the screen starts.
        assertFalse(out().contains("启动后台播放音乐"));
        assertFalse(out().contains("host: started YLCallOutActivity"));
    }

    @Test
    public void agooMessageBecomesANotificationWhoseClickAndDismissAreReported() throws Exception {
        Engine engine = start("u4");
        // Both messages use open 3. Only the first carries a url, and clicking it opens a VIEW
        // intent.
        engine.run(Arrays.asList(
                "push {\"type\":\"agoo\",\"id\":\"a1\",\"body\":{\"type\":1,\"title\":\"Parcel\",\"content\":\"At the desk\",\"remind\":0,\"open\":3,\"url\":\"http://127.0.0.1/p\",\"ext\":{}}}",
                "wait 3000",
                "notification click Parcel",
                "push {\"type\":\"agoo\",\"id\":\"a2\",\"body\":{\"type\":1,\"title\":\"Notice\",\"content\":\"Water off\",\"remind\":0,\"open\":3}}",
                "wait 3000",
                "notification dismiss Water off"));
        // Agoo notifications go out with id 110, and click is matched by title.
        assertTrue(out().contains("host: click on notification [110] Parcel / At the desk"));
        assertTrue(out().contains("message a1 clicked"));
        assertTrue(out().contains("host: opens Intent { act=android.intent.action.VIEW"));
        // Dismiss is matched by the content text, and the dismissal is reported under the message
        // id.
        assertTrue(out().contains("message a2 dismissed"));
        NotificationManager nm = (NotificationManager) engine.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel 110 is created for these notifications on first use.
        assertNotNull(nm.getNotificationChannel("110"));
    }

    @Test
    public void closeAllServiceUnbindsTheAccount() throws Exception {
        Engine engine = start("u5");
        engine.run(Arrays.asList(
                "YLAPIModule.CloseAllService {}",
                "wait 200",
                "push {\"account\":\"u5\",\"channel\":\"10605\",\"title\":\"Door call\",\"extras\":{\"sessionKey\":\"s\",\"from\":\"f\"}}"));
        assertTrue(out().contains("unbindAccount success"));
        // The push names an account this device unbound, so it is dropped before any notification
        // is shown.
        assertTrue(out().contains("push: dropped: account u5 is not bound to this device"));
    }
}
