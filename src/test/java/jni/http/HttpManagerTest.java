/*
 * Runs HttpManager.getServerAddress against a JDK HttpServer on loopback, which answers with
 * whatever status and body the test sets. It then checks how the reply is written into RtcConst's
 * static server fields. Those fields are global, so each one the tests touch is saved before every
 * test and put back after it, and the REST address is pointed at the local server. The cases are a
 * full server list, a code other than '0', an HTTP 500, and a non-JSON body reached through
 * RtcClientImpl's initialize.
 */
package jni.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rtc.sdk.clt.RtcClientImpl;
import rtc.sdk.common.RtcConst;

/** HttpManager.getServerAddress: the server list a REST server on 127.0.0.1 answers, into RtcConst and the client's init. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    /**
     * The handler reads reply and status at request time, so a test sets them before each request.
     */
    private String reply;
    private int status = 200;
    /**
     * Saved copies of RtcConst fields, written back in restore.
     */
    private String rest, svr, turn, turndns, user, pwd;
    private int trans;
    private String[] restList, turnList, turndnsList, tcp, tls;

    @Before
    public void serve() throws Exception {
        rest = RtcConst.SvrAddr_rest; svr = RtcConst.SvrAddr; turn = RtcConst.SvrAddr_turn;
        user = RtcConst.SvrAddr_iceuser; pwd = RtcConst.SvrAddr_icepwd; trans = RtcConst.TransType;
        restList = RtcConst.SvrAddr_REST; turnList = RtcConst.SvrAddr_TURN; tls = RtcConst.SvrAddr_TLS;
        turndns = RtcConst.SvrAddr_turndns; turndnsList = RtcConst.SvrAddr_TURNDNS; tcp = RtcConst.SvrAddr_TCP;
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 5);
        // The single "/" context answers every path with the current reply and status.
        server.createContext("/", ex -> {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is given before the body, so the response is sent with a fixed
            // Content-Length.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Pointing the REST address here makes getServerAddress send its request to this server.
        RtcConst.SvrAddr_rest = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void restore() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
        RtcConst.SvrAddr_rest = rest; RtcConst.SvrAddr = svr; RtcConst.SvrAddr_turn = turn;
        RtcConst.SvrAddr_iceuser = user; RtcConst.SvrAddr_icepwd = pwd; RtcConst.TransType = trans;
        RtcConst.SvrAddr_REST = restList; RtcConst.SvrAddr_TURN = turnList; RtcConst.SvrAddr_TLS = tls;
        RtcConst.SvrAddr_turndns = turndns; RtcConst.SvrAddr_TURNDNS = turndnsList; RtcConst.SvrAddr_TCP = tcp;
    }

    @Test
    public void serverListSetsTheAddresses() {
        String here = "127.0.0.1:" + server.getAddress().getPort();
        // The reply uses single quotes and unquoted keys, which org.json's parser accepts.
        reply = "{code:'0',reason:'OK',serverInfolist:["
                + "{serverType:'REST',transPortType:'HTTP',address:['" + here + "']},"
                // two TURN entries: every address is joined to the first with ';'
                + "{type:'TURN',transPortType:'DEFAULT',serverConfig:'u1~p~w',address:['127.0.0.1:3478']},"
                + "{serverType:'TURN',transPortType:'DEFAULT',address:['127.0.0.2:3478','127.0.0.3:3478']},"
                + "{serverType:'TURNDNS',transPortType:'DEFAULT',address:['dns1','dns2']},"
                // three TCP proxies: the first two are kept
                + "{serverType:'Proxy',transPortType:'TCP',address:['127.0.0.1:5060']},"
                + "{serverType:'Proxy',transPortType:'TCP',address:['127.0.0.2:5060']},"
                + "{serverType:'Proxy',transPortType:'TCP',address:['127.0.0.3:5060']},"
                + "{serverType:'Proxy',transPortType:'TLS',address:['127.0.0.1:5086']},"
                + "{serverType:'Proxy',address:['127.0.0.1:9']}]}";
        HttpResult result = HttpManager.getInstance().getServerAddress();

        // The raw body is returned as the result's object.
        assertEquals(reply, result.getObject());
        assertEquals("http://" + here, RtcConst.SvrAddr_rest);
        // The three TURN addresses come from two entries, one keyed type and one keyed serverType.
        // They end up as one ';'-joined string, both in the array and in the scalar field.
        assertArrayEquals(new String[] {"127.0.0.1:3478;127.0.0.2:3478;127.0.0.3:3478"}, RtcConst.SvrAddr_TURN);
        assertEquals("127.0.0.1:3478;127.0.0.2:3478;127.0.0.3:3478", RtcConst.SvrAddr_turn);
        assertEquals("dns1;dns2", RtcConst.SvrAddr_turndns);
        assertArrayEquals(new String[] {"127.0.0.1:5060", "127.0.0.2:5060"}, RtcConst.SvrAddr_TCP);
        // the password is everything after the first '~'
        assertEquals("u1", RtcConst.SvrAddr_iceuser);
        assertEquals("p~w", RtcConst.SvrAddr_icepwd);
        // the last proxy with a transport decides; the one without is skipped
        assertEquals(2, RtcConst.TransType);
        // The TLS proxy is the last entry with a transport, so its address becomes SvrAddr.
        assertEquals("127.0.0.1:5086", RtcConst.SvrAddr);
    }

    @Test
    public void otherCodeLeavesTheAddressesAndHttpErrorIsReported() {
        String before = RtcConst.SvrAddr_rest;
        // A code other than '0' means the REST entry x:1 must not be applied.
        reply = "{code:'100004',reason:'no',serverInfolist:[{serverType:'REST',transPortType:'HTTP',address:['x:1']}]}";
        HttpResult result = HttpManager.getInstance().getServerAddress();
        assertEquals(reply, result.getObject());
        // assertSame requires the very same string object, so the field was not even reassigned
        // with an equal value.
        assertSame(before, RtcConst.SvrAddr_rest);

        // With status 500 the body is not returned. The result carries ERROR_HTTP_EXCEPTION and a
        // null object.
        status = 500;
        result = HttpManager.getInstance().getServerAddress();
        assertEquals(HttpManager.ERROR_HTTP_EXCEPTION, result.getStatus());
        assertEquals(null, result.getObject());
    }

    /** The client's init ends with a failure when the server list is no JSON. */
    @Test
    public void clientInitFailsOnAServerListThatIsNoJson() throws Exception {
        // An HTML body cannot be parsed as JSON, so initialize should report ERROR_JSON_EXCEPTION
        // to its listener.
        reply = "<html>busy</html>";
        LinkedBlockingQueue<Integer> inits = new LinkedBlockingQueue<>();
        // The listener is the queue's add method, so a result from another thread can be awaited.
        // poll waits up to ten seconds and gives null on timeout, which fails the assertion.
        new RtcClientImpl().initialize(RuntimeEnvironment.getApplication(), inits::add);
        assertEquals(Integer.valueOf(HttpManager.ERROR_JSON_EXCEPTION), inits.poll(10, TimeUnit.SECONDS));
    }
}
