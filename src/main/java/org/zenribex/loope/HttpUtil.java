/*
 * Sends HTTP POST requests over HttpURLConnection in two ways: post form-encodes a map and returns
 * the reply body to its caller, while requestPost queues a JSON body with extra headers and only
 * logs the reply. Both end in send, and both use the one single-thread executor, so queued
 * requestPost work and any post made from the main thread run one at a time in the order they were
 * handed in. Failures on either path are logged and become a null result, never an exception for
 * the caller.
 */
package org.zenribex.loope;

import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求：post 同步返回响应（在主线程调用时由后台线程发送并等待）；requestPost 由主线程发出命令，在后台线程依次发送
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final int TIMEOUT = 10000;
    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance and
     * therefore one sender queue.
     */
    private static HttpUtil instance;
    /** 命令按调用顺序发送 */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * 以表单提交 map，返回响应内容；失败时返回 null
     */
    public String post(final String url, final Map<String, String> map) {
        // On the main thread the same call is handed to sender; there the looper check fails, so
        // the recursion takes the network branch once, and the caller blocks on get() until it
        // ends, behind any requestPost tasks already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Android 不允许在主线程联网
            try {
                return sender.submit(new Callable<String>() {
                    @Override
                    public String call() {
                        return post(url, map);
                    }
                }).get();
            } catch (Exception e) {
                Log.e(TAG, "post " + url + ": " + e);
                return null;
            }
        }
        // Builds key=value pairs joined by '&', each side URL-encoded as UTF-8 and a null value
        // sent as empty; for example {"a": "1 2"} becomes "a=1+2". An empty map sends an empty
        // body, and a null map ends in the catch with null.
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return send(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString(), null);
        } catch (Exception e) {
            Log.e(TAG, "post " + url + ": " + e);
            return null;
        }
    }

    /**
     * 以 JSON 提交，带上 header；在后台线程发送，响应写入日志
     */
    public void requestPost(final String url, final String json, final Map<String, String> header) {
        // Runs on sender, so the caller returns at once; the reply, or null for an HTTP error, is
        // only written to the log.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "requestPost " + url + " -> " + send(url, "application/json; charset=UTF-8", json, header));
                } catch (Exception e) {
                    Log.e(TAG, "requestPost " + url + ": " + e);
                }
            }
        });
    }

    /**
     * Writes the body as UTF-8 and reads the whole reply; a status of 400 or more is logged with
     * its error body and gives null, any other status returns the body as text. Connect and read
     * each time out after 10 s, and I/O failures are thrown.
     */
    private String send(String url, String contentType, String body, Map<String, String> header) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // Runs after Content-Type is set, so a "Content-Type" entry in header replaces it;
            // null header values are sent as empty.
            if (header != null) {
                for (Map.Entry<String, String> e : header.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // getErrorStream can return null when the server sent no error body; the null check
            // below then leaves the result as "".
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            String result = bytes.toString("UTF-8");
            if (code >= 400) {
                Log.e(TAG, url + " -> HTTP " + code + " " + result);
                return null;
            }
            return result;
        } finally {
            // In finally, so the connection is released even when writing or reading throws.
            conn.disconnect();
        }
    }
}
