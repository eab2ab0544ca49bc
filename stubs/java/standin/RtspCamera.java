// Stand-in for an RTSP camera on the network, on 127.0.0.1: answers "PLAY <url> RTSP/1.0" for the
// stream named by the url's last path segment with "RTSP/1.0 200 OK" and raw rgb24 frames (a
// colour gradient with a bar that moves one step a frame) at FPS frames a second: "live" until the
// player hangs up, "clip" for 3 seconds; other names get "404 Not Found".
package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RtspCamera implements Closeable {

    public static final int WIDTH = 160;
    public static final int HEIGHT = 90;
    public static final int FPS = 10;

    private final ServerSocket server;

    public RtspCamera() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread serve = new Thread(() -> serve(client), "rtsp-camera-stream");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "rtsp-camera");
        accept.setDaemon(true);
        accept.start();
    }

    /** The camera's address, without a stream name. */
    public String url() {
        return "rtsp://127.0.0.1:" + server.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String request = in.readLine();
            while (true) {
                String line = in.readLine();
                if (line == null || line.isEmpty()) {
                    break;
                }
            }
            OutputStream out = s.getOutputStream();
            String[] parts = request == null ? new String[0] : request.split(" ");
            String name = parts.length < 2 ? "" : parts[1].substring(parts[1].lastIndexOf('/') + 1);
            int frames = name.equals("live") ? Integer.MAX_VALUE : name.equals("clip") ? 3 * FPS : -1;
            if (!"PLAY".equals(parts.length > 0 ? parts[0] : null) || frames < 0) {
                out.write("RTSP/1.0 404 Not Found\r\nCSeq: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.write(("RTSP/1.0 200 OK\r\nCSeq: 1\r\nContent-Type: video/raw; format=rgb24; width=" + WIDTH
                    + "; height=" + HEIGHT + "; fps=" + FPS + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            byte[] rgb = new byte[WIDTH * HEIGHT * 3];
            for (int n = 0; n < frames; n++) {
                for (int y = 0; y < HEIGHT; y++) {
                    for (int x = 0; x < WIDTH; x++) {
                        int i = 3 * (y * WIDTH + x);
                        boolean bar = Math.abs(x - (n * 4) % WIDTH) < 6;
                        rgb[i] = (byte) (bar ? 255 : x * 255 / WIDTH);
                        rgb[i + 1] = (byte) (bar ? 255 : y * 255 / HEIGHT);
                        rgb[i + 2] = (byte) (bar ? 255 : 128);
                    }
                }
                out.write(rgb);
                out.flush();
                Thread.sleep(1000 / FPS);
            }
        } catch (IOException | InterruptedException e) {
            // the player hung up
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
