/*
 * Camera and gallery code-scanning screen that hands the decoded text back to the activity that
 * started it. initView reads the scan mode from the launching intent, and setupScanner sets the
 * title and hint texts, binds the views and creates the ScanManager. Camera decodes and gallery
 * images passed through decodeImage both report to onDecodeResult. It stores the text under
 * RESULT_KEY with RESULT_OK and then finishes. Pause and resume are forwarded to the ScanManager,
 * so it must exist before those lifecycle calls arrive.
 */
package com.cytetor.scan.util;

import help.config.R;
import app.scan.ScanManager;
import help.config.scan.capture.CaptureCallback;
import help.config.scan.capture.decode.UriUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.cytetor.base.BaseActivity;

import java.util.Objects;

/**
 * 类描述：通用扫码界面
 */
public final class CommonScanActivity extends BaseActivity implements
        CaptureCallback, View.OnClickListener {

    /**
     * Hidden when a camera error is reported.
     */
    SurfaceView previewView = null;
    View captureContainer;
    View captureCropView;
    /**
     * One of the ScanConstants modes. It picks the title and hint and is passed on to the
     * ScanManager.
     */
    private int scanMode;
    ImageView scanLineView;
    TextView titleView;

    ImageView authorizeReturnButton;
    TextView lightButton;
    TextView galleryButton;
    TextView backButton;
    TextView hintView;
    ImageView scanImage;
    static final String TAG = CommonScanActivity.class.getSimpleName();
    /**
     * Ties the request made in openGallery to the check in onActivityResult.
     */
    final int galleryRequestCode = 1111;
    /**
     * Null until setupScanner runs. onPause, onResume, onClick and the result callbacks all
     * dereference it.
     */
    ScanManager captureHandler;

    /**
     * Key under which the caller finds the decoded text.
     */
    public static final String RESULT_KEY = "result";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    /**
     * Asks the system for any image picker. The chosen image comes back through onActivityResult
     * with the given request code.
     */
    public void openGallery(int PickPictureRequestCode) {
        // 打开图像选择器
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, PickPictureRequestCode);
    }

    @Override
    public void onDecodeResult(Result rawResult, Bundle bundle) {

        // For camera scans, the snapshot stored under barcode_bitmap is shown. If it is missing,
        // barcode stays null and the image view is cleared.
        if (!captureHandler.isImageScan()) {

            // 显示扫描到的条码图片
            scanImage.setVisibility(View.VISIBLE);
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            Bitmap barcode = null;
            if (compressedBitmap != null) {

                // The decoded bitmap is copied into a mutable ARGB_8888 copy before display.
                barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0,
                        compressedBitmap.length, null);
                // 可变副本
                barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
            }
            scanImage.setImageBitmap(barcode);
        }

        // The scan image is made visible for every result, gallery decodes included.
        scanImage.setVisibility(View.VISIBLE);
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, rawResult.getText());
        // 设置结果数据，关闭当前Activity
        setResult(Activity.RESULT_OK, data);
        // Finishing right away means the result is delivered after only one decode.
        finish();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == galleryRequestCode) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // 获得游标
            ContentResolver contentResolver = getContentResolver();
            Uri imageUri = intent.getData();
            // A result with no Uri throws here instead of reaching the query.
            Objects.requireNonNull(imageUri);
            Cursor cursor = contentResolver.query(imageUri, proj, null, null, null);
            // 游标移动到第一个指向
            if (cursor != null) {
                // An empty cursor means no decode is attempted and no message is shown.
                if (cursor.moveToFirst()) {
                    // 得到图片的路径
                    String img_path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    // When the media store gives no DATA path, UriUtils resolves the Uri to a path
                    // instead.
                    if (img_path == null) {
                        img_path = UriUtils.getPath(getApplicationContext(), intent
                                .getData());
                    }
                    captureHandler.decodeImage(img_path);
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        // Only errors whose message starts with this prefix also hide the preview. Other errors
        // just show the toast.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after the base pause so the scanner can act on it.
        captureHandler.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureHandler.onResume();
        // Hides the previous result image when the screen comes back.
        scanImage.setVisibility(View.GONE);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        // Keeps the screen on while scanning. requestWindowFeature below only works before content
        // is set, so this must run before the layout is applied.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches on the clicked view's id. Both back and return finish without setting a result.
        if (id == R.id.qrcode_g_gallery) {
            openGallery(galleryRequestCode);
        } else if (id == R.id.iv_light) {
            captureHandler.toggleLight();
        } else if (id == R.id.qrcode_ic_back) {
            finish();
        } else if (id == R.id.authorize_return) {
            finish();
        }
    }

    @Override
    public void initView() {
        scanImage = findViewById(R.id.scan_image);
        authorizeReturnButton = findViewById(R.id.authorize_return);
        titleView = findViewById(R.id.common_title_TV_center);
        hintView = findViewById(R.id.scan_hint);
        Intent intent = getIntent();
        // Falls back to scanning all code types when the launching intent gives no mode.
        scanMode = intent.getIntExtra(ScanConstants.SCAN_MODE_KEY,
                ScanConstants.MODE_ALL);
        setupScanner();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    void setupScanner() {
        // A mode value that matches no case leaves the layout's own title and hint texts in place.
        switch (scanMode) {
            case ScanConstants.MODE_BARCODE:
                titleView.setText(R.string.scan_barcode_title);
                hintView.setText(R.string.scan_barcode_hint);
                break;
            case ScanConstants.MODE_QRCODE:
                titleView.setText(R.string.scan_qrcode_title);
                hintView.setText(R.string.scan_qrcode_hint);
                break;
            case ScanConstants.MODE_ALL:
                titleView.setText(R.string.scan_allcode_title);
                hintView.setText(R.string.scan_allcode_hint);
                default:
                break;
        }

        previewView = findViewById(R.id.capture_preview);
        captureContainer = findViewById(R.id.capture_container);
        captureCropView = findViewById(R.id.capture_crop_view);
        scanLineView = findViewById(R.id.capture_scan_line);

        backButton = findViewById(R.id.qrcode_ic_back);
        lightButton = findViewById(R.id.iv_light);
        galleryButton = findViewById(R.id.qrcode_g_gallery);
        // All four buttons share onClick, which tells them apart by view id.
        galleryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        authorizeReturnButton.setOnClickListener(this);
        // The activity is passed as both the first and last argument. It implements
        // CaptureCallback and receives decodes and errors through onDecodeResult and onError.
        captureHandler = new ScanManager(this, previewView, captureContainer,
                captureCropView, scanLineView, scanMode, this);
    }
}
