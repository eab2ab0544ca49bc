/*
 * Tests RestMgr's group bookkeeping and its handling of platform notices. Group actions check the
 * current group id: list and close need one, while create and join refuse one. A member-change
 * notice for the current group sets the static creator and passes a member list with names reduced
 * to the application user to the listener. Notices for other groups return negative codes and
 * reach no listener. Static fields changed here are restored in finally.
 */
package rtc.sdk.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import jni.http.RtcHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.GroupCallListener;

/** RestMgr: which group actions need (or forbid) a current group, and the platform's notices. */
@RunWith(RobolectricTestRunner.class)
public class RestMgrTest {

    @Test
    public void actionsNeedACurrentGroupCreateAndJoinForbidIt() {
        RestMgr rest = new RestMgr();
        // With no current group, getting the member list and closing both return -1.
        assertEquals(-1, rest.groupCall(RtcConst.groupcall_opt_getmemberlist, null));
        assertEquals(-1, rest.groupCall(RtcConst.groupcall_opt_close, null));

        rest.addGrpByID("7", new Group("7"));
        // The first group added becomes the current one.
        assertEquals("7", rest.mGrpid);
        assertEquals(-1, rest.groupCall(RtcConst.groupcall_opt_create, "{}"));
        // Once a group is current, create and join both return -1.
        assertEquals(-1, rest.groupCall(RtcConst.groupcall_opt_join, "{}"));
        // a second group never replaces the current one
        rest.addGrpByID("8", new Group("8"));
        assertEquals("7", rest.mGrpid);
    }

    @Test
    public void memberNoticesReachTheListenerWithAppNames() throws Exception {
        String app = RtcHttpClient.APPLICATIONID;
        String creator = RtcConst.gCreater;
        String k = RtcConst.char_key;
        // APPLICATIONID and gCreater are static, so they are saved and restored to keep other
        // tests unaffected.
        try {
            RtcHttpClient.APPLICATIONID = "app1";
            RestMgr rest = new RestMgr();
            // The user id uses the same char_key separator that the member ids below use.
            rest.mUser = "10-alice" + k + "app1";
            rest.addGrpByID("7", new Group("7"));
            List<String> notes = new ArrayList<>();
            rest.setGroupCallListener(new GroupCallListener() {
                public void onResponse(int opt, String json) { }
                public void onNotify(String json) { notes.add(json); }
                public void onCreate(Connection group) { }
            });
            String bob = "10-bob" + k + "app1" + k + "Phone";
            JSONObject info = new JSONObject().put("callID", "7").put("memberlist",
                    new JSONArray().put(new JSONObject().put("appAccountID", bob).put("memberStatus", 2)));
            // msg holds the ChangedInfo object as a JSON string, not as a nested object.
            String notice = new JSONObject().put("msg", new JSONObject().put("ChangedInfo", info).toString()).toString();

            // A notice for the current group 7 returns 0.
            assertEquals(0, rest.onNotifyMsg(0, notice, null));
            // a joined member with a terminal type other than Any becomes the group's creator
            assertEquals(bob, RtcConst.gCreater);
            // The member id reaches the listener as the bare name bob, without the prefix, app id
            // or terminal type.
            assertEquals("bob", new JSONArray(notes.get(0)).getJSONObject(0).getString("appAccountID"));

            // notices about groups this account is not in
            assertEquals(-1, rest.onNotifyMsg(0, notice.replace("\\\"7\\\"", "\\\"9\\\""), null));
            // The notice above swaps the escaped callID inside the msg string from 7 to 9 and gets
            // -1. This CheckConnection for conference 9 gets -2.
            assertEquals(-2, rest.onNotifyMsg(0, new JSONObject().put("msg",
                    new JSONObject().put("CheckConnection", new JSONObject().put("ConfID", "9")).toString()).toString(), null));
            // Only the first notice reached the listener.
            assertEquals(1, notes.size());
        } finally {
            RtcHttpClient.APPLICATIONID = app;
            RtcConst.gCreater = creator;
        }
    }
}
