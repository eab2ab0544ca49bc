// Stand-in for the web-view engine's host activity: the window that shows the pages and holds the
// native views that modules insert over them.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class UZAppActivity extends Activity {

    /** Receives the results of activities that a module started for a result. */
    public interface ResultReceiver {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private RelativeLayout window;
    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = new RelativeLayout(this);
        setContentView(window);
    }

    /** The page's window, over which modules insert their views. */
    public RelativeLayout getWindowView() {
        return window;
    }

    public void startActivityForResult(ResultReceiver receiver, Intent intent, int requestCode) {
        resultReceiver = receiver;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultReceiver != null) {
            resultReceiver.onActivityResult(requestCode, resultCode, data);
        }
    }
}
