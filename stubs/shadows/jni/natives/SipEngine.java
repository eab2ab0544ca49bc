// Stands in for the native SIP and media engine behind jni.sip.Account, jni.sip.Call and
// jni.sip.JniLib (the shadows in this package hand their natives here). It keeps the accounts and
// calls by id and calls the Java objects back on the main looper, as the engine's own thread would:
// a registration is answered 200; an invite to an account registered here rings that account, any
// other far end rings and answers by itself; hanging up closes the far end's side; an IM is
// reported sent and reaches an account registered here. The runner's steps (Starts.rtc) and the
// REST platform stand-in ring an account from a far end, send it an IM, or end its calls.
package jni.natives;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jni.sip.Account;
import jni.sip.Call;
import jni.sip.JniObj;

import org.json.JSONException;
import org.json.JSONObject;

public final class SipEngine {
    private static final String TAG = "SipEngine";
    /** Far end's timings, in ms: it rings, then answers. */
    static final long RING_MS = 50;
    static final long ANSWER_MS = 300;

    static final class Acc {
        int id;
        Account obj;
        String uri;
        String pwd;
    }

    static final class Cl {
        int id;
        int accId;
        Call obj;
        String peer;
        int type;
        boolean incoming;
        boolean connected;
        /** The other side, when both ends are accounts registered here. */
        Cl other;
        String grpid;
    }

    private static final Map<Integer, Acc> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<Integer, Cl> CALLS = new LinkedHashMap<>();
    /** The options set through JniLib.OptVal, by option number. */
    public static final Map<Integer, String> OPTIONS = new LinkedHashMap<>();
    private static int nextId = 1;

    private SipEngine() {
    }

    /** The engine is one per process: each host's Init counts, and the last Uninit clears it. */
    private static int inits = 0;

    static synchronized void init(String envJson) {
        if (inits++ == 0) {
            ACCOUNTS.clear();
            CALLS.clear();
            Log.i(TAG, "init " + envJson);
        }
    }

    static synchronized void uninit() {
        if (inits > 0 && --inits == 0) {
            ACCOUNTS.clear();
            CALLS.clear();
            Log.i(TAG, "uninit");
        }
    }

    /** Forgets everything (between tests: the engine lives as long as the process). */
    static synchronized void reset() {
        inits = 0;
        ACCOUNTS.clear();
        CALLS.clear();
        OPTIONS.clear();
    }

    static synchronized void option(int opt, String val) {
        OPTIONS.put(opt, val);
        Log.d(TAG, "option " + opt + " = " + val);
    }

    // ---- accounts

    static synchronized int register(Account obj, String opts) {
        JSONObject json;
        try {
            json = new JSONObject(opts);
        } catch (JSONException e) {
            return -1;
        }
        Acc acc = new Acc();
        acc.id = nextId++;
        acc.obj = obj;
        acc.uri = json.optString("acc.uri");
        acc.pwd = json.optString("acc.pwd");
        ACCOUNTS.put(acc.id, acc);
        answerRegister(acc, json.optInt("reg.expires", 3600));
        return acc.id;
    }

    /** The server's answer: 200 for an account with a uri and a password, 403 otherwise. */
    private static void answerRegister(Acc acc, int expires) {
        boolean ok = !acc.uri.isEmpty() && !acc.pwd.isEmpty();
        Log.i(TAG, "register " + acc.uri + " -> " + (ok ? 200 : 403));
        post(0, () -> upcall(acc, "onRegister", ok ? 200 : 403, ok ? "OK" : "Forbidden", ok ? expires : 0));
    }

    static synchronized int refresh(int accId) {
        Acc acc = ACCOUNTS.get(accId);
        if (acc == null) {
            return -1;
        }
        answerRegister(acc, 3600);
        return 0;
    }

    static synchronized int release(int accId) {
        Acc acc = ACCOUNTS.remove(accId);
        if (acc == null) {
            return -1;
        }
        for (Cl c : new ArrayList<>(CALLS.values())) {
            if (c.accId == accId) {
                hangup(c.id);
            }
        }
        Log.i(TAG, "unregister " + acc.uri);
        return 0;
    }

    static synchronized int sendIm(int accId, String uri, String type, String msg) {
        Acc from = ACCOUNTS.get(accId);
        if (from == null) {
            return -1;
        }
        Acc to = find(uri);
        Log.i(TAG, "IM " + from.uri + " -> " + uri + ": " + msg);
        post(0, () -> upcall(from, "OnSendIm", 200));
        if (to != null) {
            post(0, () -> upcall(to, "OnReceiveIm", from.uri, type, msg));
        }
        return 0;
    }

    // ---- calls

