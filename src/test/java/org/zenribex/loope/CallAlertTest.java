/*
 * Script-driven tests of how the page's module hands over a user config, starts the polling
 * service and opens or closes the incoming-call screen. A shared Engine runs steps across calls.
 * Each run returns the full log printed so far, so helpers such as polls read the newest counter
 * rather than only this run's text. Assertions combine log lines, values stored in SPUtil, view
 * text of the top activity and the replies the module sends back to the page.
 */
package org.zenribex.loope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenribex.loope.constant.ServerConstant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import runner.Engine;

/** The page's module, the polling service and the incoming-call screen. */
@RunWith(RobolectricTestRunner.class)
public class CallAlertTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Engine engine;

    private String run(String... lines) throws Exception {
        // Created once per test so the service, the stored settings and the screens survive from
        // one run call to the next.
        if (engine == null) {
            engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        }
        engine.run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    private static int polls(String out, String user) {
        // Worked example: a log with "community: u1: 2 poll" and later "community: u1: 5 poll"
        // yields 5, the last match. With no match the result is -1.
        Matcher m = Pattern.compile("community: " + user + ": (\\d+) poll").matcher(out);
        int last = -1;
        while (m.find()) {
            last = Integer.parseInt(m.group(1));
        }
        return last;
    }

    private String config(String user) {
        // time 1 is the polling interval the tests count polls against. usertoken is checked below
        // as stored but never printed.
        return "YLAPIModule.startActivityForResult {\"userid\":\"" + user + "\",\"url\":\"${pollurl}\",\"time\":1,\"usertoken\":\"t\"}";
    }

    @Test
    public void handsOverConfigAndPollsEveryInterval() throws Exception {
        String out = run(config("u1"), "wait 3000", "community u1");
        SPUtil sp = SPUtil.getInstance(engine.app);
        assertEquals("u1", sp.getUserId("userid"));
        // The stored URL is the engine's poll URL after substitution.
        assertEquals(engine.vars.get("pollurl"), sp.getUrl("url"));
        assertEquals(1, sp.getTime("time"));
        assertEquals("t", sp.getUrl("usertoken"));
        // The server prefix must equal the part of the poll URL before the first "/api/".
        assertEquals(engine.vars.get("pollurl").split("/api/")[0], ServerConstant.URL_PREFIX);
        // TransitActivity only passes the config on and then closes.
        assertTrue(out, out.contains("host: finished TransitActivity"));
        // no keepflag: the polling service runs without keep-alive
        assertTrue(out, out.contains("启动不保活服务"));
        assertFalse(out, out.contains("启动保活服务"));
        // An interval of 1 over a 3000 ms wait must give at least two polls.
        assertTrue(out, polls(out, "u1") >= 2);
        // The token may be stored but must not appear in any logged request.
        assertFalse(out, out.contains("\"usertoken\":\"t\""));
        // a second hand-over restarts the polling, still one poll an interval
        int polled = polls(out, "u1");
        out = run(config("u1"), "wait 3000", "community u1");
        // If the first poller kept running beside the new one, the count over the next 3000 ms
        // would pass this bound of four.
        assertTrue(out, polls(out, "u1") - polled <= 4);
    }

    @Test
    public void anEmptyUserIdStartsNoPolling() throws Exception {
        String out = run("YLAPIModule.startActivityForResult {\"userid\":\"\",\"url\":\"${pollurl}\",\"time\":1}", "wait 1500");
        // The hand-over activity still closes for an empty user id, but no poll is ever logged.
        assertTrue(out, out.contains("host: finished TransitActivity"));
        assertFalse(out, out.contains("I/community: poll"));
    }

    @Test
    public void aRingOpensTheScreenAndTheDoorUnitsHangUpClosesIt() throws Exception {
        String out = run(config("u2"), "wait 300",
                "ring {\"userid\":\"u2\",\"name\":\"Gate A\",\"acu\":\"7\",\"guid\":\"G1\"}", "wait 4000", "ringer", "community u2");
        assertTrue(out, out.contains("host: started YLCallOutActivity"));
        assertEquals("Gate A", ((TextView) engine.top().findViewById(R.id.tv_call_contact_name)).getText().toString());
        assertEquals("邀请你视频通话", ((TextView) engine.top().findViewById(R.id.tv_call_type)).getText().toString());
        assertTrue(out, out.contains("host: player STARTED, 1000 ms"));
        // The vibration pattern repeats from index 0.
        assertTrue(out, out.contains("host: vibrator vibrating, pattern [1000, 1000, 2000, 50], repeat 0"));
        // The call sits in state 1, and the only commands it offers are accept and join.
        assertTrue(out, out.contains("state 1 commands [accept, join]"));

        // ringoff hangs the call up from the door unit's side. The screen must notice within 3500
        // ms and report callback code 3 to the page.
        out = run("ringoff u2", "wait 3500");
        assertTrue(out, out.contains("YLAPIModule.startActivityForResult success {\"yl_callback_code\":3}"));
        assertTrue(out, out.contains("host: finished YLCallOutActivity"));
    }

    @Test
    public void thePageOpensTheScreenOnlyForACall() throws Exception {
        String call = "\"callMessage\":\"Gate B\",\"callUserIcon\":\"\",\"callSession\":\"5-8-G2-u3\"}";
        // An interval of 60 and short waits leave the page's request as the thing that opens the
        // screen here.
        String out = run("YLAPIModule.startActivityForResult {\"userid\":\"u3\",\"url\":\"${pollurl}\",\"time\":60}", "wait 300",
                "ring {\"userid\":\"u3\",\"session\":\"5-8-G2-u3\"}",
                "YLAPIModule.startActivityByMyself {\"iscall\":\"0\"," + call, "wait 300");
        // iscall 0 must not open the call screen, even with a pending ring for this user.
        assertFalse(out, out.contains("host: started YLCallOutActivity"));

        out = run("YLAPIModule.startActivityByMyself {\"iscall\":\"1\"," + call, "wait 300");
        assertTrue(out, out.contains("host: started YLCallOutActivity"));
        assertEquals("Gate B", ((TextView) engine.top().findViewById(R.id.tv_call_contact_name)).getText().toString());

        out = run("tap 拒绝", "wait 500", "community u3");
        // Rejecting reports callback code 0 to the page and hangs up the session named by the
        // page.
        assertTrue(out, out.contains("YLAPIModule.startActivityForResult success {\"yl_callback_code\":0}"));
        assertTrue(out, out.contains("I/community: execute hanguped session 5-8-G2-u3"));
    }

    @Test
    public void backAsksBeforeHangingUp() throws Exception {
        String out = run(config("u5"), "wait 300", "ring {\"userid\":\"u5\",\"session\":\"6-9-G3-u5\"}", "wait 3000",
                "back", "tap 取消", "wait 300");
        assertTrue(out, out.contains("host: back on YLCallOutActivity"));
        assertFalse(out, out.contains("cmd\":\"hanguped"));

        out = run("back", "tap 确定", "wait 500");
        // Confirming after a second back hangs up the session.
        assertTrue(out, out.contains("I/community: execute hanguped session 6-9-G3-u5"));
        assertTrue(out, out.contains("host: finished YLCallOutActivity"));
    }

    @Test
    public void closeAllServiceStopsPolling() throws Exception {
        // The first CloseAllService runs before anything is started. The second stops the polling
        // that the config started.
        String out = run("YLAPIModule.CloseAllService {}", config("u4"), "wait 1500", "YLAPIModule.CloseAllService {}", "wait 300", "community u4");
        assertTrue(out, out.contains("YLAPIModule.CloseAllService success {\"code\":0,\"msg\":\"关闭服务\"}"));
        // The close reply also reaches the page through its pending startActivityForResult
        // callback.
        assertTrue(out, out.contains("YLAPIModule.startActivityForResult success {\"code\":0,\"msg\":\"关闭服务\"}"));
        int stopped = polls(out, "u4");
        out = run("wait 2500", "community u4");
        // Over another 2500 ms the poll counter must not move.
        assertEquals(stopped, polls(out, "u4"));
    }

    @Test
    public void asksPermissionsAndOpensEachBrandsSettings() throws Exception {
        // The brand step changes the manufacturer the app sees, so each settings call takes that
        // brand's branch.
        String out = run(config("u6"), "wait 300", "YLAPIModule.AuthSetting {}", "permissions",
                "brand Xiaomi", "YLAPIModule.GotoPermSetting {}",
                "brand HUAWEI", "YLAPIModule.GotoBatterySetting {}");
        // Request code 5 asks for the location permission group among others.
        assertTrue(out, out.contains("host: permissions asked for (request 5): android.permission-group.LOCATION"));
        assertTrue(out, out.contains("host: opens Intent { act=miui.intent.action.APP_PERM_EDITOR"));
        assertTrue(out, out.contains("host: opens Intent { cmp=com.android.settings/.Settings$HighPowerApplicationsActivity }"));
        assertTrue(out, out.contains("YLAPIModule.startActivityForResult success {\"code\":0,\"msg\":\"GotoBatterySetting\"}"));
    }
}
