/*
 * Registers host-side steps in Engine.COMMANDS for push delivery, the notifications the app posts,
 * screen and broadcast events, bound services and wake locks, and starts the app's delegate. Each
 * step reads state through Robolectric shadows of the app's system services and prints a "host:"
 * or "push:" line to the engine's output. push and keepAlive only register lambdas, so they must
 * run before a calls file names those steps. delegate reads the engine app's package name and
 * label. The services and field helpers reach the app's classes by reflection and yield an empty
 * list or null when those are absent.
 */
package runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import com.alibaba.sdk.android.push.PushChannel;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Push and keep-alive, the host's part: the engine's call of the ApplicationDelegate at start, and
 * the steps `push <json>` (the push server sends to this device, see PushChannel.deliver),
 * `notifications`, `notification click|dismiss <word>`, `screen off|on`, `broadcast <receiver
 * class or action>`, `bound` (the service connections) and `wakelock`.
 */
final class PushSteps {

    private PushSteps() {
    }

    /**
     * Each step reads the NotificationManager's active list at the moment it runs, not when it was
     * registered.
     */
    static void push() {
        // Whatever deliver returns is printed as is after "push: ".
        Engine.COMMANDS.put("push", (e, arg) -> e.out.println("push: " + PushChannel.get().deliver(arg)));
        Engine.COMMANDS.put("notifications", (e, arg) -> {
            for (StatusBarNotification n : manager(e).getActiveNotifications()) {
                e.out.println("host: notification " + describe(n.getNotification()));
            }
        });
        Engine.COMMANDS.put("notification", (e, arg) -> {
            // Splits only at the first space, so "click Hello there" gives action "click" and word
            // "Hello there", while a bare "click" gives one element.
            String[] words = arg.trim().split(" ", 2);
            StatusBarNotification found = null;
            for (StatusBarNotification n : manager(e).getActiveNotifications()) {
                // Matching is a substring test on the describe text (channel, title and text), and
                // with several matches the last one in the active list wins.
                if (words.length > 1 && describe(n.getNotification()).contains(words[1])) {
                    found = n;
                }
            }
            // With no word given nothing can match, so the step fails with an empty word in its
            // message.
            if (found == null) {
                throw new IllegalStateException("no notification shows \"" + (words.length > 1 ? words[1] : "") + "\"");
            }
            Notification notification = found.getNotification();
            if ("click".equals(words[0])) {
                // Click sends the content intent first and removes the notification only when it
                // carries FLAG_AUTO_CANCEL, as the system does on a tap.
                notification.contentIntent.send();
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager(e).cancel(found.getTag(), found.getId());
                }
            } else if ("dismiss".equals(words[0])) {
                // Dismiss removes the notification first, then fires the delete intent when the
                // app set one.
                manager(e).cancel(found.getTag(), found.getId());
                if (notification.deleteIntent != null) {
                    notification.deleteIntent.send();
                }
            } else {
                throw new IllegalArgumentException("notification click|dismiss <word>");
            }
            // describe works on the Notification object kept above, so it still prints after the
            // cancel.
            e.out.println("host: " + words[0] + " on notification " + describe(notification));
        });
    }

    static void keepAlive() {
        Engine.COMMANDS.put("screen", (e, arg) -> {
            // Any argument other than "on", including an empty one, means off.
            boolean on = "on".equals(arg.trim());
            PowerManager power = (PowerManager) e.app.getSystemService(Context.POWER_SERVICE);
            // The shadow's interactive flag is set before the broadcast, so receivers that ask
            // PowerManager already see the new state.
            shadowOf(power).setIsInteractive(on);
            e.out.println("host: screen " + (on ? "on" : "off"));
            e.app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
            // Idling lets the broadcast's receivers run before the players are checked.
            e.idle();
            for (Service service : services()) {
                // Only services of this engine's application are reported.
                if (service.getApplication() != e.app) {
                    continue;
                }
                // Reads a field named mediaPlayer by reflection; a service without one yields null
                // and prints nothing.
                Object player = field(service, "mediaPlayer");
                if (player instanceof android.media.MediaPlayer) {
                    e.out.println("host: " + service.getClass().getSimpleName() + "'s silent player "
                            + (((android.media.MediaPlayer) player).isPlaying() ? "playing" : "paused"));
                }
            }
        });
        Engine.COMMANDS.put("broadcast", (e, arg) -> {
            String name = arg.trim();
            Intent intent;
            try {
                // The argument is first tried as a class name for an explicit intent to that
                // receiver; when no such class loads, it becomes the intent's action instead.
                intent = new Intent(e.app, Class.forName(name));
            } catch (ClassNotFoundException notAClass) {
                intent = new Intent(name);
            }
            e.app.sendBroadcast(intent);
            e.out.println("host: broadcast " + name);
        });
        Engine.COMMANDS.put("bound", (e, arg) -> {
            for (android.content.ServiceConnection c : shadowOf(e.app).getBoundServiceConnections()) {
                e.out.println("host: service bound by " + c.getClass().getName());
            }
        });
        Engine.COMMANDS.put("wakelock", (e, arg) -> {
            // Only the most recently created wake lock is reported, from the shadow's global
            // record.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            e.out.println(lock == null ? "host: no wake lock"
                    : "host: latest wake lock " + shadowOf(lock).getTag() + (lock.isHeld() ? " held" : " released"));
        });
    }

    /** The engine creates the app's ApplicationDelegate, named in its config, and calls it at start. */
    static void delegate(Engine engine) throws Exception {
        Class<?> type;
        try {
            // When the delegate class is not on the classpath, the step prints a line and returns
            // rather than failing the start.
            type = Class.forName("org.zenribex.loope.EasDelegate");
        } catch (ClassNotFoundException e) {
            engine.out.println("host: no application delegate");
            return;
        }
        AppInfo info = new AppInfo();
        // AppInfo gets the package name as appId and the application's label as appName.
        info.appId = engine.app.getPackageName();
        info.appName = String.valueOf(engine.app.getApplicationInfo().loadLabel(engine.app.getPackageManager()));
        ((ApplicationDelegate) type.getConstructor().newInstance()).onApplicationCreate(engine.app, info);
    }

    private static NotificationManager manager(Engine e) {
        return (NotificationManager) e.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String describe(Notification n) {
        // A missing title or text prints as "null", e.g. "[calls] null / Ringing".
        return "[" + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** The services the app keeps in its ServicesUtils list. */
    @SuppressWarnings("unchecked")
    private static List<Service> services() {
        try {
            // Reads the public static field named list; any reflective failure gives an empty
            // list, so the screen step then reports no players.
            return (List<Service>) Class.forName("org.zenribex.loope.service.ServicesUtils").getField("list").get(null);
        } catch (ReflectiveOperationException e) {
            return java.util.Collections.emptyList();
        }
    }

    private static Object field(Object target, String name) {
        try {
            // Looks only at fields declared on the runtime class itself, not inherited ones, and
            // answers null when the field is absent.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
