/*
 * Runs a barcode/QR scan session. onResume opens the camera only once the SurfaceView's surface
 * exists, waiting for surfaceCreated if needed. startCamera then starts a DecodeThread and the
 * preview and asks for one frame, which frameCallback passes with its preview size to the decode
 * handler. A decode_failed reply asks for the next frame; decode_succeeded stops scanning and
 * hands the Result to the CaptureCallback. onPause tells the decode thread to quit, closes the
 * camera and drops pending replies. decodeImage instead decodes one file on a new thread and
 * answers through ResultHandler.
 */
package app.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.R;
import app.scan.decode.DecodeFormatManager;
import app.scan.decode.DecodeThread;
import app.scan.decode.ResultHandler;

import com.cytetor.scan.util.ScanConstants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import help.config.scan.capture.CaptureCallback;

/**
 * The QR/barcode scanner: camera preview on a SurfaceView, frames decoded on a DecodeThread inside
 * the crop view, or one picked image decoded; results go to the CaptureCallback on the main thread.
 */
public class ScanManager implements SurfaceHolder.Callback {

    private final SurfaceView previewView;
    private final View container;
    private final View cropView;
    private final ImageView scanLine;
    private final int decodeMode;
    private final CaptureCallback callback;
    private final CameraManager cameraManager = new CameraManager();
    private final ResultHandler resultHandler;
    /**
     * Set only while a DecodeThread runs; it is cleared in onPause so that later frames are no
     * longer sent.
     */
    private Handler decodeHandler;
    /**
     * Computed on the first frame request and then kept; nothing in this class resets it.
     */
    private Rect cropRect;
    /**
     * scanning gates the results, so replies that arrive after a success or after onPause are
     * ignored.
     */
    private boolean hasSurface, resumed, scanning, imageScan, torchOn;

    /**
     * Receives decode_succeeded / decode_failed from DecodeHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dropping late replies keeps a stale decode_failed from requesting frames and stops a
            // second success from being delivered.
            if (!scanning) return;
            if (msg.what == R.id.decode_succeeded) {
                scanning = false;
                imageScan = false;
                handleDecode((Result) msg.obj, msg.getData());
            } else if (msg.what == R.id.decode_failed) {
                // The next frame is requested only after the previous one failed, so this loop has
                // one frame in decoding at a time.
                requestFrame();
            }
        }
    };

    /**
     * decodeHandler is read once into a local, so the null check and the send use the same
     * handler. Width and height travel in arg1 and arg2, the frame bytes in obj.
     */
    private final Camera.PreviewCallback frameCallback = (data, camera) -> {
        Camera.Size size = cameraManager.getPreviewSize();
        Handler h = decodeHandler;
        if (h != null && size != null) h.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    };

    /**
     * @param mode a ScanConstants mode (MODE_BARCODE, MODE_QRCODE, MODE_ALL).
     */
    public ScanManager(Activity activity, SurfaceView previewView, View container, View cropView,
                       ImageView scanLine, int mode, CaptureCallback callback) {
        this.previewView = previewView;
        this.container = container;
        this.cropView = cropView;
        this.scanLine = scanLine;
        this.callback = callback;
        // ScanConstants and DecodeThread number the modes differently.
        this.decodeMode = mode == ScanConstants.MODE_BARCODE ? DecodeThread.MODE_ONE_D
                : mode == ScanConstants.MODE_QRCODE ? DecodeThread.MODE_QR : DecodeThread.MODE_ALL;
        // Results from decodeImage reach the callback through this handler.
        this.resultHandler = new ResultHandler(this);
    }

