// Stand-in for the web-view engine's module base class: what a native module may ask of the page
// and window that host it.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule implements UZAppActivity.ResultReceiver {

    protected UZAppActivity mContext;
    private final UZWebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = webView.getActivity();
    }

    public Context context() {
        return mContext;
    }

    public Activity activity() {
        return mContext;
    }

    public UZAppActivity getContext() {
        return mContext;
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mContext.startActivityForResult(this, intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void runOnUiThread(Runnable action) {
        handler.post(action);
    }

    public void runOnUiThreadDelay(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    /** Puts a view over the page, scrolling with it. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        mContext.getWindowView().addView(view, params);
    }

    /** Puts a view over the page or over the frame named by fixedOn; fixed views don't scroll. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn,
            boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn,
            boolean fixed, boolean useWebViewScroll) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Turns the page's widget:// and fs:// paths into files; other addresses stay as they are. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return new File(webView.getWidgetDir(), path.substring("widget://".length())).getAbsolutePath();
        }
        if (path.startsWith("fs://")) {
            return new File(mContext.getFilesDir(), path.substring("fs://".length())).getAbsolutePath();
        }
        return path;
    }

    /** Called by the engine when the page that holds the module closes. */
    protected void onClean() {
    }
}