    static synchronized int invite(Call obj, int accId, String remoteUri, String callInfo, int callType) {
        Acc from = ACCOUNTS.get(accId);
        if (from == null) {
            return -1;
        }
        Cl call = newCall(accId, remoteUri, callType, false);
        call.obj = obj;
        Acc to = find(remoteUri);
        Log.i(TAG, "call " + call.id + ": " + from.uri + " invites " + remoteUri + " type " + callType);
        if (to != null) {
            Cl in = newCall(to.id, from.uri, callType, true);
            in.other = call;
            call.other = in;
            post(0, () -> upcall(to, "onNewCall", in.id, from.uri, callInfo, callType));
            post(RING_MS, () -> upcall(call, "onRing"));
        } else {
            // the far end rings, then answers
            post(RING_MS, () -> upcall(call, "onRing"));
            post(ANSWER_MS, () -> farEndAnswers(call.id));
        }
        return call.id;
    }

    private static synchronized void farEndAnswers(int callId) {
        Cl call = CALLS.get(callId);
        if (call == null) {
            return;
        }
        call.connected = true;
        Log.i(TAG, "call " + callId + ": far end answers");
        upcall(call, "onAccept");
        if (hasVideo(call.type)) {
            upcall(call, "onVideo");
        }
    }

    static synchronized int bind(Call obj, int callId) {
        Cl call = CALLS.get(callId);
        if (call == null) {
            return -1;
        }
        call.obj = obj;
        return 0;
    }

    static synchronized int accept(int callId, int callType) {
        Cl call = CALLS.get(callId);
        if (call == null || !call.incoming) {
            return -1;
        }
        call.connected = true;
        call.type = callType;
        Log.i(TAG, "call " + callId + ": accepted, type " + callType);
        if (call.grpid != null) {
            String uri = ACCOUNTS.get(call.accId).uri;
            post(0, () -> platform(p -> p.answered(call.grpid, uri)));
        }
        if (hasVideo(callType)) {
            post(0, () -> upcall(call, "onVideo"));
        }
        Cl other = call.other;
        if (other != null) {
            other.connected = true;
            post(0, () -> upcall(other, "onAccept"));
            if (hasVideo(callType)) {
                post(0, () -> upcall(other, "onVideo"));
            }
        }
        return 0;
    }

    static synchronized int hangup(int callId) {
        Cl call = CALLS.remove(callId);
        if (call == null) {
            return -1;
        }
        Log.i(TAG, "call " + callId + ": closed");
        Acc acc = ACCOUNTS.get(call.accId);
        if (call.grpid != null && acc != null) {
            post(0, () -> platform(p -> p.left(call.grpid, acc.uri)));
        }
        Cl other = call.other;
        if (other != null && CALLS.remove(other.id) != null) {
            Log.i(TAG, "call " + other.id + ": closed by the far end");
            post(0, () -> upcall(other, "onClose"));
        }
        return 0;
    }

    /** What a call does that has no far-end answer: logged, and kept in the call's state. */
    static synchronized int callOption(int callId, String what) {
        Cl call = CALLS.get(callId);
        if (call == null) {
            return -1;
        }
        Log.i(TAG, "call " + callId + ": " + what);
        return 0;
    }

    // ---- the far ends (the runner's steps and the REST platform stand-in)

    /** A far end calls the account registered here as to (or the latest account): returns the call id. */
    public static synchronized int ring(String to, String fromUri, String callInfo, int callType) {
        Acc acc = to == null ? latest() : find(to);
        if (acc == null) {
            Log.w(TAG, "no account for " + to);
            return -1;
        }
        Cl call = newCall(acc.id, fromUri, callType, true);
        Log.i(TAG, "call " + call.id + ": " + fromUri + " calls " + acc.uri + " type " + callType);
        post(0, () -> upcall(acc, "onNewCall", call.id, fromUri, callInfo, callType));
        return call.id;
    }

    /** A far end sends an IM to the account registered here as to (or the latest account). */
    public static synchronized int im(String to, String fromUri, String type, String msg) {
        Acc acc = to == null ? latest() : find(to);
        if (acc == null) {
            Log.w(TAG, "no account for " + to);
            return -1;
        }
        Log.i(TAG, "IM " + fromUri + " -> " + acc.uri + ": " + msg);
        post(0, () -> upcall(acc, "OnReceiveIm", fromUri, type, msg));
        return 0;
    }

    /** The far ends hang up every call (or those of group grpid): each side here gets onClose. */
    public static synchronized int bye(String grpid) {
        int n = 0;
        for (Cl call : new ArrayList<>(CALLS.values())) {
            if (call.other == null && (grpid == null || grpid.equals(call.grpid))) {
                CALLS.remove(call.id);
                Log.i(TAG, "call " + call.id + ": closed by the far end");
                post(0, () -> upcall(call, "onClose"));
                n++;
            }
        }
        return n;
    }

