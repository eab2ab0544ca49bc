/*
 * Checks the name mapping in both directions and the remote URI built for a callee. The URI check
 * swaps two process-wide statics, the application id and the transport type, and restores them in
 * finally.
 */
package rtc.sdk.core;

import static org.junit.Assert.assertEquals;

import jni.http.RtcHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rtc.sdk.common.RtcConst;

/** RtcRules: app user names ↔ the platform's SIP identities. */
@RunWith(RobolectricTestRunner.class)
public class RtcRulesTest {
    private static final String K = RtcConst.char_key;

    @Test
    public void appNameWithAtGoesToRtcAndBack() {
        String rtc = RtcRules.userApp2Rtc_new("ann@mail", "app1", "Phone");
        // Worked example: '@' becomes the separator K, the app id and terminal type are appended
        // with K, and "10-" is prefixed. So "ann@mail", "app1", "Phone" becomes 10-ann K mail K
        // app1 K Phone.
        assertEquals("10-ann" + K + "mail" + K + "app1" + K + "Phone", rtc);
        // the terminal type and the app id come off, the "10-" prefix stays, the '@' comes back
        assertEquals("10-ann@mail", RtcRules.userRtc2App_new("<sip:" + rtc + "@127.0.0.1:5095;transport=TCP>", "app1"));
        // The older form has no "10-" prefix and no terminal type; removing K and the app id
        // leaves "bob".
        assertEquals("bob", RtcRules.userRtc2App("<sip:bob" + K + "app1@voip.example>", "app1"));
    }

    @Test
    public void remoteUriFollowsTheTransport() {
        String app = RtcHttpClient.APPLICATIONID;
        int trans = RtcConst.TransType;
        try {
            RtcHttpClient.APPLICATIONID = "app1";
            RtcConst.TransType = 1;
            // Transport 1 yields a TCP sip URI. The _new form reads the app id from
            // RtcHttpClient.APPLICATIONID and appends the given terminal type, whereas the old
            // form at the next assertion takes the app id as its argument.
            assertEquals("<sip:10-bob" + K + "app1" + K + "Any@" + RtcConst.SvrAddr + ";transport=TCP>",
                    RtcRules.UserToRemoteUri_new("bob", "Any"));
            // an unknown transport gives the bare user@server
            RtcConst.TransType = 7;
            assertEquals("bob" + K + "app1@" + RtcConst.SvrAddr, RtcRules.UserToRemoteUri("bob", "app1"));
        } finally {
            RtcHttpClient.APPLICATIONID = app;
            RtcConst.TransType = trans;
        }
    }
}
