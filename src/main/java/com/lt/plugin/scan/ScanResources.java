package com.lt.plugin.scan;

import com.lt.plugin.R;

class ScanResources {

    static class StyleIds {
        static final int AppTheme_FullScreen = R.style.AppTheme_FullScreen;
    }

    static class LayoutIds {
        static final int scan_activity_qr = R.layout.scan_activity_qr;
    }

    static class ViewIds {
        static final int zxingview = R.id.zxingview;
        static final int nav_back = R.id.nav_back;
        static final int qr_album = R.id.qr_album;
        static final int btn_light = R.id.btn_light;
    }

    static class StringIds {
        static final int rationale_ask_again = R.string.rationale_ask_again;
        static final int scan_qr_error = R.string.scan_qr_error;
        static final int scan_qr_failed = R.string.scan_qr_failed;
    }

    static class DrawableIds {
        static final int scan_ic_light_on = R.drawable.scan_ic_light_on;
        static final int scan_ic_light_off = R.drawable.scan_ic_light_off;
    }
}
