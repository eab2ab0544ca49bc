/*
 * Drives RtcCall under Robolectric: static RtcConst counters feed uploadLog, whose output is read
 * back from ShadowLog. A failure pushed into the call's mSip field must then reach the incoming
 * listener as onDisconnected.
 */
package rtc.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.ConnectionListener;

/** RtcCall: the statistics a call's log reports, and how an engine failure ends the call. */
@RunWith(RobolectricTestRunner.class)
public class RtcCallTest {

    @Test
    public void logAveragesTheSamplesTakenAndAFailureWithoutACauseEndsTheCall() throws Exception {
        // With two samples counted, the test expects each logged value to be the stored one
        // divided by cnt: 30 / 2 = 15 and 300 / 2 = 150. The trailing commas in the match keep
        // values such as 1500 from passing.
        RtcConst.cnt = 2;
        RtcConst.avgRtt = 300;
        RtcConst.avgRecvFramerate = 30;
        RtcCall.uploadLog();
        assertTrue(ShadowLog.getLogsForTag("RtcCall").stream()
                .anyMatch(l -> l.msg.startsWith("videoInfo: avgRF=15,") && l.msg.contains("avgrtt=150,")));

        for (String reason : new String[] {"busy", "Q.850;cause=486;text=busy"}) {
            List<Integer> codes = new ArrayList<>();
            RtcCall call = new RtcCall().bindIncoming(99, "bob", "", 1);
            call.setIncomingListener(new ConnectionListener() {
                public void onConnecting() { }
                public void onConnected() { }
                public void onDisconnected(int code) { codes.add(code); }
                public void onVideo() { }
                public void onNetStatus(int status, String info) { }
            });
            call.mSip.onFail(1008, new JSONObject().put("reason", reason).toString());
            // List.of(1008) requires exactly one callback carrying the failure code unchanged,
            // whether or not the reason carries a Q.850 cause.
            assertEquals(List.of(1008), codes);
        }
    }
}
