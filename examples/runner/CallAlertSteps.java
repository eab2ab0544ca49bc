package runner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CommunityServer;

/**
 * The call alert's and answer screens' host part: the community server stand-in (${pollurl}: the
 * URL a page hands over for polling), MediaPlayer that knows the app's raw sounds as a device
 * would (their length read from the files), a vibrator, and the steps `ring <json>` (a door unit
 * rings a user, see CommunityServer.ring), `ringoff <userid>` (the door unit hangs up), `community
 * <userid>` (what the server holds for the user), `ringer` (what the players and the vibrator are
 * doing), `brand <name>` (the device's maker, as Build.BRAND) and `permissions` (what the page's
 * activity last asked for).
 */
final class CallAlertSteps {

    private static final List<MediaPlayer> PLAYERS = new ArrayList<>();

    private CallAlertSteps() {
    }

    static void start(Engine engine) throws Exception {
        CommunityServer server = new CommunityServer();
        engine.vars.put("pollurl", server.pollUrl());
        PLAYERS.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> rawSound(engine.app, source));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(player));
        Vibrator vibrator = (Vibrator) engine.app.getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).setHasVibrator(true);

        Engine.COMMANDS.put("ring", (e, arg) -> e.out.println("community: ringing, session " + server.ring(new JSONObject(arg))));
        Engine.COMMANDS.put("ringoff", (e, arg) -> server.hangUp(arg.trim()));
        Engine.COMMANDS.put("community", (e, arg) -> e.out.println("community: " + server.report(arg.trim())));
        Engine.COMMANDS.put("brand", (e, arg) -> {
            ShadowBuild.setBrand(arg.trim());
            e.out.println("host: brand " + android.os.Build.BRAND);
        });
        Engine.COMMANDS.put("permissions", (e, arg) -> {
            ShadowActivity.PermissionsRequest request = shadowOf(e.host()).getLastRequestedPermission();
            e.out.println("host: permissions asked for" + (request == null ? " none"
                    : " (request " + request.requestCode + "): " + String.join(", ", request.requestedPermissions)));
        });
        Engine.COMMANDS.put("ringer", (e, arg) -> {
            for (MediaPlayer player : PLAYERS) {
                ShadowMediaPlayer p = shadowOf(player);
                e.out.println("host: player " + p.getState() + ", " + p.getDurationRaw() + " ms, at " + p.getCurrentPositionRaw()
                        + " ms, looping " + player.isLooping());
            }
            e.out.println("host: vibrator " + (shadowOf(vibrator).isVibrating() ? "vibrating" : "still")
                    + ", pattern " + Arrays.toString(shadowOf(vibrator).getPattern()) + ", repeat " + shadowOf(vibrator).getRepeat());
        });
    }

    /** A raw resource of the app as a data source: its length from the WAV header, ready at once. */
    private static ShadowMediaPlayer.MediaInfo rawSound(Context app, DataSource source) {
        for (Field f : com.u12530610.kkw.R.raw.class.getFields()) {
            try {
                int id = f.getInt(null);
                if (!source.equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id))) {
                    continue;
                }
                try (InputStream in = app.getResources().openRawResource(id)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    ByteBuffer wav = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
                    // RIFF: chunks after the 12-byte header; "fmt " holds the byte rate at 8, "data" the samples.
                    int byteRate = 0;
                    for (int at = 12; at + 8 <= wav.limit(); at += 8 + wav.getInt(at + 4) + (wav.getInt(at + 4) & 1)) {
                        String tag = new String(bytes.toByteArray(), at, 4, java.nio.charset.StandardCharsets.US_ASCII);
                        if (tag.equals("fmt ")) {
                            byteRate = wav.getInt(at + 16);
                        } else if (tag.equals("data") && byteRate > 0) {
                            return new ShadowMediaPlayer.MediaInfo((int) (1000L * wav.getInt(at + 4) / byteRate), 0);
                        }
                    }
                    throw new IllegalStateException("not a WAV file");
                }
            } catch (Exception e) {
                throw new IllegalStateException("raw sound " + f.getName() + ": " + e, e);
            }
        }
        return null;
    }
}
