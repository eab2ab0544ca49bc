/*
 * Drives the app under Robolectric from a text script: each line that is not blank and does not
 * start with # is one step, either a command named in COMMANDS or a module.method call with JSON
 * parameters. The constructor sets up the host activity and the web view that modules are built
 * with, runs Starts.atStart, and idles. run then expands ${name} from vars and passes each line to
 * step. After every step, idle runs the main looper and pump acts as the system: it starts and
 * stops services, launches activities the top activity started, and finishes those marked
 * finishing while handing results back, repeating while a pass changes something. Module instances
 * are created on first use and then reused; activities is a back stack whose first entry is the
 * host.
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does the web-view engine's part for the modules, and the host's part for what Android would do
 * meanwhile: one module instance per name, each line of a calls file one step.
 */
public class Engine {

    /** One line's step: the word that starts the line, and what follows it. */
    public interface Command {
        void run(Engine engine, String argument) throws Exception;
    }

    /** Module names the page uses, and their classes. */
    public static final Map<String, String> MODULES = new LinkedHashMap<>();
    /** The steps that a calls file may name, beside a module call. */
    public static final Map<String, Command> COMMANDS = new HashMap<>();

    static {
        // Keys are the name before the dot in a module step; values are class names loaded by
        // reflection in module().
        MODULES.put("UDPSocketModule", "com.dorrobex.udpsocket.UDPSocketModule");
        MODULES.put("YLAPIModule", "org.zenribex.loope.YLAPIModule");
        MODULES.put("RtspModule", "com.dorrobex.rtsp.RtspModule");
        MODULES.put("prirovoAPI", "com.prirovo.rtcsdk.prirovoAPI");
        // wait takes milliseconds, for example "wait 500".
        COMMANDS.put("wait", (engine, arg) -> engine.waitFor(Long.parseLong(arg.trim())));
        COMMANDS.put("tap", (engine, arg) -> engine.tap(arg.trim()));
        COMMANDS.put("back", (engine, arg) -> engine.back());
        COMMANDS.put("home", (engine, arg) -> engine.home());
        COMMANDS.put("shot", (engine, arg) -> engine.shot(arg.trim()));
        // echo prints the argument as it stands after ${} expansion.
        COMMANDS.put("echo", (engine, arg) -> engine.out.println(arg));
    }

    /**
     * waitFor sleeps and advances the looper in slices of this size, so virtual time moves in
     * multiples of 10 ms and by at least 10 ms.
     */
    private static final long SLICE_MS = 10;

    /**
     * Receives the output of every step and also Robolectric's log, through ShadowLog.stream.
     */
    public final PrintStream out;
    public final Application app;
    /** Values that a calls file reads as ${name}, such as the addresses of the stand-in servers. */
    public final Map<String, String> vars = new HashMap<>();

    /**
     * One instance per module name; every instance is built with the same webView.
     */
    private final Map<String, UZModule> modules = new HashMap<>();
    /**
     * Back stack: index 0 is the host activity and the last entry is the top one. pump never
     * finishes index 0.
     */
    private final List<Running> activities = new ArrayList<>();
    /**
     * One controller per resolved component, so repeated starts reach the same service.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final UZWebView webView;

    /** A launched activity, with what started it. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        /**
         * caller and requestCode are kept so that the finishing activity's result can be handed
         * back to the caller.
         */
        final Activity caller;
        final Intent intent;
        final int requestCode;

