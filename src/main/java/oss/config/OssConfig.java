/*
 * Build constants for this module: debugging off, a release build type and its package name.
 */
package oss.config;

public final class OssConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.alibaba.sdk.android.oss_android_sdk";
  public static final String BUILD_TYPE = "release";
}
