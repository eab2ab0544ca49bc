// Stand-in for the RTC REST platform (jni.http.HttpManager's server), HTTP on 127.0.0.1. It keeps
// the apps it knows (id and key), the capability tokens it granted and the group calls with their
// members; every reply is JSON {code, reason, ...}, code "0" for success:
// - GET  {app}/ServerAddress: the server list; its REST entry is this server itself, its proxy and
//   TURN entries are on 127.0.0.1 too (no token needed);
// - POST {appId}/CapabilityToken, signed in with the app's id and key (Basic): grants a token to
//   body.appAccountID;
// - with a token (Authorization: Bearer, AppAccountID: the account it was granted to), under
//   {app}/AppAccountID/{caller}/: GVCType/{t}/GroupCall (create), CallID/{id}/GroupCall (DELETE:
//   close), CallID/{id}/MemberManagement/{GetMemberlist, InviteMember, ApplyToJoin, Quit,
//   QueryGVCList}, CallID/{id}/AVStreamManagement, CallID/{id}/VideoDisplayManagement;
// - POST logservice/log/upload: a call's statistics (the uploadPar entry of the server list).
// The platform calls members into a group, ends their group calls and tells them of member changes
// through its Signal (the runner joins it to the native engine stand-in); the engine tells it back
// when a member answers or leaves (answered / left). createGroup lets the runner make a group as
// another user.
package standin;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves each HTTP request on a daemon thread pool: handle reads the body, routes it while holding
 * this object's lock, turns a null route into a 404 reply and a JSON or runtime error into a 400
 * reply, then writes the JSON. Requests and the runner's calls change the apps, tokens, groups and
 * logs while holding that same lock. Ring, drop and member notices are not sent from there; they
 * are queued as Runnables, and flush runs them once the lock is let go. For that reason handle,
 * answered, left and createGroup each end with flush.
 */
public class RestPlatform implements Closeable {
    private static final String TAG = "RestPlatform";
    /** The platform's separator in account ids ("10-alice~app~Phone"). */
    private static final String SEP = "~";
    private static final int MAX_MEMBERS = 16;
    private static final int JOINED = 2, UNJOINED = 3, RINGING = 5, PREPARE = 1;

    /** How the platform reaches the members' devices (the native engine stand-in). */
    public interface Signal {
        /** Calls member into a group; infos: grpid, grptype, grpinviter, uri, kgrpname. */
        void ring(String member, String infos);

        /** Ends member's call of group grpid. */
        void drop(String member, String grpid);

        /** A notice for member: {"msg": "{\"ChangedInfo\":{callID, memberlist}}"}. */
        void notify(String member, String msg);
    }

    private static final class Grant {
        String app;
        String account;
    }

    private static final class Member {
        String id;
        int status;
        int up = 1;
        int down = 1;
    }

    private static final class Group {
        String app;
        String id;
        String name;
        int type;
        String password;
        String creator;
        int policy;
        int screenSplit = 1;
        int lv;
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    private static volatile RestPlatform current;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, Grant> tokens = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<JSONObject> callLogs = new ArrayList<>();
    private final String iceUser;
    private final String icePwd;
    private Signal signal;
    /** What the signal is to do, run once this platform's lock is let go (the engine locks too). */
    private final List<Runnable> signals = new ArrayList<>();
    private int nextGroup = 1;

    public RestPlatform() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-platform");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        iceUser = "ice" + secret(3);
        icePwd = secret(8);
        current = this;
    }

    /** The platform the runner started last. */
    public static RestPlatform current() {
        return current;
    }

    public String base() {
        return "http://" + hostPort();
    }