    /**
     * The platform calls a member of a group (infos: grpid, grptype, grpinviter, uri, kgrpname):
     * the member's account gets onNewCallEx. A group above type 9 carries video.
     */
    public static synchronized int groupRing(String member, String infos) {
        Acc acc = find(member);
        if (acc == null) {
            Log.w(TAG, "group call: no account for " + member);
            return -1;
        }
        JSONObject json;
        try {
            json = new JSONObject(infos);
        } catch (JSONException e) {
            return -1;
        }
        int type = json.optInt("grptype") > 9 ? Call.CT_AudioVideo : Call.CT_Audio;
        Cl call = newCall(acc.id, json.optString("uri"), type, true);
        call.grpid = json.optString("grpid");
        Log.i(TAG, "call " + call.id + ": group " + call.grpid + " calls " + acc.uri);
        post(0, () -> upcall(acc, "onNewCallEx", call.id, infos, type));
        return call.id;
    }

    /** The platform ends a member's group call (member null: every member's, the group closed). */
    public static synchronized int groupDrop(String member, String grpid) {
        Acc acc = member == null ? null : find(member);
        if (member != null && acc == null) {
            return 0;
        }
        int n = 0;
        for (Cl call : new ArrayList<>(CALLS.values())) {
            if (grpid.equals(call.grpid) && (acc == null || call.accId == acc.id)) {
                CALLS.remove(call.id);
                Log.i(TAG, "call " + call.id + ": group " + grpid + " ends");
                post(0, () -> upcall(call, "onClose"));
                n++;
            }
        }
        return n;
    }

    /** The platform's notice to a member (onNotifyMsg): group members changed, kicked, ... */
    public static synchronized int notifyMsg(String member, String msg) {
        Acc acc = find(member);
        if (acc == null) {
            return -1;
        }
        post(0, () -> upcall(acc, "onNotifyMsg", acc.id, msg));
        return 0;
    }

    // ---- helpers

    /** Tells the REST platform stand-in, when it runs, what a member did in a group call. */
    private static void platform(java.util.function.Consumer<standin.RestPlatform> told) {
        standin.RestPlatform p = standin.RestPlatform.current();
        if (p != null) {
            told.accept(p);
        }
    }

    private static Cl newCall(int accId, String peer, int type, boolean incoming) {
        Cl call = new Cl();
        call.id = nextId++;
        call.accId = accId;
        call.peer = peer;
        call.type = type;
        call.incoming = incoming;
        CALLS.put(call.id, call);
        return call;
    }

    private static boolean hasVideo(int type) {
        return (type & Call.CT_Video) != 0;
    }

    private static Acc latest() {
        Acc last = null;
        for (Acc acc : ACCOUNTS.values()) {
            last = acc;
        }
        return last;
    }

    /**
     * The account a uri or an id names: the uri "<sip:user@host;...>" or the bare id, either with
     * its terminal type as the last segment (…~Phone, …~Any) or without; or an app user name.
     */
    static Acc find(String target) {
        String id = target;
        if (id.startsWith("<sip:")) {
            id = id.substring(5);
        }
        if (id.startsWith("sip:")) {
            id = id.substring(4);
        }
        if (id.indexOf('@') > 0) {
            id = id.substring(0, id.indexOf('@'));
        }
        Acc found = null;
        for (Acc acc : ACCOUNTS.values()) {
            String base = base(acc.uri);
            if (id.equals(acc.uri) || id.equals(base) || base(id).equals(base) || userOf(acc.uri).equals(id)) {
                found = acc; // the latest registration wins
            }
        }
        return found;
    }

    /** The id without its last segment (the terminal type). */
    private static String base(String id) {
        for (int i = id.length() - 1; i > 0; i--) {
            if (!Character.isLetterOrDigit(id.charAt(i))) {
                return id.substring(0, i);
            }
        }
        return id;
    }

    /** The app user name in an id "<appid>-<user><sep><app>...". */
    private static String userOf(String id) {
        int start = id.indexOf('-') + 1;
        int end = start;
        while (end < id.length() && (Character.isLetterOrDigit(id.charAt(end)) || id.charAt(end) == '_' || id.charAt(end) == '.')) {
            end++;
        }
        return id.substring(start, end);
    }

    private static void post(long delayMs, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    private static void upcall(Acc acc, String name, Object... args) {
        synchronized (SipEngine.class) {
            if (ACCOUNTS.get(acc.id) != acc || acc.obj.getObjID() != acc.id) {
                return;
            }
        }
        invoke(Account.class, acc.obj, name, args);
    }

    private static void upcall(Cl call, String name, Object... args) {
        // only to a Java call that is still attached
        if (call.obj == null || call.obj.getObjID() != call.id) {
            return;
        }
        invoke(Call.class, call.obj, name, args);
    }

    private static void invoke(Class<? extends JniObj> type, Object target, String name, Object... args) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e.getCause() != null ? e.getCause() : e);
                }
                return;
            }
        }
        throw new IllegalStateException("no upcall " + name);
    }
}
