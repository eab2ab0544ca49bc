// Stand-in for the community (door-intercom) server, HTTP on 127.0.0.1. It keeps each user's call:
// - any POST under /api/ other than the two below is the poll: form userid, statue; answers the
//   user's call as {"iscall","callUserIcon","callMessage","callSession"}: "0" no call, "1" ringing,
//   "3" answered (in the call), "2" the door unit hung up;
// - POST /api/appservar/message/MessageAct/execute, JSON {sessionKey, cmd}: records the command for
//   the session; "joined" marks the call answered, "hanguped" ends it;
// - POST /api/appservar/acu/AcuCtrl/lockOpen, JSON {AcuID, Type, btnPos}: opens the door of a known
//   door unit;
// - GET /icon.png: the caller's picture.
// The runner rings a user (ring) or hangs up on the door unit's side (hangUp). A ringing door unit
// sits in the video-call channel named by the session (the video-call engine stand-in).
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.agora.rtc.RtcEngine;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CommunityServer implements Closeable {
    private static final String TAG = "community";
    public static final String POLL_PATH = "/api/appservar/message/MessageAct/loop";
    private static final String EXECUTE_PATH = "/api/appservar/message/MessageAct/execute";
    private static final String LOCK_PATH = "/api/appservar/acu/AcuCtrl/lockOpen";

    /** One call from a door unit to a user. */
    private static final class Call {
        String userId;
        String session;
        String name;
        String icon;
        String acuId;
        int doorUid;
        String state = "1";
        final List<String> commands = new ArrayList<>();
    }

    private final HttpServer server;
    private final Map<String, Call> callsByUser = new HashMap<>();
    private final Map<String, Call> callsBySession = new HashMap<>();
    private final Map<String, Integer> polls = new HashMap<>();
    private final List<String> opened = new ArrayList<>();
    private final byte[] icon;
    private int calls;

    public CommunityServer() throws IOException {
        icon = picture();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "community");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL that the page hands over for polling. */
    public String pollUrl() {
        return base() + POLL_PATH;
    }

    /**
     * A door unit rings the user: json {userid, name?, acu?, guid?, icon?, session?}. The session is
     * "<call>-<acu>-<guid>-<userid>" unless given. Returns the session.
     */
    public synchronized String ring(JSONObject json) throws JSONException {
        Call call = new Call();
        call.userId = json.getString("userid");
        call.name = json.optString("name", "门口机");
        call.acuId = json.optString("acu", "1");
        int n = ++calls;
        call.session = json.optString("session",
                n + "-" + call.acuId + "-" + json.optString("guid", "G" + n) + "-" + call.userId);
        call.icon = json.has("icon") ? json.getString("icon") : base() + "/icon.png";
        call.doorUid = 1000 + n;
        Call old = callsByUser.put(call.userId, call);
        if (old != null) {
            end(old, "2");
        }
        callsBySession.put(call.session, call);
        RtcEngine.enterChannel(call.session, call.doorUid);
        Log.i(TAG, "ring " + call.userId + " from " + call.name + " session " + call.session);
        return call.session;
    }

    /** The door unit hangs up the user's call. */
    public synchronized void hangUp(String userId) {
        Call call = callsByUser.get(userId);
        if (call != null && ("1".equals(call.state) || "3".equals(call.state))) {
            end(call, "2");
            Log.i(TAG, "door unit hung up on " + userId);
        }
    }

    /** How often the user polled, the commands of the user's last call, the doors opened. */
    public synchronized String report(String userId) {
        Call call = callsByUser.get(userId);
        Integer n = polls.get(userId);
        return userId + ": " + (n == null ? 0 : n) + " poll(s); call " + (call == null ? "none"
                : call.session + " state " + call.state + " commands " + call.commands) + "; doors opened " + opened;
    }

    private void end(Call call, String state) {
        call.state = state;
        RtcEngine.leaveChannel(call.session, call.doorUid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && "/icon.png".equals(path)) {
                answer(exchange, 200, "image/png", icon);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !path.startsWith("/api/")) {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = read(exchange.getRequestBody());
            String result;
            if (EXECUTE_PATH.equals(path)) {
                result = execute(new JSONObject(body), exchange.getRequestHeaders().getFirst("sso-token"));
            } else if (LOCK_PATH.equals(path)) {
                result = lockOpen(new JSONObject(body));
            } else {
                result = poll(form(body));
            }
            answer(exchange, 200, "application/json;charset=UTF-8", result.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e(TAG, path + ": " + e);
            answer(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized String poll(Map<String, String> form) throws JSONException {
        String userId = form.get("userid");
        if (userId == null || userId.isEmpty()) {
            throw new IllegalArgumentException("no userid");
        }
        polls.merge(userId, 1, Integer::sum);
        Call call = callsByUser.get(userId);
        JSONObject answer = new JSONObject();
        answer.put("iscall", call == null ? "0" : call.state);
        answer.put("callUserIcon", call == null ? "" : call.icon);
        answer.put("callMessage", call == null ? "" : call.name);
        answer.put("callSession", call == null ? "" : call.session);
        Log.i(TAG, "poll userid=" + userId + " statue=" + form.get("statue") + " -> iscall " + answer.getString("iscall"));
        return answer.toString();
    }

    private synchronized String execute(JSONObject json, String token) throws JSONException {
        String session = json.getString("sessionKey");
        String cmd = json.getString("cmd");
        Call call = callsBySession.get(session);
        JSONObject answer = new JSONObject();
        if (call == null) {
            Log.i(TAG, "execute " + cmd + " for unknown session " + session);
            return answer.put("code", 1).put("msg", "no such session").toString();
        }
        call.commands.add(cmd);
        if ("joined".equals(cmd) && "1".equals(call.state)) {
            call.state = "3";
        } else if ("hanguped".equals(cmd)) {
            callsByUser.remove(call.userId, call);
            end(call, "0");
        }
        Log.i(TAG, "execute " + cmd + " session " + session + " (sso-token " + (token == null || token.isEmpty() ? "none" : "given")
                + ") -> call state " + call.state);
        return answer.put("code", 0).put("msg", "ok").toString();
    }

    private synchronized String lockOpen(JSONObject json) throws JSONException {
        String acuId = json.getString("AcuID");
        JSONObject answer = new JSONObject();
        boolean known = false;
        for (Call call : callsBySession.values()) {
            known |= acuId.equals(call.acuId);
        }
        if (!known) {
            Log.i(TAG, "lockOpen AcuID=" + acuId + ": no such door unit");
            return answer.put("code", 1).put("msg", "no such door unit").toString();
        }
        opened.add(acuId);
        Log.i(TAG, "lockOpen AcuID=" + acuId + " btnPos=" + json.optString("btnPos") + " Type=" + json.optString("Type")
                + " -> door opened");
        return answer.put("code", 0).put("msg", "ok").toString();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 picture of one colour. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0x5c6bc0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
