/*
 * Exercises the prirovoAPI RTC module through Engine scripts: login and logout, video and audio
 * calls, instant messages, group calls and rejecting a call while busy. The first run in a test
 * prepends the app id and key and the registration of every page listener. Later runs reuse the
 * same Engine, so the script continues in the same session, and all output lands in one buffer.
 * Lines such as rtc.im, rtc.group and rtc.call bring in a message, a group call or a call from
 * another user, as the assertions show. The module's static state is reset before each test
 * because it outlives a test instance.
 */
package com.prirovo.rtcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jni.natives.SipEngine;
import rtc.sdk.common.RtcConst;
import runner.Engine;

@RunWith(RobolectricTestRunner.class)
public class PrirovoAPITest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** The module keeps its client, call and the page's listeners in statics; each test starts clean. */
    @Before
    public void forgetEarlierPage() {
        // Logging out first ends any session left by an earlier test before its client reference
        // is dropped.
        if (prirovoAPI.instance != null) {
            prirovoAPI.instance.logout();
        }
        prirovoAPI.instance = null;
        prirovoAPI.updateGlobalStatus = null;
        prirovoAPI.updateLogStatus = null;
        prirovoAPI.updateCallStatus = null;
        prirovoAPI.cbRemotePicPath = null;
        prirovoAPI.cbMessageStatus = null;
        prirovoAPI.cbGroupStatus = null;
        prirovoAPI.grpmgr = null;
    }

    /**
     * Made on the first run and kept, so later runs in the same test continue one session. Each
     * test instance starts with none.
     */
    private Engine engine;

    private String run(String... lines) throws Exception {
        // Later runs add only the given lines, because the setup already ran.
        if (engine != null) {
            engine.run(Arrays.asList(lines));
            return printed.toString("UTF-8");
        }
        // The setup comes first so that the replies to every later line reach the listeners and
        // are printed.
        List<String> all = new ArrayList<>(Arrays.asList(
                "prirovoAPI.setAppKeyAndAppId {\"appId\": \"${rtcAppId}\", \"appKey\": \"${rtcAppKey}\"}",
                "prirovoAPI.setGlobalStatusListener {}",
                "prirovoAPI.setLogStatusListener {}",
                "prirovoAPI.setCallStatusListener {}",
                "prirovoAPI.setMessageListener {}",
                "prirovoAPI.setGroupStatusListener {}",
                "prirovoAPI.setRemotePicPathListener {}"));
        all.addAll(Arrays.asList(lines));
        engine = new Engine(new PrintStream(printed, true, "UTF-8"));
        engine.run(all);
        return printed.toString("UTF-8");
    }

    /**
     * A login with a view layout: a 120 by 160 local view at the top left, and a 320 by 240 remote
     * view starting at y 200. The numbers are given as strings.
     */
    private static final String LOGIN = "prirovoAPI.login {\"userName\": \"alice\", \"jsonViewConfig\": {"
            + "\"localView\": {\"x\": \"0\", \"y\": \"0\", \"w\": \"120\", \"h\": \"160\"},"
            + "\"remoteView\": {\"x\": \"0\", \"y\": \"200\", \"w\": \"320\", \"h\": \"240\"}}}";

    @Test
    public void logsInAndOut() throws Exception {
        // The first login has an empty user name and is refused with PARM_ERROR. The second login
        // registers during the wait.
        String out = run(
                "prirovoAPI.login {\"userName\": \"\"}",
                LOGIN,
                "wait 3000");
        // the client asks for H.264 first (the last codec option sent wins priority 3)
        assertTrue(SipEngine.OPTIONS.get(1001), SipEngine.OPTIONS.get(1001).matches(".*H264.*\"enable\":3.*"));
        // the default size is landscape on a terminal other than a phone
        String terminal = RtcConst.UEType_Current;
        try {
            // With the terminal forced to PC, video attr 2 gives 640x480. The finally block
            // restores the real terminal type for later code.
            RtcConst.UEType_Current = RtcConst.UEType_PC;
            prirovoAPI.mClt.setVideoAttr(2);
        } finally {
            RtcConst.UEType_Current = terminal;
        }
        assertEquals("640x480", prirovoAPI.mClt.getVideoWidth() + "x" + prirovoAPI.mClt.getVideoHeight());
        out = run("prirovoAPI.logout {}");
        // This PARM_ERROR comes from the login with the empty name.
        assertTrue(out, out.contains("prirovoAPI.setLogStatusListener success ERROR:PARM_ERROR"));
        assertTrue(out, out.contains("prirovoAPI.setGlobalStatusListener success ClientListener:onInit,result=0"));
        assertTrue(out, out.contains("prirovoAPI.setGlobalStatusListener success StateChanged,result=200"));
        // Comparing indexes checks order: the login reply must come before the logout reply.
        assertTrue(out, out.indexOf("prirovoAPI.setLogStatusListener success OK:LOGIN")
                < out.indexOf("prirovoAPI.setLogStatusListener success OK:LOGOUT"));
        // If OK:LOGIN were missing, its index would be -1 and the check above would still pass
        // against a present logout reply, so this check requires it to be there.
        assertTrue(out, out.indexOf("OK:LOGIN") > 0);
    }

    @Test
    public void callsWithVideoAndHangsUp() throws Exception {
        // The first call comes before login and is refused with UNREGISTER. The call after login
        // uses callType 2 and gets video.
        String out = run(
                "prirovoAPI.call {\"callName\": \"bob\", \"callType\": \"2\"}",
                LOGIN,
                "wait 3000",
                "prirovoAPI.call {\"callName\": \"bob\", \"callType\": \"2\"}",
                "wait 1000",
                "prirovoAPI.takeRemotePicture {}");
        assertTrue(out, out.contains("prirovoAPI.setCallStatusListener success ERROR:UNREGISTER"));
        assertTrue(out, out.contains("prirovoAPI.setCallStatusListener success OK:CALLING"));
        assertTrue(out, out.contains("ConnectionListener:onConnecting"));
        assertTrue(out, out.contains("ConnectionListener:onConnected"));
        assertTrue(out, out.contains("ConnectionListener:onVideo"));
        // Once video starts, both views have a parent, so they were placed over the page.
        assertNotNull(prirovoAPI.mvLocal.getParent());
        assertNotNull(prirovoAPI.mvRemote.getParent());
        // takeRemotePicture reports a .png path through the remote picture listener, and that file
        // must exist.
        Matcher pic = Pattern.compile("prirovoAPI.setRemotePicPathListener success (\\S+\\.png)").matcher(out);
        assertTrue(out, pic.find());
        assertTrue(pic.group(1), new File(pic.group(1)).isFile());

        // Because run reuses the engine, the returned text also holds all earlier output.
        out = run("prirovoAPI.hangUp {}");
        assertTrue(out, out.contains("prirovoAPI.setCallStatusListener success OK:NORMAL"));
        // Hang-up clears both the local view and the call reference.
        assertTrue(prirovoAPI.mvLocal == null && prirovoAPI.mCall == null);

        // the engine's disconnect and a video event that come after the hang-up find no call
        prirovoAPI.mCListener.onDisconnected(200);
        prirovoAPI.mCListener.onVideo();
        // The wait gives the late callbacks' output time to appear before the buffer is read.
        out = run("wait 100");
        assertTrue(out, out.contains("ConnectionListener:onDisconnect,code=200"));
        // The late events print their line but rebuild neither the call nor a view.
        assertTrue(prirovoAPI.mvLocal == null && prirovoAPI.mCall == null);
    }

    @Test
    public void sendsAndReceivesMessages() throws Exception {
        // rtc.im has bob send alice a message. Both the send result and the receipt arrive through
        // the message listener.
        String out = run(
                LOGIN,
                "wait 3000",
                "prirovoAPI.sendMessage {\"userName\": \"bob\", \"msg\": \"hello bob\"}",
                "wait 300",
                "rtc.im {\"from\": \"bob\", \"msg\": \"hello alice\"}",
                "wait 300");
        assertTrue(out, out.contains("prirovoAPI.setMessageListener success OK:SEND"));
        assertTrue(out, out.contains("prirovoAPI.setMessageListener success OK:RECEIVE"));
        assertTrue(out, out.contains("onReceiveIm:from:bob,msg:hello alice"));
    }

    @Test
    public void createsAndRunsAGroupCall() throws Exception {
        // groupMember is asked once before any group exists. A type 20 group with bob and password
        // 1234 is then created, listed and closed. Finally bob invites alice to bteam, which
        // arrives as a new group call.
        String out = run(
                LOGIN,
                "wait 3000",
                "prirovoAPI.groupMember {}",
                "prirovoAPI.groupCreate {\"groupType\": \"20\", \"groupName\": \"ateam\", \"members\": \"bob\", \"passWord\": \"1234\"}",
                "wait 800",
                "prirovoAPI.groupMember {}",
                "wait 300",
                "prirovoAPI.groupClose {}",
                "wait 500",
                "rtc.group {\"creator\": \"bob\", \"name\": \"bteam\", \"members\": \"alice\", \"type\": 20, \"password\": \"pw\"}",
                "wait 500");
        // before a group exists, asking for its members is refused
        assertTrue(out, out.contains("prirovoAPI.setGroupStatusListener success ERROR:INVALID_OPERATION"));
        // Only the text up to callid= is matched; the id itself is not checked.
        assertTrue(out, out.contains("prirovoAPI.setGroupStatusListener success OK:groupCreate,callid="));
        assertTrue(out, out.contains("prirovoAPI.setGroupStatusListener success OK:groupMember,list=["));
        assertTrue(out, out.contains("prirovoAPI.setGroupStatusListener success OK:groupClose"));
        assertTrue(out, out.contains("prirovoAPI.setGroupStatusListener success onNewGroupCall,call={callid:"));
    }

    /** An audio call (the page's callType 1) never gets video, so no view goes over the page. */
    @Test
    public void audioCallShowsNoVideo() throws Exception {
        String out = run(
                LOGIN,
                "wait 3000",
                "prirovoAPI.call {\"callName\": \"bob\", \"callType\": \"1\"}",
                "wait 1000");
        // The audio call still connects; only the video event and the views are absent.
        assertTrue(out, out.contains("ConnectionListener:onConnected"));
        assertFalse(out, out.contains("ConnectionListener:onVideo"));
        assertTrue(prirovoAPI.mvLocal == null);
    }

    /** Only one call at a time: a call that comes in during a call is rejected. */
    @Test
    public void rejectsACallWhileBusy() throws Exception {
        // Alice is in a call with bob when carol's call arrives. The device rejects it, and the
        // page never gets OK:INCOMING.
        String out = run(
                LOGIN,
                "wait 3000",
                "prirovoAPI.call {\"callName\": \"bob\", \"callType\": \"1\"}",
                "wait 1000",
                "rtc.call {\"from\": \"carol\", \"type\": 1}",
                "wait 300");
        assertTrue(out, out.contains("prirovoAPI.setGlobalStatusListener success DeviceListener:rejectIncomingCall"));
        assertFalse(out, out.contains("OK:INCOMING"));
    }
}
