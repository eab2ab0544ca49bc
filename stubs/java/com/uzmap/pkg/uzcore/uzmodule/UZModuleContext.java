// Stand-in for the web-view engine's call context: the arguments of one page call, and the
// callback that hands results back to the page.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The page's side of a callback: each result the module hands back. */
    public interface Callback {
        void onResult(boolean success, Object result, boolean deleteCallback);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String defaultValue) {
        return params.optString(name, defaultValue);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int defaultValue) {
        return params.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return params.optBoolean(name, defaultValue);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public boolean isNull(String name) {
        return params.isNull(name);
    }

    public JSONObject asJSONObject() {
        return params;
    }

    public void success(JSONObject ret, boolean deleteCallback) {
        callback.onResult(true, ret, deleteCallback);
    }

    public void success(String ret, boolean isJson, boolean deleteCallback) {
        callback.onResult(true, ret, deleteCallback);
    }

    public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
        callback.onResult(false, err != null ? err : ret, deleteCallback);
    }
}
