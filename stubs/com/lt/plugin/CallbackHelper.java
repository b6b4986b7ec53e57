// Stand-in for the host app's callback helper and purchase check.
package com.lt.plugin;

import android.content.Context;

public class CallbackHelper {

    public static void sendResult(int code, String message, PluginCallback callback) {
        callback.callback(code, message, null);
    }

    public static void sendSuccess(Object data, PluginCallback callback) {
        callback.callback(0, "", data);
    }

    public static String getApiUrl(Context context, String path) {
        return System.getProperty("lt.api.url", "http://localhost:8080/") + path;
    }

    // The host's purchase check: no plug-in is bought here.
    public static boolean isPluginEnabled(int plugin) {
        return false;
    }
}
