// Stand-in for the host app's plug-in API.
package com.lt.plugin;

import android.content.Context;
import android.graphics.Bitmap;

public interface IScan {
    void startScan(PluginActivity activity, ResultCallback<String> callback, ScanLauncher<PluginActivity, ResultCallback<String>> launcher);

    String decodeQrBitmap(Context context, Bitmap bitmap);
}
