// Stand-in for the host app's plug-in activity.
package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PluginActivity extends Activity {

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean result);
    }

    private ActivityResultListener activityResultListener;
    private PermissionCallback permissionCallback;
    private int rationale;

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    public void requestPermission(PermissionCallback callback, int rationale, String... permissions) {
        this.permissionCallback = callback;
        this.rationale = rationale;
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (!granted) Toast.makeText(this, rationale, Toast.LENGTH_LONG).show();
        permissionCallback.onPermissionResult(granted);
    }
}
