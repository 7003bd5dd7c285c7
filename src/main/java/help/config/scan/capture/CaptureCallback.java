package help.config.scan.capture;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Results of app.scan.ScanManager, delivered on the main thread.
 */
public interface CaptureCallback {
    /**
     * @param bundle for a camera scan it holds the JPEG of the decoded frame under "barcode_bitmap".
     */
    void onDecodeResult(Result rawResult, Bundle bundle);

    void onError(Exception e);
}
