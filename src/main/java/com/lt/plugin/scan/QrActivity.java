/*
 * Full-screen camera scanner that returns decoded text to its caller as the "k_result" extra with
 * RESULT_OK. Text comes either from the ZXingView delegate callback or from an image picked
 * through Scan.albumLauncher, and both paths end in finishWithResult. The lightOn flag follows the
 * light button, and the zxingView calls tied to it are repeated on resume and pause so the view
 * matches the flag.
 */
package com.lt.plugin.scan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.a.f;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginKit;
import com.lt.plugin.R;
import com.lt.plugin.ResultCallback;

public class QrActivity extends PluginActivity implements View.OnClickListener, f.a_2 {

    private ZXingView zxingView;
    private ImageButton lightButton;
    /**
     * Changed only by the light button, and kept across pause and resume so the state can be
     * reapplied.
     */
    private boolean lightOn = false;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTheme(R.style.AppTheme_FullScreen);
        setContentView(R.layout.scan_activity_qr);

        this.zxingView = findViewById(R.id.zxingview);
        this.zxingView.setDelegate(this);
        this.zxingView.ʻ(cn.bingoogolapple.qrcode.a.b.ALL, null);

        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.qr_album).setOnClickListener(this);
        this.lightButton = findViewById(R.id.btn_light);
        this.lightButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        zxingView.ʾ();

        zxingView.ˊ();
        // This is the same call the light button makes when switching on, so returning to the
        // screen restores the chosen state.
        if (lightOn) zxingView.ˋ();
    }

    @Override
    protected void onPause() {
        zxingView.ʿ();

        zxingView.ˉ();
        // Mirrors onResume by making the button's switch-off call while lightOn is set. The flag
        // itself stays unchanged for the next resume.
        if (lightOn) zxingView.ˎ();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        zxingView.ˏ();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    @Override
    public void ʻ(String text) {
        // The first decoded text from the view closes the screen.
        finishWithResult(text);
    }

    @Override
    public void ʻ(boolean dark) {

    }

    @Override
    public void h_() {
        Toast.makeText(this, R.string.scan_qr_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean ʻ(int i, boolean handle) {
        return false;
    }

    /**
     * Vibrates only for non-empty text. null becomes "", so the caller always finds the extra, and
     * RESULT_OK is set even for empty text.
     */
    private void finishWithResult(String text) {
        if (!TextUtils.isEmpty(text)) {
            vibrate();
        }
        Intent intent = new Intent();
        if (text == null) text = "";
        intent.putExtra("k_result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nav_back) {
            finish();
        }
        else if (view.getId() == R.id.qr_album) {
            // Without a launcher from Scan, the album button does nothing. An empty pick shows a
            // toast and keeps the scanner open.
            if (Scan.albumLauncher == null) return;
            Scan.albumLauncher.launch(this, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.isEmpty(result)) PluginKit.showToast(QrActivity.this, R.string.scan_qr_failed);
                    else finishWithResult(result);
                }
            });
        }
        else if (view.getId() == R.id.btn_light) {
            if (this.lightOn) {
                this.lightButton.setImageResource(R.drawable.scan_ic_light_off);
                this.zxingView.ˎ();
            } else {
                this.lightButton.setImageResource(R.drawable.scan_ic_light_on);
                this.zxingView.ˋ();
            }
            // Flipped after the view call, keeping the icon, the view and the flag in step.
            this.lightOn = !this.lightOn;
        }
    }
}
