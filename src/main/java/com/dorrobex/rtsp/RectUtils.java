package com.dorrobex.rtsp;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * 视图位置: the call's rect {x, y, w, h} (page pixels), fixedOn and fixed, read once and kept, so that
 * the view can be put back where the call placed it.
 */
public class RectUtils {

    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final String fixedOn;
    private final boolean fixed;
    private RelativeLayout.LayoutParams rlp;

    public RectUtils(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        x = rect == null ? 0 : toPx(rect.optInt("x", 0), dm);
        y = rect == null ? 0 : toPx(rect.optInt("y", 0), dm);
        w = rect == null || !rect.has("w") ? RelativeLayout.LayoutParams.MATCH_PARENT : toPx(rect.optInt("w"), dm);
        h = rect == null || !rect.has("h") ? RelativeLayout.LayoutParams.MATCH_PARENT : toPx(rect.optInt("h"), dm);
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed", true);
    }

    private static int toPx(int dp, DisplayMetrics dm) {
        return Math.round(dp * dm.density);
    }

    /** The layout params for the rect, made once and reused. */
    public RelativeLayout.LayoutParams getRlpByCache() {
        if (rlp == null) {
            rlp = new RelativeLayout.LayoutParams(w, h);
            rlp.leftMargin = x;
            rlp.topMargin = y;
        }
        return rlp;
    }

    public boolean isFixed() {
        return fixed;
    }

    public String getFixedOn() {
        return fixedOn;
    }
}