    public void onResume() {
        resumed = true;
        // The camera needs a ready surface. If there is one, the camera opens now; otherwise
        // surfaceCreated opens it, because resumed is already true by then.
        if (hasSurface) {
            startCamera(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        if (scanLine != null) {
            // The scan line slides from the top to 90% of its parent's height over 3 s and repeats
            // until onPause clears it.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
            anim.setDuration(3000);
            anim.setRepeatCount(Animation.INFINITE);
            scanLine.startAnimation(anim);
        }
    }

    public void onPause() {
        resumed = false;
        // Clearing scanning first means replies already posted are ignored, and
        // removeCallbacksAndMessages below then discards them.
        scanning = false;
        torchOn = false;
        if (scanLine != null) scanLine.clearAnimation();
        if (decodeHandler != null) {
            // The quit message goes to the decode thread's own handler; clearing the field stops
            // frameCallback from sending any more frames.
            decodeHandler.obtainMessage(R.id.quit).sendToTarget();
            decodeHandler = null;
        }
        cameraManager.closeDriver();
        handler.removeCallbacksAndMessages(null);
        // While the surface exists, the callback stays registered so surfaceDestroyed can still
        // clear hasSurface. onResume re-adds it only when hasSurface is false, so it is not added
        // twice.
        if (!hasSurface) previewView.getHolder().removeCallback(this);
    }

    private void startCamera(SurfaceHolder holder) {
        // Guards against a second start when onResume and surfaceCreated both reach here.
        if (cameraManager.isOpen()) return;
        try {
            cameraManager.openDriver(holder);
        } catch (Exception e) {
            // CommonScanActivity hides the preview for messages starting with "相机" (camera).
            handleDecodeError(new Exception("相机 (camera) unavailable: " + e.getMessage(), e));
            return;
        }
        DecodeThread decodeThread = new DecodeThread(this, decodeMode);
        decodeThread.start();
        decodeHandler = decodeThread.getHandler();
        cameraManager.startPreview();
        // Set before the first frame is requested, so the first reply is not dropped by the
        // handler.
        scanning = true;
        requestFrame();
    }

    private void requestFrame() {
        // Deferred to the first frame request, when the container and crop view have laid-out
        // sizes.
        if (cropRect == null) cropRect = computeCropRect();
        cameraManager.requestPreviewFrame(frameCallback);
    }

    /**
     * The crop view's area in the coordinates of the rotated (portrait) preview frame.
     */
    private Rect computeCropRect() {
        Camera.Size size = cameraManager.getPreviewSize();
        if (size == null) return null;
        // portrait: the rotated frame is size.height wide and size.width high
        int frameW = size.height, frameH = size.width;
        int cw = container.getWidth(), ch = container.getHeight();
        // Before layout the sizes are 0; the whole frame is used instead of dividing by zero.
        if (cw == 0 || ch == 0 || cropView.getWidth() == 0) return new Rect(0, 0, frameW, frameH);
        int[] c = new int[2], v = new int[2];
        container.getLocationInWindow(c);
        cropView.getLocationInWindow(v);
        // Example: a 1280x720 preview gives a 720x1280 frame. A 1080x1920 container with a 540x540
        // crop view at (270, 690) gives left 270*720/1080 = 180, top 690*1280/1920 = 460 and a
        // 360x360 rect.
        int left = (v[0] - c[0]) * frameW / cw;
        int top = (v[1] - c[1]) * frameH / ch;
        Rect r = new Rect(left, top, left + cropView.getWidth() * frameW / cw, top + cropView.getHeight() * frameH / ch);
        // intersect clips the rect to the frame in place; when the two do not overlap at all, the
        // whole frame is used.
        return r.intersect(0, 0, frameW, frameH) ? r : new Rect(0, 0, frameW, frameH);
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The main-thread handler DecodeHandler reports to.
     */
    public Handler getHandler() {
        return handler;
    }

    public boolean isImageScan() {
        return imageScan;
    }

    public void toggleLight() {
        torchOn = !torchOn;
        cameraManager.setTorch(torchOn);
    }

    /**
     * Decodes one image file off the main thread; the result comes back through ResultHandler.
     */
    public void decodeImage(final String path) {
        // Set before the worker starts, so isImageScan answers true while the file decodes; a
        // camera success clears it.
        imageScan = true;
        new Thread(() -> {
            Message msg;
            try {
                msg = resultHandler.obtainMessage(ResultHandler.MSG_SUCCESS, decodeFile(path));
            } catch (Exception e) {
                // Any failure, from an unreadable file to no code being found, becomes MSG_ERROR
                // carrying the exception.
                msg = resultHandler.obtainMessage(ResultHandler.MSG_ERROR, e);
            }
            msg.sendToTarget();
        }).start();
    }

    private Result decodeFile(String path) throws Exception {
        if (path == null) throw new Exception("Cannot read the image");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first pass reads only the image dimensions and allocates no pixels.
        BitmapFactory.decodeFile(path, opts);
        // Scaled down to about 1024 px on the longer side.
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) throw new Exception("Cannot read the image");
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // AZTEC and PDF_417 are always tried. The QR group is added unless the mode is one-D, and
        // the one-D group unless the mode is QR, so MODE_ALL gets all three groups.
        Collection<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.AZTEC, BarcodeFormat.PDF_417);
        if (decodeMode != DecodeThread.MODE_ONE_D) formats.addAll(DecodeFormatManager.getQrCodeFormats());
        if (decodeMode != DecodeThread.MODE_QR) formats.addAll(DecodeFormatManager.getOneDFormats());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER spends more time per image, which suits a single still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // The whole bitmap is searched here, not a crop area.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (ReaderException e) {
            throw new Exception("No QR code or barcode found in the image", e);
        }
    }

    public void handleDecode(Result result, Bundle bundle) {
        scanning = false;
        // The callback always receives a non-null Bundle.
        callback.onDecodeResult(result, bundle == null ? new Bundle() : bundle);
    }

    public void handleDecodeError(Exception e) {
        callback.onError(e);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        // The camera starts on whichever of surfaceCreated and onResume comes last.
        if (resumed) startCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }
}
