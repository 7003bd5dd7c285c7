package com.cytetor.oss;

/**
 * Where OssUploader uploads to: set by AppBootstrap from the server's "app/getoss" answer (or its
 * cached copy).
 */
public class OssConfig {
    public static String endpoint;
    public static String accessKeyId;
    public static String accessKeySecret;
    public static String bucketName;
}
