/*
 * Downloads an image from a URL on a new background thread for each call, decodes it with
 * BitmapFactory, and posts the result to the main thread, where it is set on the given ImageView.
 * When the download or the decode yields nothing, the view gets the default portrait drawable
 * instead.
 */
package org.zenribex.loope;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程下载头像，回到主线程显示；下载失败时显示默认头像
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static ImageLoader instance;
    /**
     * Bound to the main looper, so the view update runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void setImage2View(final String url, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // download gives null on any exception and also when decodeStream cannot decode
                // the data, so both cases end in the default portrait.
                final Bitmap bitmap = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                            Log.d(TAG, "shown " + url + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        } else {
                            view.setImageResource(R.drawable.yl_img_def_portrait);
                        }
                    }
                });
            }
        }, "ImageLoader").start();
    }

    private Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // For a status of 400 or more getInputStream throws, which lands in the catch and
            // gives null.
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
