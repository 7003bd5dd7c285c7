// Stand-in for PictureSelector 2.x: PictureMimeType (the stand-in picks images only).
package com.luck.picture.lib.config;

public final class b_2 {
    /** ofImage, as passed to openGallery */
    public static int m() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** ofImage, as passed to openCamera */
    public static int o() {
        return PictureConfig.TYPE_IMAGE;
    }
}
