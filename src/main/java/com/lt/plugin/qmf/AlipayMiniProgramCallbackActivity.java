/*
 * Forwards the Intent that opened this screen to Qmf.handleCallback, then closes at once without
 * showing content.
 */
package com.lt.plugin.qmf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 支付宝小程序回调
 */
public class AlipayMiniProgramCallbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Qmf.handleCallback(getIntent());
        finish();
    }
}
