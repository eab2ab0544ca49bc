/*
 * Tests RtcClientImpl talking over a binder to the SDK service on Robolectric's main looper.
 * Binding and every callback are delivered as looper tasks, so each step idles the looper for a
 * second before asserting. Listeners append short text to events in arrival order. The device
 * listener also stores the last incoming Connection in incoming, so a test can answer or inspect
 * it. Cases cover initialization, registration, calling, answering, hanging up, a missing listener
 * and a refused registration.
 */
package rtc.sdk.aidl.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;

/** The SDK over binder, RtcClientImpl → SdkService → SdkAccImpl / SdkCallImpl. */
@RunWith(RobolectricTestRunner.class)
public class RtcClientOverBinderTest {

    /**
     * Callbacks from both sides land here in arrival order, so the list fixes their relative
     * order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onNewCall on the callee's device listener. A test must idle before reading it.
     */
    private Connection incoming;

    @Test
    public void initializeRegisterCallAnswerAndHangUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        RtcClientImpl client = new RtcClientImpl();
        client.initialize(ctx, result -> events.add("onInit " + result));
        // no device before the service is bound
        assertNull(client.createDevice(account("alice"), device("alice")));
        idle();
        Device alice = client.createDevice(account("alice"), device("alice"));
        Device bob = client.createDevice(account("bob"), device("bob"));
        idle();
        // onInit reports 0, and each registered device reports state 200.
        assertEquals(List.of("onInit 0", "alice state 200", "bob state 200"), events);

        events.clear();
        // The target uri names bob inside a bracketed sip address.
        Connection call = alice.connect(new JSONObject().put("uri", "<sip:10-bob~app~Any@127.0.0.1>").put("t", 1).toString(),
                connection("alice"));
        idle();
        // The callee is told before the caller's onConnecting arrives.
        assertEquals(List.of("bob onNewCall", "alice onConnecting"), events);
        // Worked example: the sip uri reduces to the plain user name bob in call.info.
        assertEquals("bob", new JSONObject(call.info()).getString("uri"));

        // The callee needs its own listener before accepting, so that its events are recorded.
        incoming.setIncomingListener(connection("bob"));
        incoming.accept(1);
        idle();
        call.disconnect();
        idle();
        // Accept gives the caller onConnected. The caller's disconnect reaches the callee as
        // closed 200.
        assertEquals(List.of("bob onNewCall", "alice onConnecting", "alice onConnected", "bob closed 200"), events);
        // After disconnect the call has no info left.
        assertNull(call.info());
    }

    @Test
    public void incomingCallWithoutListenerIsHungUp() throws Exception {
        RtcClientImpl client = new RtcClientImpl();
        client.initialize(RuntimeEnvironment.getApplication(), result -> events.add("onInit " + result));
        idle();
        Device alice = client.createDevice(account("alice"), device("alice"));
        // bob registers with no device listener at all.
        Device bob = client.createDevice(account("bob"), null);
        idle();
        // A bare uri without the sip wrapper is accepted too.
        alice.connect(new JSONObject().put("uri", "10-bob~app~Any").put("t", 1).toString(), connection("alice"));
        idle();
        // bob's client has no listener: the call it gets is hung up, and alice's side closes
        assertTrue(events.toString(), events.contains("alice closed 200"));
        assertTrue(events.toString(), !events.contains("alice onConnected"));

        // a refused registration is retried, then reported as a failed re-login
        client.createDevice(new JSONObject(account("carol")).put("acc.pwd", "").toString(), device("carol"));
        idle();
        // With an empty password the failure surfaces as -1004. A 403 never reaches the listener.
        assertTrue(events.toString(), events.contains("carol state -1004") && !events.contains("carol state 403"));
    }

    private static String account(String user) throws Exception {
        // The keys use the acc. prefix the service reads. The password is derived per user, so
        // each account registers.
        return new JSONObject().put("acc.appid", "app").put("acc.user", user).put("acc.pwd", "token-" + user)
                .put("acc.type", "Phone").toString();
    }

    private DeviceListener device(String name) {
        return new DeviceListener() {
            public void onDeviceStateChanged(int status) {
                events.add(name + " state " + status);
            }

            public void onQueryStatus(int status, String subinfo) {
            }

            public void onReceiveIm(String from, String type, String msg) {
            }

            public void onSendIm(int status) {
            }

            public void onNewCall(Connection call) {
                events.add(name + " onNewCall");
                incoming = call;
            }
        };
    }

    private ConnectionListener connection(String name) {
        return new ConnectionListener() {
            public void onConnecting() {
                events.add(name + " onConnecting");
            }

            public void onConnected() {
                events.add(name + " onConnected");
            }

            public void onDisconnected(int code) {
                events.add(name + " closed " + code);
            }

            public void onVideo() {
            }

            public void onNetStatus(int status, String info) {
            }
        };
    }

    private static void idle() {
        // Runs every main-looper task due within one simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