        Running(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public Engine(PrintStream out) throws Exception {
        this.out = out;
        ShadowLog.stream = out;
        ShadowAlarmManager.setAutoSchedule(true);
        app = RuntimeEnvironment.getApplication();
        ActivityController<UZAppActivity> host = Robolectric.buildActivity(UZAppActivity.class).setup();
        // The host has no caller and a request code of -1, so it is never given a result.
        activities.add(new Running(host, null, null, -1));
        File widget = new File(app.getFilesDir(), "widget");
        widget.mkdirs();
        webView = new UZWebView(host.get(), widget);
        // Start hooks run once the host and the web view exist; the idle that follows lets
        // whatever they posted run.
        Starts.atStart(this);
        idle();
    }

    public UZAppActivity host() {
        // Always the first stack entry, which the constructor made a UZAppActivity.
        return (UZAppActivity) activities.get(0).controller.get();
    }

    public Activity top() {
        return activities.get(activities.size() - 1).controller.get();
    }

    public void runFile(String path) throws Exception {
        run(Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
    }

    public void run(List<String> lines) throws Exception {
        for (String line : lines) {
            // Lines are trimmed before the blank and # checks, so indented comments are skipped
            // too.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Variables are expanded before the line is split, so ${name} may appear in the step
            // word as well as in its argument.
            step(expand(line));
        }
    }

    /** Runs one line of a calls file. */
    public void step(String line) throws Exception {
        // Splits at the first space. For example, "UDPSocketModule.send {\"a\":1}" gives the word
        // UDPSocketModule.send and the JSON argument.
        int space = line.indexOf(' ');
        String word = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1);
        // A command name is checked before the dotted module form, so a command wins over a module
        // call with the same word.
        Command command = COMMANDS.get(word);
        if (command != null) {
            command.run(this, arg);
        } else if (word.contains(".")) {
            // Splits at the first dot into module and method.
            call(word.substring(0, word.indexOf('.')), word.substring(word.indexOf('.') + 1), arg);
        } else {
            throw new IllegalArgumentException("unknown step: " + line);
        }
        // Idles after every successful step so that work it posted runs before the next line; a
        // step that throws skips this.
        idle();
    }

    private String expand(String line) {
        // Matches ${word-characters}. An unknown name throws rather than being left as text.
        Matcher m = Pattern.compile("\\$\\{(\\w+)}").matcher(line);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = vars.get(m.group(1));
            if (value == null) {
                throw new IllegalArgumentException("no value for ${" + m.group(1) + "}");
            }
            // quoteReplacement makes $ and \ in a value literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Calls jsmethod_<method> of the named module, as a page's call would. */
    public void call(String module, String method, String json) throws Exception {
        UZModule instance = module(module);
        // An empty argument becomes an empty JSONObject.
        JSONObject params = json.trim().isEmpty() ? new JSONObject() : new JSONObject(json);
        // Each callback prints one line, such as "Module.method success <result>"; the third
        // argument is not used.
        UZModuleContext context = new UZModuleContext(params, (success, result, delete) ->
                out.println(module + "." + method + " " + (success ? "success" : "error") + " " + result));
        // Looks up a public jsmethod_<method>(UZModuleContext); if there is none, getMethod throws
        // NoSuchMethodException.
        instance.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(instance, context);
    }

    public UZModule module(String name) throws Exception {
        UZModule instance = modules.get(name);
        if (instance == null) {
            String className = MODULES.get(name);
            if (className == null) {
                throw new IllegalArgumentException("unknown module: " + name);
            }
            // Needs a public constructor that takes a UZWebView.
            instance = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(name, instance);
        }
        return instance;
    }

    /** Runs the main looper for ms milliseconds, real and virtual time alike, doing the host's part. */
    public void waitFor(long ms) throws Exception {
        // The end comes from the real clock; the do-while runs at least one slice, even for 0 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            // Both sleeps in real time and advances virtual time, so other threads get to run and
            // main-looper timers become due.
            Thread.sleep(SLICE_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE_MS));
            pump();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs what is due now on the main looper, and the host's part. */
    public void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        pump();
    }

    /** Does what Android would: starts services and activities, hands results back. */
    private void pump() throws Exception {
        // Repeats while a pass starts a service, launches an activity or finishes one, since each
        // of these can trigger more.
        boolean more = true;
        while (more) {
            more = false;
            Intent service;
            // Each started intent is run through startService, creating the service on first use.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                more = true;
            }
            // A stop for an unresolved or unknown service is ignored.
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                ComponentName name = resolveService(service);
                ServiceController<? extends Service> controller = name == null ? null : services.remove(name);
                if (controller != null) {
                    controller.destroy();
                }
            }
            // Iterates over a copy because entries are removed during the loop; services that
            // stopped themselves are destroyed.
            for (Map.Entry<ComponentName, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
                if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                    services.remove(e.getKey());
                    e.getValue().destroy();
                }
            }
            ShadowActivity.IntentForResult started;
            // Reads the queue of the current top activity. After a launch the top changes, so the
            // next round reads the new activity's queue.
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                // Also takes the same start off the application's started-activity queue.
                shadowOf(app).getNextStartedActivity();
                launch(started.intent, started.requestCode);
                more = true;
            }
            // Walks from the top down to index 1, so the host is never finished here.
            for (int i = activities.size() - 1; i > 0; i--) {
                Running r = activities.get(i);
                if (r.controller.get().isFinishing()) {
                    finish(r);
                    more = true;
                }
            }
            // Runs what the lifecycle calls posted before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ComponentName resolveService(Intent intent) {
        // An explicit component wins; otherwise the package manager resolves the intent, giving
        // null if nothing matches.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName name = resolveService(intent);
        // An unresolved intent is only reported, not started.
        if (name == null) {
            out.println("host: no service for " + intent);
            return;
        }
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
            services.put(name, controller);
        }
        // The start id passed is the current number of known services.
        controller.withIntent(intent).startCommand(0, services.size());
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) throws Exception {
        ComponentName name = intent.getComponent();
        // Only activities in the app's own package are built; unresolved or foreign intents are
        // only reported as "host: opens".
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
                out.println("host: opens " + intent);
                return;
            }
            name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        } else if (!name.getPackageName().equals(app.getPackageName())) {
            out.println("host: opens " + intent);
            return;
        }
        Activity caller = top();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name.getClassName());
        // Follows Android's order: the previous top is paused, the new activity is created through
        // resumed, and only then is the previous one stopped.
        ActivityController<? extends Activity> prev = activities.get(activities.size() - 1).controller;
        prev.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(new Running(controller, caller, intent, requestCode));
        prev.stop();
        out.println("host: started " + type.getSimpleName());
    }

    private void finish(Running r) {
        // Works for any stack position. The activity below is restarted and resumed only when r
        // was on top.
        int index = activities.indexOf(r);
        boolean wasTop = index == activities.size() - 1;
        r.controller.pause();
        activities.remove(r);
        ActivityController<? extends Activity> below = activities.get(activities.size() - 1).controller;
        if (wasTop) {
            below.restart();
        }
        // A result is delivered only if r was started for a result (request code >= 0) and its
        // caller is still on the stack.
        if (r.requestCode >= 0 && activities.stream().anyMatch(a -> a.controller.get() == r.caller)) {
            ShadowActivity finished = shadowOf(r.controller.get());
            shadowOf(r.caller).receiveResult(r.intent, finished.getResultCode(), finished.getResultIntent());
        }
        // As Android does: the result comes before onResume, and one that finished on it is not resumed.
        if (wasTop && !below.get().isFinishing()) {
            below.resume();
        }
        // stop and destroy come after the result and resume, matching the order Android uses.
        r.controller.stop().destroy();
        out.println("host: finished " + r.controller.get().getClass().getSimpleName());
    }

    /** Taps the view that shows the word, on the dialog in front or else the top activity. */
    public void tap(String word) throws Exception {
        // A showing dialog takes precedence over the top activity.
        View root = frontView();
        View view = find(root, word);
        if (view == null) {
            throw new IllegalStateException("no view shows \"" + word + "\"");
        }
        view.performClick();
        out.println("host: tapped " + word);
    }

    private View frontView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private static View find(View view, String word) {
        // Invisible and gone views, along with everything inside them, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches on a substring of a TextView's text, or of any other view's content description.
        // The search is depth-first, in child order, and stops at the first match.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.toString().contains(word)) {
            View clickable = view;
            // Climbs to the nearest clickable ancestor; if there is none, the matching view itself
            // is clicked.
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses back on the top activity. */
    public void back() {
        // The printed name is still that of the pressed activity, because pump removes a finishing
        // activity only during the idle after the step.
        top().onBackPressed();
        out.println("host: back on " + top().getClass().getSimpleName());
    }

    /** Presses home: the top activity is left by the user and goes to the background. */
    public void home() {
        Running r = activities.get(activities.size() - 1);
        // The system tells the app's receivers that its dialogs close for the home key.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The activity stays on the stack, stopped; none of the steps shown here resumes it again.
        r.controller.userLeaving().pause().stop();
        out.println("host: home from " + r.controller.get().getClass().getSimpleName());
    }

    /** Saves what the front window shows as a PNG. */
    public void shot(String path) throws Exception {
        View root = frontView();
        // A root that has not been laid out gets 480x800.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measuring and laying out at that size gives the views sizes before they are drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.println("host: saved " + file.getPath());
    }
}
