/*
 * Each uploadImage call builds a fresh OSS client from the static OssConfig fields and puts the
 * file under an images/ key. deliver receives the outcome and posts it to the activity's UI
 * thread. The early refusal and the SDK's success and failure answers all go through deliver. The
 * callback field is read at delivery time, not when the upload starts.
 */
package com.cytetor.oss;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads a local image to the OSS bucket of OssConfig and reports, on the main thread,
 * onResult(ok, localPath, url of the uploaded object).
 */
public class OssUploader {
    private final Activity activity;
    private UploadCallback uploadCallback;

    public OssUploader(Activity activity) {
        this.activity = activity;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void uploadImage(final String localPath) {
        // Without an endpoint or bucket, the upload fails at once with a null url and no network
        // call.
        if (TextUtils.isEmpty(OssConfig.endpoint) || TextUtils.isEmpty(OssConfig.bucketName)) {
            deliver(false, localPath, null);
            return;
        }
        final String bucket = OssConfig.bucketName;
        // The millisecond prefix keeps repeated uploads of the same file name, such as
        // images/<millis>_a.jpg, from sharing one key unless they start in the same millisecond.
        final String objectKey = "images/" + System.currentTimeMillis() + "_" + new File(localPath).getName();
        final OSS oss = new OSSClient(activity.getApplicationContext(), OssConfig.endpoint,
                new OSSPlainTextAKSKCredentialProvider(OssConfig.accessKeyId, OssConfig.accessKeySecret));
        oss.asyncPutObject(new PutObjectRequest(bucket, objectKey, localPath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The reported url is the one presignPublicObjectURL builds from the same
                        // bucket and key that were uploaded.
                        deliver(true, localPath, oss.presignPublicObjectURL(bucket, objectKey));
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        deliver(false, localPath, null);
                    }
                });
    }

    private void deliver(final boolean ok, final String localPath, final String url) {
        // The SDK answers on its own worker thread, so the result is moved to the UI thread before
        // the callback, which may touch views, runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // uploadCallback is read when the runnable runs, so a callback set or cleared
                // after the upload began is the one that applies.
                if (uploadCallback != null) {
                    uploadCallback.onResult(ok, localPath, url);
                }
            }
        });
    }
}
