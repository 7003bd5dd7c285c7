/*
 * Runs a background thread with its own Looper that hosts a DecodeHandler, and builds the ZXing
 * decode hints for it from the scan mode. Callers start the thread, then call getHandler, which
 * blocks on a one-count latch until run has created the handler. The hints map is static, so the
 * most recently constructed DecodeThread decides what getHints returns to every caller.
 */
package app.scan.decode;

import android.os.Handler;
import android.os.Looper;

import app.scan.ScanManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {

    public static final int MODE_QR = 0x100; //qrcode
    public static final int MODE_ONE_D = 0x200; //one-dimensional bar code
    /**
     * Equals 0x300; the switch matches mode values exactly, so any other combination of bits falls
     * to the default branch.
     */
    public static final int MODE_ALL = MODE_QR | MODE_ONE_D; //both 'qrcode' & 'one-dimensional bar code'


    public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

    final ScanManager  scanManager;
    Handler  handler;
    final CountDownLatch  handlerReady;
    static Map<DecodeHintType, Object> hints;

    public DecodeThread( ScanManager scanManager, int mode) {
        this.scanManager = scanManager;
        this.handlerReady = new CountDownLatch(1);
        hints = new EnumMap<>(DecodeHintType.class);

        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // Aztec and PDF417 are added for every mode, and an unrecognised mode leaves only these
        // two.
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (mode) {
            case MODE_ALL:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                break;
            case MODE_QR:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            case MODE_ONE_D:
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                break;
            default:
                break;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public static Map<DecodeHintType, Object> getHints(){
        return hints;
    }

    public Handler getHandler() {
        try {
            // If the waiting thread is interrupted, the wait ends early and the field may still be
            // null.
            handlerReady.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // prepare must run before the handler is created, since the handler binds to this thread's
        // looper.
        Looper.prepare();
        handler = new DecodeHandler(scanManager, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
