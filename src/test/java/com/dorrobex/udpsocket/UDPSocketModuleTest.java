/*
 * Runs the UDP socket module through Engine scripts and checks its printed replies. The first test
 * binds port 18282 and sends two datagrams to that same port over loopback. It then expects the
 * receive listener to report each datagram with its sender's address and port. The second test
 * holds port 18283 with its own socket so the module's bind fails, and it also sends to a host
 * name that cannot resolve.
 */
package com.dorrobex.udpsocket;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.util.Arrays;

import runner.Engine;

@RunWith(RobolectricTestRunner.class)
public class UDPSocketModuleTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private String run(String... lines) throws Exception {
        new Engine(new PrintStream(printed, true, "UTF-8")).run(Arrays.asList(lines));
        return printed.toString("UTF-8");
    }

    @Test
    public void bindsSendsAndReceivesOverLoopback() throws Exception {
        // The waits give each datagram time to arrive and be reported before the script goes on.
        String out = run(
                "UDPSocketModule.createAndBind {\"port\": 18282}",
                "UDPSocketModule.getAddress {}",
                "UDPSocketModule.addReceiveDataListener {}",
                "UDPSocketModule.sendData {\"IP\": \"127.0.0.1\", \"port\": 18282, \"data\": \"one\"}",
                "wait 300",
                "UDPSocketModule.sendData {\"IP\": \"127.0.0.1\", \"port\": 18282, \"data\": \"two\"}",
                "wait 300");
        assertTrue(out, out.contains("UDPSocketModule.createAndBind success {\"status\":true,\"port\":18282}"));
        // getAddress may return any dotted IPv4 address, so only its shape is matched. (?s) lets
        // .* cross the line breaks between replies.
        assertTrue(out, out.matches("(?s).*UDPSocketModule.getAddress success \\{\"status\":true,\"IP\":\"\\d+\\.\\d+\\.\\d+\\.\\d+\"}.*"));
        // A sender port of 18282 shows the datagram left from the bound socket itself.
        assertTrue(out, out.contains("UDPSocketModule.addReceiveDataListener success {\"data\":\"one\",\"IP\":\"127.0.0.1\",\"port\":18282}"));
        assertTrue(out, out.contains("UDPSocketModule.addReceiveDataListener success {\"data\":\"two\",\"IP\":\"127.0.0.1\",\"port\":18282}"));
    }

    @Test
    public void reportsAPortInUseAndABadAddress() throws Exception {
        // try-with-resources keeps the port taken for the whole script and frees it afterwards,
        // even if an assertion fails.
        try (DatagramSocket taken = new DatagramSocket(18283)) {
            // The .invalid domain never resolves, so sendData must report an error.
            String out = run(
                    "UDPSocketModule.createAndBind {\"port\": 18283}",
                    "UDPSocketModule.sendData {\"IP\": \"no.such.host.invalid\", \"port\": 9, \"data\": \"x\"}",
                    "wait 500");
            // Only the start of each error reply is matched, and the message text itself is not
            // pinned.
            assertTrue(out, out.contains("UDPSocketModule.createAndBind error {\"status\":false,\"msg\":"));
            assertTrue(out, out.contains("UDPSocketModule.sendData error {\"status\":false,\"msg\":"));
        }
    }
}
