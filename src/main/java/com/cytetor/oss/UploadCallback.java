package com.cytetor.oss;

public interface UploadCallback {
    /**
     * Reports an upload's outcome as a success flag, a message and a URL.
     */
    void onResult(boolean success, String msg, String url);
}
