/*
 * Wraps one DatagramSocket for a page module: startUDPSocket binds it and starts a receive thread,
 * sendMessage sends from a cached thread pool, and setReceiveDataListener chooses which callback
 * gets incoming datagrams. client and receiveContext are shared between the main thread and worker
 * threads without locking. Receive and send results are posted through a main-looper Handler so
 * page callbacks run on the main thread, while startUDPSocket reports on its caller's thread.
 */
package com.dorrobex.udpsocket.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrobex.udpsocket.utils.LogUtil;
import com.dorrobex.udpsocket.utils.ModuleUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One UDP socket for the page: bound on a port, it receives on its own thread and sends from a
 * pool; every result reaches the page on the main thread.
 */
public class UDPSocket {

    /**
     * Datagrams longer than this are cut to 1024 bytes by the receive.
     */
    private static final int BUFFER_LENGTH = 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mThreadPool = Executors.newCachedThreadPool();
    private DatagramSocket client;
    private Thread clientThread;
    private UZModuleContext receiveContext;

    public UDPSocket(Context context) {
    }

    public void startUDPSocket(int port, UZModuleContext moduleContext) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        try {
            // Port 0 binds any free port; the reply's port then comes from getLocalPort.
            client = new DatagramSocket(port);
        } catch (IOException e) {
            LogUtil.loge("startUDPSocket: " + e);
            result.put("status", false);
            result.put("msg", String.valueOf(e.getMessage()));
            ModuleUtil.errorResult(moduleContext, result);
            // On failure no thread starts and client keeps whatever value it had before.
            return;
        }
        // The thread gets this socket rather than the field, so a later start that replaces client
        // does not switch the running loop.
        final DatagramSocket socket = client;
        clientThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(socket);
            }
        }, "UDPSocket-" + port);
        clientThread.start();
        result.put("status", true);
        result.put("port", socket.getLocalPort());
        ModuleUtil.successResult(moduleContext, result);
    }

    private void receive(DatagramSocket socket) {
        byte[] buffer = new byte[BUFFER_LENGTH];
        // Loops until the socket is closed; a receive that throws, as closing the socket makes it
        // do, also ends the thread.
        while (!socket.isClosed()) {
            // The buffer is reused for every packet, so its bytes are turned into a String before
            // the next receive overwrites them.
            DatagramPacket packet = new DatagramPacket(buffer, BUFFER_LENGTH);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                LogUtil.logd("receive ended: " + e.getMessage());
                return;
            }
            final LinkedHashMap<String, Object> result = new LinkedHashMap<>();
            // Decodes only the received length as UTF-8, e.g. a 5-byte ASCII packet gives a
            // 5-character string.
            result.put("data", new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            result.put("IP", packet.getAddress().getHostAddress());
            result.put("port", packet.getPort());
            LogUtil.logd("received " + result);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Packets that arrive while no listener is set are dropped; the check happens
                    // when the post runs.
                    if (receiveContext != null) {
                        ModuleUtil.successResult(receiveContext, result);
                    }
                }
            });
        }
    }

    public void sendMessage(final int port, final String ip, final String data, final UZModuleContext moduleContext) {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, Object> result = new LinkedHashMap<>();
                try {
                    // Uses the bound socket when there is one, so the datagram leaves from its
                    // port; otherwise a temporary socket is opened and closed after the send.
                    DatagramSocket socket = client != null ? client : new DatagramSocket();
                    byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(ip), port));
                    if (socket != client) {
                        socket.close();
                    }
                    result.put("status", true);
                } catch (IOException | IllegalArgumentException e) {
                    LogUtil.loge("sendMessage: " + e);
                    result.put("status", false);
                    result.put("msg", String.valueOf(e.getMessage()));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The status put above picks the success or error callback.
                        if ((Boolean) result.get("status")) {
                            ModuleUtil.successResult(moduleContext, result);
                        } else {
                            ModuleUtil.errorResult(moduleContext, result);
                        }
                    }
                });
            }
        });
    }

    public void setReceiveDataListener(UZModuleContext moduleContext) {
        // A later call replaces the listener, so only the latest callback gets datagrams.
        receiveContext = moduleContext;
    }
}
