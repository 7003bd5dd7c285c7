/*
 * Intent keys and mode flags. MODE_ALL is the MODE_BARCODE and MODE_QRCODE bits combined (0x0100 |
 * 0x0200 = 0x0300).
 */
package com.cytetor.scan.util;

public interface ScanConstants {

    /**
     * 字符类型
     */
    String TYPE_KEY = "type";
    int MODE_DEFAULT = 0x0000;
    int MODE_SINGLE = 0x0001;
    /**
     * 扫描类型
     */
    String SCAN_MODE_KEY = "ScanMode";
    int MODE_BARCODE = 0x0100;
    int MODE_QRCODE = 0x0200;
    int MODE_ALL = 0x0300;
}