    /** host:port, as the server list gives the proxy and upload addresses. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setSignal(Signal signal) {
        this.signal = signal;
    }

    /** Registers an app: its id and the key that signs its token requests. */
    public synchronized void addApp(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    // ---- the engine's reports

    /** account (any form: "10-bob~app", with its terminal type, or a sip uri) answered group grpid. */
    public void answered(String grpid, String account) {
        synchronized (this) {
            setStatus(grpid, account, JOINED);
        }
        flush();
    }

    /** account hung up its call of group grpid. */
    public void left(String grpid, String account) {
        synchronized (this) {
            setStatus(grpid, account, UNJOINED);
        }
        flush();
    }

    private void setStatus(String grpid, String account, int status) {
        Group g = groups.get(grpid);
        if (g == null) {
            return;
        }
        Member m = g.members.get(key(g.app, bareId(account)));
        if (m == null || m.status == status) {
            return;
        }
        m.status = status;
        Log.i(TAG, "group " + grpid + ": " + m.id + " status " + status);
        JSONObject one = new JSONObject();
        put(one, "appAccountID", m.id);
        put(one, "memberStatus", status);
        tellMembers(g, one);
    }

    /** The runner's step: user creator (of app) makes a group with members (comma-separated). */
    public String createGroup(String app, String creator, String name, int type, String members,
            String password) {
        String creatorId = "10-" + creator + SEP + app + SEP + "Phone";
        List<String> invitees = new ArrayList<>();
        for (String user : members.split(",")) {
            invitees.add("10-" + user.trim() + SEP + app);
        }
        String id;
        synchronized (this) {
            id = newGroup(app, creatorId, name, type, password, 1, invitees).id;
        }
        flush();
        return id;
    }

    private void flush() {
        List<Runnable> todo;
        synchronized (this) {
            todo = new ArrayList<>(signals);
            signals.clear();
        }
        for (Runnable r : todo) {
            r.run();
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Log.i(TAG, ex.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        JSONObject reply;
        int status = 200;
        try {
            synchronized (this) {
                reply = route(ex, path.substring(1).split("/"), body);
            }
            if (reply == null) {
                status = 404;
                reply = result("404", "no such resource");
            }
        } catch (JSONException | RuntimeException e) {
            reply = result("400", "bad request: " + e.getMessage());
        }
        flush();
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject route(HttpExchange ex, String[] p, String body) throws JSONException {
        String method = ex.getRequestMethod();
        if (p.length == 2 && p[1].equals("ServerAddress") && method.equals("GET")) {
            return serverAddress();
        }
        if (p.length == 2 && p[1].equals("CapabilityToken") && method.equals("POST")) {
            return token(ex, p[0], new JSONObject(body));
        }
        if (String.join("/", p).equals("logservice/log/upload") && method.equals("POST")) {
            callLogs.add(new JSONObject(body));
            return result("0", "OK");
        }
        if (p.length < 4 || !p[1].equals("AppAccountID")) {
            return null;
        }
        String app = p[0];
        String caller = p[2];
        JSONObject denied = checkToken(ex, app, caller);
        if (denied != null) {
            return denied;
        }
        if (p.length == 6 && p[3].equals("GVCType") && p[5].equals("GroupCall") && method.equals("POST")) {
            return create(app, new JSONObject(body));
        }
        if (p.length < 6 || !p[3].equals("CallID")) {
            return null;
        }
        String callId = p[4];
        String what = p[5] + (p.length > 6 ? "/" + p[6] : "");
        if (what.equals("MemberManagement/QueryGVCList")) {
            return groupList(app);
        }
        Group g = groups.get(callId);
        if (g == null || !g.app.equals(app)) {
            return result("404", "no group " + callId);
        }
        JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        switch (what) {
            case "GroupCall":
                return method.equals("DELETE") ? close(g, caller) : null;
            case "MemberManagement/GetMemberlist":
                return memberList(g, caller);
            case "MemberManagement/InviteMember":
                return invite(g, caller, json.getJSONArray("invitedmemberlist"));
            case "MemberManagement/ApplyToJoin":
                return join(g, json);
            case "MemberManagement/Quit":
                return quit(g, caller, json.getJSONArray("kickedMemberList"));
            case "AVStreamManagement":
                return streams(g, caller, json.getJSONArray("memberOperationList"));
            case "VideoDisplayManagement":
                return display(g, caller, json);
            default:
                return null;
        }
    }

    private JSONObject serverAddress() throws JSONException {
        JSONObject reply = result("0", "OK");
        reply.put("requestId", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        JSONArray list = new JSONArray();
        list.put(entry("REST", "HTTP", null));
        list.put(entry("Proxy", "TCP", null));
        list.put(entry("TURN", "DEFAULT", iceUser + SEP + icePwd));
        list.put(entry("uploadPar", "HTTP", null));
        reply.put("serverInfolist", list);
        return reply;
    }

    private JSONObject entry(String type, String transport, String config) throws JSONException {
        JSONObject e = new JSONObject();
        e.put("serverType", type);
        e.put("transPortType", transport);
        if (config != null) {
            e.put("serverConfig", config);
        }
        e.put("address", new JSONArray().put(hostPort()));
        return e;
    }

    private JSONObject token(HttpExchange ex, String appId, JSONObject req) throws JSONException {
        String key = apps.get(appId);
        if (key == null) {
            return result("404", "unknown app " + appId);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((appId + ":" + key).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            return result("403", "app key does not match");
        }
        String account = req.getString("appAccountID");
        if (account.isEmpty() || account.endsWith("-")) {
            return result("400", "no appAccountID");
        }
        Grant grant = new Grant();
        grant.app = appId;
        grant.account = account;
        String token = secret(24);
        tokens.put(token, grant);
        JSONObject reply = result("0", "OK");
        reply.put("capabilityToken", token);
        return reply;
    }

    /** null when the token is one this platform granted for app and the caller's account. */
    private JSONObject checkToken(HttpExchange ex, String app, String caller) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Grant grant = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        String holder = grant == null ? null : grant.account.replace("@", SEP) + SEP;
        String account = ex.getRequestHeaders().getFirst("AppAccountID");
        if (grant == null || !grant.app.equals(app) || account == null || !account.startsWith(holder)
                || !caller.startsWith(holder)) {
            return result("100004", "capability token invalid or expired");
        }
        return null;
    }

    private JSONObject create(String app, JSONObject req) throws JSONException {
        String creator = req.getString("gvccreator") + SEP + req.getString("gvccreatorTerminalType");
        JSONArray list = req.getJSONArray("gvcinviteeList");
        List<String> invitees = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            String id = list.getJSONObject(i).getString("appAccountID");
            if (!id.equals(creator)) {
                invitees.add(id);
            }
        }
        if (invitees.size() + 1 > req.optInt("gvcmaxmember", MAX_MEMBERS)) {
            return result("413", "too many members");
        }
        Group g = newGroup(app, creator, req.getString("gvcname"), Integer.parseInt(req.getString("gvctype")),
                req.optString("gvcpassword"), req.optInt("gvcattendingPolicy"), invitees);
        JSONObject reply = result("0", "OK");
        reply.put("callId", g.id);
        return reply;
    }

    private Group newGroup(String app, String creator, String name, int type, String password, int policy,
            List<String> invitees) {
        Group g = new Group();
        g.app = app;
        g.id = String.valueOf(nextGroup++);
        g.name = name;
        g.type = type;
        g.password = password;
        g.policy = policy;
        g.creator = creator;
        groups.put(g.id, g);
        add(g, creator, PREPARE);
        for (String id : invitees) {
            add(g, id, RINGING);
        }
        Log.i(TAG, "group " + g.id + " \"" + name + "\" type " + type + " by " + creator + ": " + g.members.keySet());
        ring(g, creator, true);
        for (String id : invitees) {
            ring(g, id, false);
        }
        return g;
    }

    private JSONObject memberList(Group g, String caller) throws JSONException {
        if (!isMember(g, caller)) {
            return result("403", "not a member of group " + g.id);
        }
        JSONArray list = new JSONArray();
        for (Member m : g.members.values()) {
            list.put(describe(m));
        }
        JSONObject reply = result("0", "OK");
        reply.put("memberInfoList", list);
        return reply;
    }

    private JSONObject invite(Group g, String caller, JSONArray list) throws JSONException {
        if (!isMember(g, caller)) {
            return result("403", "not a member of group " + g.id);
        }
        if (g.members.size() + list.length() > MAX_MEMBERS) {
            return result("413", "too many members");
        }
        for (int i = 0; i < list.length(); i++) {
            String id = list.getJSONObject(i).getString("appAccountID");
            Member m = g.members.get(key(g.app, id));
            if (m != null && m.status == JOINED) {
                continue;
            }
            add(g, id, RINGING);
            ring(g, id, false);
        }
        return result("0", "OK");
    }

    private JSONObject join(Group g, JSONObject req) throws JSONException {
        if (!g.password.equals(req.optString("gvcpassword"))) {
            return result("403", "wrong password for group " + g.id);
        }
        if (g.members.size() >= MAX_MEMBERS) {
            return result("413", "group " + g.id + " is full");
        }
        String id = req.getJSONArray("invitedmemberlist").getJSONObject(0).getString("appAccountID");
        add(g, id, RINGING);
        ring(g, id, false);
        return result("0", "OK");
    }

    private JSONObject quit(Group g, String caller, JSONArray list) throws JSONException {
        boolean chair = key(g.app, caller).equals(key(g.app, g.creator));
        for (int i = 0; i < list.length(); i++) {
            String k = key(g.app, list.getJSONObject(i).getString("appAccountID"));
            if (!chair && !k.equals(key(g.app, caller))) {
                return result("403", "only the creator removes others");
            }
            if (!g.members.containsKey(k)) {
                return result("404", "not in group " + g.id + ": " + k);
            }
        }
        for (int i = 0; i < list.length(); i++) {
            Member m = g.members.remove(key(g.app, list.getJSONObject(i).getString("appAccountID")));
            drop(g, m.id);
            JSONObject one = new JSONObject();
            put(one, "appAccountID", m.id);
            put(one, "memberStatus", 4);
            tellMembers(g, one);
        }
        return result("0", "OK");
    }

    private JSONObject close(Group g, String caller) {
        if (!key(g.app, caller).equals(key(g.app, g.creator))) {
            return result("403", "only the creator closes group " + g.id);
        }
        groups.remove(g.id);
        for (Member m : g.members.values()) {
            drop(g, m.id);
        }
        Log.i(TAG, "group " + g.id + " closed");
        return result("0", "OK");
    }

    private JSONObject streams(Group g, String caller, JSONArray list) throws JSONException {
        if (!key(g.app, caller).equals(key(g.app, g.creator))) {
            return result("403", "only the creator controls streams");
        }
        for (int i = 0; i < list.length(); i++) {
            if (!g.members.containsKey(key(g.app, list.getJSONObject(i).getString("member")))) {
                return result("404", "not in group " + g.id + ": " + list.getJSONObject(i).getString("member"));
            }
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject op = list.getJSONObject(i);
            Member m = g.members.get(key(g.app, op.getString("member")));
            m.up = op.getInt("upStreamOperationType");
            m.down = op.getInt("downStreamOperationType");
            JSONObject one = new JSONObject();
            one.put("appAccountID", m.id);
            one.put("upAudioState", m.up);
            one.put("downAudioState", m.down);
            tellMembers(g, one);
        }
        return result("0", "OK");
    }

    private JSONObject display(Group g, String caller, JSONObject req) {
        if (!key(g.app, caller).equals(key(g.app, g.creator))) {
            return result("403", "only the creator sets the display");
        }
        int split = req.optInt("screenSplit", g.screenSplit);
        if (split < 1 || split > MAX_MEMBERS) {
            return result("400", "screenSplit out of range: " + split);
        }
        g.screenSplit = split;
        g.lv = req.optInt("lv", g.lv);
        Log.i(TAG, "group " + g.id + ": screenSplit " + g.screenSplit + " lv " + g.lv);
        return result("0", "OK");
    }

    private JSONObject groupList(String app) throws JSONException {
        JSONArray list = new JSONArray();
        for (Group g : groups.values()) {
            if (g.app.equals(app)) {
                JSONObject one = new JSONObject();
                one.put("callId", g.id);
                one.put("gvcname", g.name);
                one.put("gvctype", g.type);
                one.put("gvcattendingPolicy", g.policy);
                one.put("memberCount", g.members.size());
                list.put(one);
            }
        }
        JSONObject reply = result("0", "OK");
        reply.put("gvcList", list);
        return reply;
    }

    // ---- members

    private void add(Group g, String id, int status) {
        Member m = new Member();
        m.id = id.equals(g.creator) ? id : key(g.app, id) + SEP + "Any";
        m.status = status;
        g.members.put(key(g.app, id), m);
    }

    private boolean isMember(Group g, String caller) {
        return g.members.containsKey(key(g.app, caller));
    }

    private JSONObject describe(Member m) throws JSONException {
        JSONObject one = new JSONObject();
        one.put("appAccountID", m.id);
        one.put("memberStatus", m.status);
        one.put("upAudioState", m.up);
        one.put("downAudioState", m.down);
        return one;
    }

    /** A member's id without its terminal type: "10-bob~app~Any" and "10-bob~app" give "10-bob~app". */
    private static String key(String app, String id) {
        int i = id.indexOf(SEP + app);
        return i < 0 ? id : id.substring(0, i + SEP.length() + app.length());
    }

    /** The account id inside a sip uri ("<sip:10-bob~app~Phone@host;transport=TCP>"). */
    private static String bareId(String account) {
        String id = account.startsWith("<sip:") ? account.substring(5) : account;
        int at = id.indexOf('@');
        return at > 0 ? id.substring(0, at) : id;
    }

    private void ring(Group g, String member, boolean inviter) {
        JSONObject infos = new JSONObject();
        put(infos, "grpid", g.id);
        put(infos, "grptype", g.type);
        put(infos, "grpinviter", inviter);
        put(infos, "uri", "<sip:" + g.id + "@" + hostPort() + ">");
        put(infos, "kgrpname", g.name);
        Signal s = signal;
        if (s != null) {
            signals.add(() -> s.ring(member, infos.toString()));
        }
    }

    private void drop(Group g, String member) {
        Signal s = signal;
        String grpid = g.id;
        if (s != null) {
            signals.add(() -> s.drop(member, grpid));
        }
    }

    /** Tells every member but the one changed what changed, as ChangedInfo. */
    private void tellMembers(Group g, JSONObject changed) {
        Signal s = signal;
        if (s == null) {
            return;
        }
        JSONObject info = new JSONObject();
        put(info, "callID", g.id);
        put(info, "memberlist", new JSONArray().put(changed));
        JSONObject msg = new JSONObject();
        put(msg, "ChangedInfo", info);
        JSONObject notice = new JSONObject();
        put(notice, "msg", msg.toString());
        String about = key(g.app, changed.optString("appAccountID"));
        for (Member m : g.members.values()) {
            if (!key(g.app, m.id).equals(about)) {
                String to = m.id;
                signals.add(() -> s.notify(to, notice.toString()));
            }
        }
    }

    private static JSONObject result(String code, String reason) {
        JSONObject reply = new JSONObject();
        put(reply, "code", code);
        put(reply, "reason", reason);
        return reply;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
