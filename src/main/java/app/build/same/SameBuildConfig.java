/*
 * Release build constants for the same app: debug flag, application id and build type.
 */
package app.build.same;

public final class SameBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_ID = "com.lm.same";
  public static final String BUILD_TYPE = "release";
}
