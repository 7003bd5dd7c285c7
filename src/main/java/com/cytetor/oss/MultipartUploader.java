/*
 * Uploads one local file to an OSS bucket as a multipart upload. It starts an upload to obtain an
 * id, reads the file in 128 KB slices, sends each slice as a numbered part and records the ETag
 * returned for it. It then completes the upload with the collected part list. The client calls
 * used here return their results directly, and the fields are fixed once by the constructor.
 */
package com.cytetor.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploader {
    private OSS ossClient;
    private String bucketName; // 存储空间名称
    private String objectName; // 文件名
    private String filePath; // 本地文件路径

    public MultipartUploader(OSS ossClient, String bucketName, String objectName, String filePath) {
        this.ossClient = ossClient;
        this.bucketName = bucketName;
        this.objectName = objectName;
        this.filePath = filePath;
    }

    public void uploadFile() throws ClientException, ServiceException, IOException {
        // 初始化分片上传任务
        InitiateMultipartUploadRequest initiateRequest = new InitiateMultipartUploadRequest(bucketName, objectName);
        // The upload id ties every later part request and the completion request to this one
        // upload, and it is obtained before the local file is opened.
        String uploadId = ossClient.initMultipartUpload(initiateRequest).getUploadId();

        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        try {

        // Worked example: a 307200-byte file yields three parts of 131072, 131072 and 45056 bytes,
        // numbered 1 to 3.
        long partSize = 128 * 1024; // 每个分片大小，这里设置为128KB
        long position = 0;
        List<PartETag> partETags = new ArrayList<>();

        int partNumber = 1;
        // file.length() is read again on each pass; an empty file skips the loop and completes
        // with an empty part list.
        while (position < file.length()) {
            // The last part is clamped to the bytes that remain; the int cast holds because
            // partSize caps the value at 131072.
            int size = (int) Math.min(partSize, file.length() - position);

            // Reads exactly size bytes, so the stream stays in step with position.
            byte[] part = IOUtils.readStreamAsBytesArray(fis, size);

            UploadPartRequest uploadRequest = new UploadPartRequest(bucketName, objectName, uploadId, partNumber);
            uploadRequest.setPartContent(part);

            UploadPartResult uploadResult = ossClient.uploadPart(uploadRequest);
            // Part numbers start at 1 and rise by one, and the list keeps upload order for the
            // completion request.
            PartETag partETag = new PartETag(partNumber, uploadResult.getETag());
            partETags.add(partETag);

            position += size;
            partNumber++;
        }

        // 完成分片上传任务
        CompleteMultipartUploadRequest completeRequest = new CompleteMultipartUploadRequest(bucketName, objectName, uploadId, partETags);
        CompleteMultipartUploadResult completeResult = ossClient.completeMultipartUpload(completeRequest);

        String message = "multipart upload success! Location: " + completeResult.getLocation();
        } finally {
            // Runs whether the loop finishes or a part or completion call throws.
            fis.close();
        }
    }
}
