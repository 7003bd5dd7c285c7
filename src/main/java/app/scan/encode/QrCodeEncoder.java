/*
 * Encodes text as a QR code or a Code 128 barcode with ZXing's MultiFormatWriter and turns the
 * resulting BitMatrix into an ARGB_8888 Bitmap. Both encoders request the given size, pass a fresh
 * hints table (UTF-8 text, error correction level H) and hand the matrix to toBitmap. toBitmap
 * writes one opaque pixel per matrix cell, black where the bit is set and white elsewhere. Writer
 * errors reach the caller as WriterException.
 */
package app.scan.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public final class QrCodeEncoder {
    static final int BLACK = 0xFF000000; // 定义黑色的px的int值
    static final int WHITE = 0xFFFFFFFF; // 定义白色的px的int值

    // 根据二维矩阵转换成图片
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(); // 得到二维矩阵的横向长度
        int height = matrix.getHeight(); // 得到二维矩阵的纵向长度
        int[] pixels = new int[width * height]; // 用于存储二维图片的像素值
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so cell (x, y) lands at y * width + x; in a 200-wide
            // matrix, (5, 2) goes to index 405.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // 如果二维矩阵中值为true，则使用黑色像素元素填充, 否则用白色像素元素填充
                if (matrix.get(x, y)) {
                    pixels[offset + x] = BLACK;
                } else {
                    pixels[offset + x] = WHITE;
                }
            }
        }
        // 生成一张图片
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array holds rows with no padding between them.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        String msg="width:"+bitmap.getWidth()+" height:"+bitmap.getHeight();

        return bitmap;
    }

    // 构建一个二维码图片
    public static Bitmap encodeQrCode(String str, int imgSize) throws WriterException, UnsupportedEncodingException {
        // 初始化一个多格式写入对象
        MultiFormatWriter writer = new MultiFormatWriter();
        // 执行二维码编码
        BitMatrix ma = writer.encode(str, BarcodeFormat.QR_CODE, imgSize, imgSize, createHints());

        // 返回位图二维码
        return toBitmap(ma);
    }

    // 构建一个一维条形码图片
    public static Bitmap encodeCode128(String str, Integer width, Integer height) throws Exception {
        // 初始化一个多格式写入对象
        MultiFormatWriter writer = new MultiFormatWriter();
        // 执行条形码编码
        BitMatrix ma = writer.encode(str, BarcodeFormat.CODE_128, width, height, createHints());
        // 返回位图条形码
        return toBitmap(ma);
    }

    private static Hashtable<EncodeHintType, Object> createHints() {
        // 编码提示参数
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H lets a QR code be read with roughly 30 percent of it damaged, at the cost of a
        // denser symbol.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        return hints;
    }
}
