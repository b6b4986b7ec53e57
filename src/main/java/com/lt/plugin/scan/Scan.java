/*
 * Starts the QR scanner for a PluginActivity after a plugin-enabled check and a camera permission
 * request, then passes the scanned text to a ResultCallback. The caller's album launcher is parked
 * in a static field for QrActivity and cleared when the scan result returns. decodeQrBitmap
 * applies the same enabled check before decoding an existing bitmap, returning "" when disabled.
 */
package com.lt.plugin.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lt.plugin.CallbackHelper;
import com.lt.plugin.IScan;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginKit;
import com.lt.plugin.R;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.ScanLauncher;

public class Scan implements IScan {

    /**
     * Read by QrActivity's album button, where null disables that option.
     */
    static ScanLauncher<PluginActivity, ResultCallback<String>> albumLauncher;
    /**
     * Lets the listener ignore results of other requests on the same host activity.
     */
    private static int scanRequestCode = 801;

    @Override
    public void startScan(final PluginActivity activity, final ResultCallback<String> callback, final ScanLauncher<PluginActivity, ResultCallback<String>> launcher) {
        if (!CallbackHelper.isPluginEnabled(8)) {
            PluginKit.showUnavailable(activity, "", "scan");
            return;
        }

        PluginActivity.PermissionCallback permissionCallback = new PluginActivity.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean result) {
                // A denied permission sends nothing to callback.
                if (result) launchScanActivity(activity, callback, launcher);
            }
        };

        activity.requestPermission(permissionCallback, R.string.rationale_ask_again, Manifest.permission.CAMERA);
    }

    @Override
    public String decodeQrBitmap(Context activity, Bitmap bitmap) {
        if (!CallbackHelper.isPluginEnabled(8)) {
            PluginKit.showUnavailable(activity, "", "scan");
            return "";
        }
        return cn.bingoogolapple.qrcode.zxing.a_2.ʻ(bitmap);
    }

    private void launchScanActivity(final PluginActivity activity, final ResultCallback<String> callback, ScanLauncher<PluginActivity, ResultCallback<String>> launcher) {
        PluginActivity.ActivityResultListener listener = new PluginActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other request codes leave the listener installed, so it still catches the
                // scanner's result.
                if (requestCode != scanRequestCode) return;

                activity.setActivityResultListener(null);
                albumLauncher = null;
                if (callback != null) {
                    String result = "";
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // Example: RESULT_OK with k_result "abc" delivers "abc", while cancel or
                        // missing data delivers "".
                        result = data.getStringExtra("k_result");
                    }
                    callback.onResult(result);
                }
            }
        };
        activity.setActivityResultListener(listener);

        albumLauncher = launcher;
        activity.startActivityForResult(new Intent(activity, QrActivity.class), scanRequestCode);
    }
}
