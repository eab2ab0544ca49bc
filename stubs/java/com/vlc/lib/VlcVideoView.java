// Stand-in for the VLC player library's video view (com.vlc.lib): libvlc is native Android code
// that can't load here. This player opens the media's rtsp:// address with a one-request handshake
// ("PLAY <url> RTSP/1.0"; the answer names the raw rgb24 frames that follow: width, height, fps),
// buffers network-caching ms of frames, then shows each frame. It fires the listener's events on
// the main thread as a player does: init, buffering %, playing/paused, end of stream, errors.
package com.vlc.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.vlc.lib.listener.MediaListenerEvent;

import org.videolan.libvlc.Media;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VlcVideoView extends View {

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaListenerEvent listener;
    private Media media;
    private boolean clearVideoTrackCache;
    private Session session;
    private boolean playing;
    private boolean paused;
    private Bitmap frame;

    public VlcVideoView(Context context) {
        super(context);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(MediaListenerEvent listener) {
        this.listener = listener;
    }

    /** Whether a new media clears the last frame of the one before. */
    public void setClearVideoTrackCache(boolean clear) {
        this.clearVideoTrackCache = clear;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void startPlay() {
        close();
        if (clearVideoTrackCache) {
            frame = null;
            invalidate();
        }
        session = new Session(media);
        session.start();
    }

    public void start() {
        if (session != null && playing && paused) {
            paused = false;
            fire(session, () -> listener.eventPlay(true));
        } else if (session == null && media != null) {
            startPlay();
        }
    }

    public void pause() {
        if (session != null && playing && !paused) {
            paused = true;
            fire(session, () -> listener.eventPlay(false));
        }
    }

    /** Stops and lets go of the media; no event follows. */
    public void onStop() {
        close();
        listener = null;
    }

    /** The frame on show, or null when none has been shown yet. */
    public Bitmap takeSnapshot() {
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (frame != null) {
            // Fit the frame into the view, keeping its aspect.
            float scale = Math.min(getWidth() / (float) frame.getWidth(), getHeight() / (float) frame.getHeight());
            int w = Math.round(frame.getWidth() * scale);
            int h = Math.round(frame.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(frame, null, new Rect(left, top, left + w, top + h), null);
        }
    }

    private void close() {
        if (session != null) {
            session.close();
            session = null;
        }
        playing = false;
        paused = false;
    }

    /** Runs an event on the main thread, unless its session has ended meanwhile. */
    private void fire(Session from, Runnable event) {
        main.post(() -> {
            if (session == from && listener != null) {
                event.run();
            }
        });
    }

    private final class Session extends Thread {
        private final Media media;
        private volatile Socket socket;
        private volatile boolean closed;

        Session(Media media) {
            super("vlc-player");
            setDaemon(true);
            this.media = media;
        }

        void close() {
            closed = true;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            int frames = 0;
            try {
                Uri uri = media.getUri();
                if (uri.getHost() == null) {
                    throw new IOException("cannot open " + uri);
                }
                socket = new Socket();
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 3000);
                // Only one PLAY request goes out here, and the raw rgb24 frames are then read back
                // over the same connection. libvlc instead runs the usual RTSP exchange (DESCRIBE
                // and SETUP before PLAY) and decodes compressed media that arrives over RTP.
                socket.getOutputStream().write(("PLAY " + uri + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                String status = readLine(in);
                StringBuilder headers = new StringBuilder();
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    headers.append(line).append('\n');
                }
                if (!status.matches("RTSP/1\\.0 200 .*")) {
                    throw new IOException(status);
                }
                int width = header(headers, "width");
                int height = header(headers, "height");
                int fps = header(headers, "fps");
                fire(this, () -> listener.eventPlayInit(true));

                String caching = media.option("network-caching");
                int cache = Math.max(1, (caching == null ? 0 : Integer.parseInt(caching.trim())) * fps / 1000);
                byte[] rgb = new byte[width * height * 3];
                while (!closed) {
                    in.readFully(rgb);
                    frames++;
                    if (frames <= cache) {
                        int cached = frames;
                        fire(this, () -> listener.eventBuffing(cached, cached * 100f / cache));
                    }
                    if (frames == cache) {
                        fire(this, () -> {
                            playing = true;
                            listener.eventPlay(true);
                        });
                    }
                    if (frames >= cache) {
                        show(toPixels(rgb), width, height, frames * 1000L / fps);
                    }
                }
            } catch (IOException | RuntimeException e) {
                if (e instanceof EOFException && frames > 0) {
                    // The stream ended.
                    fire(this, () -> {
                        playing = false;
                        listener.eventStop(false);
                    });
                } else if (!closed) {
                    boolean init = frames == 0;
                    fire(this, () -> {
                        playing = false;
                        listener.eventError(1, init);
                    });
                }
            } finally {
                close();
            }
        }

        private void show(int[] pixels, int width, int height, long time) {
            fire(this, () -> {
                if (!paused) {
                    frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                    invalidate();
                    listener.eventTimeChanged(time);
                }
            });
        }
    }

    private static int[] toPixels(byte[] rgb) {
        int[] pixels = new int[rgb.length / 3];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | (rgb[3 * i] & 0xff) << 16 | (rgb[3 * i + 1] & 0xff) << 8 | (rgb[3 * i + 2] & 0xff);
        }
        return pixels;
    }

    private static int header(CharSequence headers, String name) throws IOException {
        Matcher m = Pattern.compile("\\b" + name + "=(\\d+)").matcher(headers);
        if (!m.find()) {
            throw new IOException("no " + name + " in the answer");
        }
        return Integer.parseInt(m.group(1));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }
}
