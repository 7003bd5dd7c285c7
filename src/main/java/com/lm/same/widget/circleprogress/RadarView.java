package com.lm.same.widget.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.lm.same.bean.BeanDevice;
import com.lm.same.widget.circleprogress.scan.DeviceScanCallback;
import com.lm.same.widget.circleprogress.scan.NewRadarView;
import com.lm.same.widget.circleprogress.scan.ScanManager;

/**
 * The LAN scan with its radar: drives a {@link ScanManager} (UDP "RPL" broadcast, "RPT" answers)
 * and turns while it listens. A device found halts the scan (the listener decides whether to go on
 * with {@code startScan(false)}); ten silent seconds end it, drawn as the red cross when nothing
 * was found. Callbacks run on the UI thread.
 */
public class RadarView extends NewRadarView implements DeviceScanCallback {

    public interface ScanListener {
        void onScanStart(RadarView view);

        void onScanDone(RadarView view, boolean found);

        void onDeviceFound(RadarView view, BeanDevice device);

        void onDeviceUpdated(RadarView view, BeanDevice device);
    }

    private ScanManager scanManager;
    private ScanListener listener;
    private boolean found;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanListener(ScanListener listener) {
        this.listener = listener;
    }

    private ScanManager manager() {
        if (scanManager == null) {
            scanManager = new ScanManager();
            scanManager.setCallback(this);
        }
        return scanManager;
    }

    /** fresh: forget the devices already reported and scan anew; else go on where the last find halted. */
    public void startScan(boolean fresh) {
        found = !fresh && found;
        if (fresh) {
            manager().restart();
        } else {
            manager().resume();
        }
    }

    /** Scans anew, forgetting earlier results. */
    public void reset() {
        startScan(true);
    }

    public void stopScan() {
        if (scanManager != null) {
            scanManager.stop();
        }
        setScanning(false);
    }

    public void stop() {
        stopScan();
    }

    /** Turns the sweep on or off (the scan itself goes on). */
    public void setScanning(boolean scanning) {
        if (scanning) {
            startScanAnimation();
        } else {
            setScanDone(false);
        }
    }

    /** Closes the sockets; call when the screen goes. */
    public void release() {
        if (scanManager != null) {
            scanManager.destroy();
            scanManager = null;
        }
        setScanDone(false);
    }

    @Override
    public void onScanStart() {
        setScanning(true);
        if (listener != null) listener.onScanStart(this);
    }

    @Override
    public void onDeviceFound(BeanDevice device) {
        found = true;
        if (listener != null) listener.onDeviceFound(this, device);
    }

    @Override
    public void onExistingDevice(BeanDevice device) {
        found = true;
        if (listener != null) listener.onDeviceUpdated(this, device);
    }

    @Override
    public void onScanStateChanged(boolean isScanning) {
        // true: a device answered and the receiver halted; false: the wait timed out
        setScanDone(!found);
        if (listener != null) listener.onScanDone(this, found);
    }
}
