/*
 * Prepares the simulated device for the RTC SDK and registers two families of steps: rtc.* drives
 * the far ends through the native engine's static calls, and binder.* plays an app that talks to
 * the SDK through RtcClientImpl. The binder steps share three static fields: client, made by
 * binder.init; devices, keyed by user and filled by binder.device; and calls, keyed by user,
 * filled by binder.call or by an incoming onNewCall and emptied by binder.hangup. So the order is
 * init, then device for each user, then call, accept or hangup for a user that already has a call.
 */
package runner;

import android.hardware.Camera;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

import jni.natives.SipEngine;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import rtc.sdk.aidl.clt.RtcClientImpl;
import rtc.sdk.common.RtcConst;
import rtc.sdk.core.RtcRules;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;

/**
 * The device the RTC SDK runs on (two cameras, storage mounted), the far ends of the
 * native engine stand-in (jni.natives.SipEngine), and an app that uses the SDK over binder.
 *
 * Far ends: `rtc.call {"from":"bob","type":3[,"to":"alice","ci":".."]}` — bob calls;
 * `rtc.im {"from":"bob","msg":"hi"[,"to":..]}` — bob sends an IM; `rtc.bye {}` — the far ends hang up.
 * Over binder: `binder.init`, `binder.device {"user":"alice"}` (no user: a bad account), `binder.call {"from":"alice","to":"bob","type":1}`,
 * `binder.accept {"user":"bob"}`, `binder.hangup {"user":"alice"}`; each event prints as `binder: <user> <event>`.
 */
final class RtcEngineSteps {

    /**
     * Set only by binder.init, so binder.init must run before binder.device uses it.
     */
    private static RtcClientImpl client;
    /**
     * Devices by user name; naming the same user twice replaces the earlier device.
     */
    private static final Map<String, Device> devices = new HashMap<>();
    /**
     * The current call per user; a later outgoing or incoming call replaces any earlier one.
     */
    private static final Map<String, Connection> calls = new HashMap<>();

    private RtcEngineSteps() {
    }

    static void engine(Engine engine) {
        // Camera ids 0 and 1 become a back and a front camera, and external storage reads as
        // mounted, for SDK code that checks them.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Engine.COMMANDS.put("rtc.call", (e, arg) -> {
            JSONObject a = new JSONObject(arg);
            // A missing "to" or "ci" is passed as null and the call type defaults to 1; a negative
            // id from ring is reported as reaching nobody.
            int id = SipEngine.ring(a.optString("to", null), uriOf(a.getString("from")), a.optString("ci", null), a.optInt("type", 1));
            e.out.println("rtc: " + a.getString("from") + (id < 0 ? " reaches nobody" : " calls, call " + id));
        });
        Engine.COMMANDS.put("rtc.im", (e, arg) -> {
            JSONObject a = new JSONObject(arg);
            // The message goes as plain IM text; a negative result is reported as reaching nobody.
            int r = SipEngine.im(a.optString("to", null), uriOf(a.getString("from")), RtcConst.ImText, a.getString("msg"));
            e.out.println("rtc: " + a.getString("from") + (r < 0 ? " reaches nobody" : " sends \"" + a.getString("msg") + "\""));
        });
        // bye with null covers every far end, and the printed number is the count it returns.
        Engine.COMMANDS.put("rtc.bye", (e, arg) -> e.out.println("rtc: far ends hang up " + SipEngine.bye(null) + " call(s)"));

        Engine.COMMANDS.put("binder.init", (e, arg) -> {
            client = new RtcClientImpl();
            client.initialize(e.app, result -> e.out.println("binder: onInit " + result));
        });
        Engine.COMMANDS.put("binder.device", (e, arg) -> {
            // Without a user the label becomes "(no user)" and acc.user is left out of the
            // account, while the password still ends in that label.
            String user = new JSONObject(arg).optString("user", "(no user)");
            JSONObject acc = new JSONObject().put("acc.appid", "binderapp").put("acc.pwd", "token-" + user)
                    .put("acc.type", RtcConst.UEType_Phone);
            if (new JSONObject(arg).has("user")) {
                acc.put("acc.user", user);
            }
            // The device listener is bound to this user, so its events print under that name.
            Device device = client.createDevice(acc.toString(), device(e, user));
            e.out.println("binder: " + user + (device == null ? " has no device (not initialized)" : " device created"));
            // A null device is not kept, so call steps for that user find no device.
            if (device != null) {
                devices.put(user, device);
            }
        });
        Engine.COMMANDS.put("binder.call", (e, arg) -> {
            JSONObject a = new JSONObject(arg);
            String from = a.getString("from");
            // The callee is addressed through uriOf, and the call type defaults to 1.
            JSONObject call = new JSONObject().put("uri", uriOf(a.getString("to"))).put("t", a.optInt("type", 1));
            // from must already have a device from binder.device.
            calls.put(from, devices.get(from).connect(call.toString(), connection(e, from)));
        });
        Engine.COMMANDS.put("binder.accept", (e, arg) -> {
            String user = new JSONObject(arg).getString("user");
            // Accepts the user's current call, with the type defaulting to 1.
            calls.get(user).accept(new JSONObject(arg).optInt("type", 1));
        });
        Engine.COMMANDS.put("binder.hangup", (e, arg) -> {
            String user = new JSONObject(arg).getString("user");
            // remove both ends the call and clears the entry, so a second hangup for the same user
            // finds no call.
            calls.remove(user).disconnect();
            e.out.println("binder: " + user + " hung up");
        });
    }

    /** The platform's uri of an app user, as a caller addresses it. */
    private static String uriOf(String user) {
        // Builds the remote uri with UEType_Any as the user's terminal type.
        return RtcRules.UserToRemoteUri_new(user, RtcConst.UEType_Any);
    }

    private static DeviceListener device(Engine e, String user) {
        return new DeviceListener() {
            public void onDeviceStateChanged(int status) {
                e.out.println("binder: " + user + " onDeviceStateChanged " + status);
            }

            // Query results and IM send results are ignored.
            public void onQueryStatus(int status, String subinfo) {
            }

            public void onReceiveIm(String from, String type, String msg) {
                e.out.println("binder: " + user + " onReceiveIm " + from + " " + msg);
            }

            public void onSendIm(int status) {
            }

            public void onNewCall(Connection call) {
                e.out.println("binder: " + user + " onNewCall " + call.info());
                // An incoming call gets a listener for the callee and is stored under that user,
                // which is how binder.accept and binder.hangup reach it.
                call.setIncomingListener(connection(e, user));
                calls.put(user, call);
            }
        };
    }

    private static ConnectionListener connection(Engine e, String user) {
        return new ConnectionListener() {
            public void onConnecting() {
                e.out.println("binder: " + user + " onConnecting");
            }

            public void onConnected() {
                e.out.println("binder: " + user + " onConnected");
            }

            public void onDisconnected(int code) {
                e.out.println("binder: " + user + " closed " + code);
            }

            // Video and network status events print nothing.
            public void onVideo() {
            }

            public void onNetStatus(int status, String info) {
            }
        };
    }
}
