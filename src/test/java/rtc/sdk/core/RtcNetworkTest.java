/*
 * Feeds connectivity broadcasts to RtcNetwork while the shadowed ConnectivityManager holds a
 * different picture of wifi and mobile, then checks the type and status that land in RtcConst's
 * static fields. Each broadcast is followed by draining the main looper, so the receiver has run
 * before the assertion reads the statics.
 */
package rtc.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import rtc.sdk.common.RtcConst;

/** RtcNetwork: the network type and status a call's log reports while one of two networks changes. */
@RunWith(RobolectricTestRunner.class)
public class RtcNetworkTest {
    private static final int WIFI = ConnectivityManager.TYPE_WIFI, MOBILE = ConnectivityManager.TYPE_MOBILE;

    @Test
    public void aNetworkStillUpIsReported() {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        RtcNetwork network = new RtcNetwork();
        network.initCurrentNetwork(ctx);
        try {
            // wifi is up and mobile data goes down
            shadowOf(cm).setNetworkInfo(WIFI, info(WIFI, true));
            send(ctx, info(MOBILE, false));
            assertEquals(WIFI + " 1", RtcConst.networkType + " " + RtcConst.networkStatus);
            // wifi goes down and mobile data stays up
            shadowOf(cm).setNetworkInfo(WIFI, info(WIFI, false));
            shadowOf(cm).setNetworkInfo(MOBILE, info(MOBILE, true));
            // Now the broadcast names wifi as down, and the expectation moves to MOBILE, the one
            // network the shadow still reports as connected.
            send(ctx, info(WIFI, false));
            assertEquals(MOBILE + " 1", RtcConst.networkType + " " + RtcConst.networkStatus);
        } finally {
            // The network is released and both RtcConst statics are reset to -1 in finally,
            // because they are process-wide and would otherwise carry this test's last state into
            // the next one.
            network.release();
            RtcConst.networkType = -1;
            RtcConst.networkStatus = -1;
        }
    }

    private static NetworkInfo info(int type, boolean up) {
        // Keeps the detailed state and the coarse state in step, so an up network is CONNECTED in
        // both and a down one DISCONNECTED in both. The subtype is 0 and the network is marked
        // available.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static void send(Context ctx, NetworkInfo info) {
        // "networkInfo" is the key of ConnectivityManager.EXTRA_NETWORK_INFO, where a connectivity
        // receiver looks for the changed network.
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
        // Robolectric queues the broadcast on the main looper, so without idle() the receiver
        // would not have run when the assertion follows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
