// Stand-in for PictureSelector 2.x: PictureSelectionModel, the option builder, under the obfuscated names the app
// calls. The options the system picker cannot honour (theme, grid, preview, gif, crop UI flags) are accepted and unused.
package com.luck.picture.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private final Context context;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean enableCrop;
    private boolean compress;
    private int aspectX;
    private int aspectY;
    private int minimumCompressSizeKb = 100;
    File cameraFile;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
        this.context = selector.activity.getApplicationContext();
    }

    /** theme */
    public PictureSelectionModel K(int themeStyleId) { return this; }
    /** maxSelectNum */
    public PictureSelectionModel r(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    /** minSelectNum */
    public PictureSelectionModel s(int minSelectNum) { return this; }
    /** imageSpanCount */
    public PictureSelectionModel m(int imageSpanCount) { return this; }
    /** selectionMode: 1 single, 2 multiple */
    public PictureSelectionModel E(int selectionMode) { this.selectionMode = selectionMode; return this; }
    /** enableCrop */
    public PictureSelectionModel f(boolean enableCrop) { this.enableCrop = enableCrop; return this; }
    /** compress */
    public PictureSelectionModel b(boolean compress) { this.compress = compress; return this; }
    /** glideOverride (grid thumbnail size) */
    public PictureSelectionModel j(int width, int height) { return this; }
    /** withAspectRatio (of the crop) */
    public PictureSelectionModel O(int aspectX, int aspectY) { this.aspectX = aspectX; this.aspectY = aspectY; return this; }
    /** selectionMedia (already picked ones) */
    public PictureSelectionModel D(List<LocalMedia> selectionMedia) { return this; }
    /** minimumCompressSize in KB: smaller pictures are kept as they are */
    public PictureSelectionModel t(int sizeKb) { this.minimumCompressSizeKb = sizeKb; return this; }

    // preview, camera, gif, zoom, crop-frame, grid, sound and similar flags of the library's own screens
    public PictureSelectionModel y(boolean on) { return this; }
    public PictureSelectionModel z(boolean on) { return this; }
    public PictureSelectionModel g(boolean on) { return this; }
    public PictureSelectionModel n(boolean on) { return this; }
    public PictureSelectionModel q(boolean on) { return this; }
    public PictureSelectionModel J(boolean on) { return this; }
    public PictureSelectionModel k(boolean on) { return this; }
    public PictureSelectionModel p(boolean on) { return this; }
    public PictureSelectionModel i(boolean on) { return this; }
    public PictureSelectionModel a(boolean on) { return this; }
    public PictureSelectionModel G(boolean on) { return this; }
    public PictureSelectionModel H(boolean on) { return this; }
    public PictureSelectionModel u(boolean on) { return this; }
    public PictureSelectionModel x(boolean on) { return this; }
    public PictureSelectionModel B(boolean on) { return this; }
    public PictureSelectionModel C(boolean on) { return this; }

    /** forResult: opens the system camera or picker; the answer comes to onActivityResult(requestCode). */
    public void h(int requestCode) {
        Intent intent;
        if (camera) {
            cameraFile = newCacheFile();
            Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        PictureSelector.pending = this;
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }

    private File newCacheFile() {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    /** A local path for the picture, plus its cropped / compressed copy when asked for; null if unreadable. */
    LocalMedia toLocalMedia(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(resolver, uri);
            LocalMedia media = new LocalMedia(path);
            boolean small = new File(path).length() <= minimumCompressSizeKb * 1024L;
            if (enableCrop || (compress && !small)) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return null;
                }
                if (enableCrop && aspectX > 0 && aspectY > 0) {
                    bitmap = centerCrop(bitmap, aspectX, aspectY);
                }
                File out = newCacheFile();
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, os);
                }
                if (enableCrop) {
                    media.setCutPath(out.getPath());
                }
                if (compress) {
                    media.setCompressPath(out.getPath());
                }
            } else if (compress) {
                media.setCompressPath(path);
            }
            return media;
        } catch (Exception e) {
            return null;
        }
    }

    private String copy(ContentResolver resolver, Uri uri) throws Exception {
        File out = newCacheFile();
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        }
        return out.getPath();
    }

    private static Bitmap centerCrop(Bitmap src, int ax, int ay) {
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = Math.min(w, h * ax / ay);
        int ch = Math.min(h, w * ay / ax);
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
