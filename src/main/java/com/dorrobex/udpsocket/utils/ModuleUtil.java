package com.dorrobex.udpsocket.utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands a module's result back to the page. The callback is kept, so a listener gets every
 * result.
 */
public class ModuleUtil {

    public static void successResult(UZModuleContext moduleContext, Map<String, Object> result) {
        moduleContext.success(new JSONObject(result), false);
    }

    public static void errorResult(UZModuleContext moduleContext, Map<String, Object> result) {
        moduleContext.error(null, new JSONObject(result), false);
    }
}
