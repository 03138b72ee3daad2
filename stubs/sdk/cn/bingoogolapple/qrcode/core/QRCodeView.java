/* Stand-in for the BGA QR code scanner view (not served): a small working replacement. The camera is a device stand-in: its frame is the image file named by the system property "qrcode.camera.frame"; the view decodes it with ZXing. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeView extends FrameLayout {
    public static final String FRAME_PROPERTY = "qrcode.camera.frame";
    private static final int SPOT_INTERVAL = 500;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean spotting;
    private boolean scanRectShown;

    private final Runnable spotTask = new Runnable() {
        @Override
        public void run() {
            if (!spotting || delegate == null) return;
            String frame = System.getProperty(FRAME_PROPERTY);
            if (frame == null) {
                spotting = false;
                delegate.onScanQRCodeOpenCameraError();
                return;
            }
            String result = decode(BitmapFactory.decodeFile(frame));
            if (result != null) {
                spotting = false;
                delegate.onScanQRCodeSuccess(result);
            } else {
                postDelayed(this, SPOT_INTERVAL);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startSpotDelay(int delay) {
        spotting = true;
        removeCallbacks(spotTask);
        postDelayed(spotTask, delay);
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    public void stopCamera() {
        spotting = false;
        removeCallbacks(spotTask);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Decodes the QR code in the frame, or null when there is none. */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
