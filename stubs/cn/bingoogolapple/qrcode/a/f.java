// Stand-in for the scanner library's view: reads codes from the back camera's frames with ZXing.
package cn.bingoogolapple.qrcode.a;

import static cn.bingoogolapple.qrcode.zxing.a_2.decode;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Map;

// ʾ() opens the back camera, ˊ()/ˉ() start/stop reading its frames, ʿ() releases it, ˋ()/ˎ() torch on/off.
public class f extends FrameLayout implements Camera.PreviewCallback {

    public interface a_2 {
        void ʻ(String text);

        void ʻ(boolean dark);

        void h_();

        boolean ʻ(int i, boolean handle);
    }

    private final SurfaceView preview;
    private a_2 delegate;
    private Map<DecodeHintType, Object> hints;
    private Camera camera;
    private Camera.Size size;

    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        addView(preview);
    }

    public void setDelegate(a_2 delegate) {
        this.delegate = delegate;
    }

    public void ʻ(b type, Map<DecodeHintType, Object> hints) {
        this.hints = hints;
    }

    public void ʾ() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) continue;
            try {
                camera = Camera.open(i);
                size = camera.getParameters().getPreviewSize();
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
                return;
            } catch (Exception e) {
                ʿ();
                break;
            }
        }
        delegate.h_();
    }

    public void ˊ() {
        if (camera != null) camera.setPreviewCallback(this);
    }

    public void ˉ() {
        if (camera != null) camera.setPreviewCallback(null);
    }

    public void ʿ() {
        if (camera == null) return;
        ˉ();
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void ˋ() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void ˎ() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void ˏ() {
        ʿ();
    }

    private void setFlashMode(String mode) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false), hints);
        if (text != null) {
            ˉ();
            delegate.ʻ(text);
        }
    }
}
