/*
 * Helpers for the share requests: PNG encoding of thumbnails and time-stamped transaction ids.
 */
package com.cytetor.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtils {
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, when the pixels are already in the stream; the caller
        // can no longer use the bitmap after this.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();

        try {
            output.close();
        } catch (Exception ignored) {

        }
        return result;
    }

    public static String appendTimestamp(String prefix) {
        if (prefix == null) {
            // A null prefix yields only the digits of the current milliseconds.
            return "" + System.currentTimeMillis();
        } else {
            return prefix + System.currentTimeMillis();
        }
    }
}
