/*
 * Answers network questions about this device from the Wi-Fi service: hotspot state, its own IPv4
 * address and the DHCP server's address. One instance per process, created on the first
 * getInstance call, holds the WifiManager of the application context, and later contexts passed in
 * are ignored.
 */
package com.dorrobex.udpsocket.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class WifiUtil {

    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        // The application context is used so the singleton holds no activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context);
        }
        return instance;
    }

    /** Whether this device is a Wi-Fi hotspot; the hidden framework call answers it. */
    public boolean isWifiApEnabled() {
        try {
            // Reflection failures and any exception from the call answer false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /** The device's own IPv4 address on its network, or null when it has none. */
    public String getLocalIPAddress() {
        // 0 means Wi-Fi has no address; then the first non-loopback IPv4 address on any interface
        // is returned instead.
        int ip = wifiManager.getConnectionInfo() == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        if (ip != 0) {
            return intToIp(ip);
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.loge("getLocalIPAddress: " + e);
        }
        return null;
    }

    /** The address of the Wi-Fi network's DHCP server. */
    public String getServerIPAddress() {
        // Without DHCP info the address prints as 0.0.0.0.
        return intToIp(wifiManager.getDhcpInfo() == null ? 0 : wifiManager.getDhcpInfo().serverAddress);
    }

    private static String intToIp(int ip) {
        // The int holds the first octet in its low byte, so 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
