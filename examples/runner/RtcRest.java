package runner;

import java.security.SecureRandom;

import jni.natives.SipEngine;

import org.json.JSONObject;

import rtc.sdk.common.RtcConst;
import standin.RestPlatform;

/**
 * The RTC REST platform stand-in (standin.RestPlatform) on 127.0.0.1, the SDK's REST and
 * log-upload addresses pointed at it, one app registered on it, its calls to the members' devices
 * joined to the native engine stand-in.
 *
 * engine.vars: rtcRest (its URL), rtcAppId, rtcAppKey (the registered app).
 * Step: `rtc.group {"creator":"bob","name":"bteam","members":"alice","type":20,"password":"pw"}` —
 * bob makes a group on the platform, which calls its members; its id goes into engine.vars rtcGroup.
 */
final class RtcRest {

    static final String APP_ID = "kkwrtc";

    private RtcRest() {
    }

    static void start(Engine engine) throws Exception {
        RestPlatform rest = new RestPlatform();
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) {
            key.append(String.format("%02x", x));
        }
        rest.addApp(APP_ID, key.toString());
        RtcConst.SvrAddr_rest = rest.base();
        RtcConst.SvrAddr_uploadpar = rest.hostPort();
        rest.setSignal(new RestPlatform.Signal() {
            @Override
            public void ring(String member, String infos) {
                SipEngine.groupRing(member, infos);
            }

            @Override
            public void drop(String member, String grpid) {
                SipEngine.groupDrop(member, grpid);
            }

            @Override
            public void notify(String member, String msg) {
                SipEngine.notifyMsg(member, msg);
            }
        });
        engine.vars.put("rtcRest", rest.base());
        engine.vars.put("rtcAppId", APP_ID);
        engine.vars.put("rtcAppKey", key.toString());

        Engine.COMMANDS.put("rtc.group", (e, arg) -> {
            JSONObject a = new JSONObject(arg);
            String id = rest.createGroup(APP_ID, a.getString("creator"), a.getString("name"),
                    a.optInt("type", 20), a.getString("members"), a.optString("password", ""));
            e.vars.put("rtcGroup", id);
            e.out.println("rtc: " + a.getString("creator") + " made group " + id);
        });
    }
}
