package app.scan.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.R;
import app.scan.ScanManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Runs on the decode thread's looper, decodes one preview frame per decode message and reports
 * decode_succeeded or decode_failed to the ScanManager handler.
 */
public class DecodeHandler extends Handler {

    final ScanManager scanManager;
    final MultiFormatReader reader;
    boolean running = true;


    public DecodeHandler(ScanManager scanManager, Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.scanManager = scanManager;
    }

    /**
     * Puts the data for the image into a luminance source object.
     *
     * @param data   The byte array of YUV data from the camera.
     * @param width  The width of the full image view.
     * @param height The height of the full image view.
     * @return PlanarYUVLuminanceSource built from the cropped view data.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = scanManager.getCropRect();
        // Without a crop rect there is no source, and the frame is reported as failed.
        if (rect == null) {
            return null;
        }
        // Go ahead and assume it's YUV rather than die.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /**
     * Decode the image data to retrieve the encoded content.
     *
     * @param data   The YUV preview frame
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    void decodeFrame(byte[] data, int width, int height) {
        Result result = null;

        // rotate data(by 90 degree)
        Camera.Size previewSize = scanManager.getCameraManager().getPreviewSize();
        // Only the luminance plane is rotated 90 degrees clockwise: pixel (x, y) goes to row x,
        // column height-1-y. For a 4x3 preview, (0,0) lands at index 0*3+3-0-1 = 2. The bytes
        // after width*height stay zero.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < previewSize.height; y++) {
            for (int x = 0; x < previewSize.width; x++)
                rotatedData[x * previewSize.height + previewSize.height - y - 1] = data[x + y * previewSize.width];
        }

        // The rotated rows are previewSize.height long, so width and height are swapped on the
        // Size object before building the source.
        int tmp = previewSize.width; // Here we are swapping width and height
        previewSize.width = previewSize.height;
        previewSize.height = tmp;

        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData, previewSize.width, previewSize.height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Reset runs on success and on failure, so no reader state carries into the next
                // frame.
                reader.reset();
            }
        }

        Handler handler = scanManager.getHandler();

        // A failure is also reported when the source was null. Nothing is sent while the handler
        // is null.
        if (result != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                Bundle bundle = new Bundle();
                addBarcodeBitmap(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Once quit has been handled, any later messages are dropped.
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Quitting the looper lets DecodeThread.run return and ends the thread.
            Looper.myLooper().quit();
        }
    }

    /**
     * Compresses the thumbnail to JPEG at quality 50 and stores the bytes under
     * BARCODE_BITMAP_KEY.
     */
    static void addBarcodeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] d = source.renderThumbnail();
        int y = source.getThumbnailWidth();
        Bitmap b = Bitmap.createBitmap(d, 0, y, y, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 50, baos);//压缩位图
        //保存图片到数据包中
        byte[] bytes = baos.toByteArray();
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP_KEY, bytes);
    }
}
