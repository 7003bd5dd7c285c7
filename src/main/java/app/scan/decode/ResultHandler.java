/*
 * Dispatches results to the ScanManager on its looper's thread: MSG_ERROR casts the message object
 * to Exception for handleDecodeError, MSG_SUCCESS casts it to a ZXing Result and passes it with
 * the message's data bundle to handleDecode, and other codes are ignored.
 */
package app.scan.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.scan.ScanManager;

import com.google.zxing.Result;

public class ResultHandler extends Handler {

    public static final int MSG_ERROR=0;
    public static final int MSG_SUCCESS=1;

    ScanManager scanManager;

    public ResultHandler(ScanManager scanManager) {
        this.scanManager = scanManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR:
                Exception e = (Exception) msg.obj;
                scanManager.handleDecodeError(e);
                break;
            case MSG_SUCCESS:
                Bundle bundle = msg.getData();
                Result result = (Result) msg.obj;
                scanManager.handleDecode(result,bundle);
                break;
        }
    }
}
