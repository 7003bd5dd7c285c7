/*
 * Release build constants for the direct app: debug flag, application id and build type.
 */
package app.build.direct;

public final class DirectBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_ID = "com.lm.direct";
  public static final String BUILD_TYPE = "release";
}
