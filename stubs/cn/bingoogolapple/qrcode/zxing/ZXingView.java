// Stand-in for the scanner library's ZXing view.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.a.f;

public class ZXingView extends f {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
