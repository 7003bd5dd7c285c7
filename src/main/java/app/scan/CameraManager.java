package app.scan;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera in portrait for ScanManager and hands out its preview frames.
 */
public class CameraManager {

    private Camera camera;
    private Camera lastOpened;
    private int previewWidth, previewHeight;
    private boolean previewing;

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        Camera c = Camera.open();
        if (c == null) throw new IOException("no back camera");
        try {
            Camera.Parameters params = c.getParameters();
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                c.setParameters(params);
            }
            Camera.Size size = c.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Frames stay landscape; DecodeHandler rotates them to match this portrait display.
            c.setDisplayOrientation(90);
            c.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            c.release();
            throw e;
        }
        camera = lastOpened = c;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera == null) return;
        stopPreview();
        camera.release();
        camera = null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; the callback gets the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) camera.setOneShotPreviewCallback(callback);
    }

    /**
     * A new Size each call: DecodeHandler swaps width and height on the object it gets. Still
     * answers for a frame that is decoded after the camera closed.
     */
    public synchronized Camera.Size getPreviewSize() {
        return lastOpened == null ? null : lastOpened.new Size(previewWidth, previewHeight);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) return;
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }
}
