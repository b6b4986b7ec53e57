// Stand-in for the host app's plug-in toolkit.
package com.lt.plugin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

public class PluginKit {

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showUnavailable(Context context, String message, String plugin) {
        showError(context, message + plugin + " is not available");
    }

    public static Dialog showLoading(Context context, String message) {
        return ProgressDialog.show(context, null, message);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static MapBuilder mapBuilder(int size) {
        return new MapBuilder();
    }

    public static class MapBuilder extends HashMap<String, Object> {
        public MapBuilder put(String key, Object value) {
            super.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return this;
        }
    }
}
