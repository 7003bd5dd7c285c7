package com.cytetor.oss;

public interface UploadCallback {
    /**
     * Reports an upload's outcome as a success flag, the uploaded local file's path and the URL.
     */
    void onResult(boolean success, String msg, String url);
}
