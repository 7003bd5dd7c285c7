/*
 * Release build constants for the group app: debug flag, application id and build type.
 */
package app.build.group;

public final class GroupBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APP_ID = "com.lm.group";
  public static final String BUILD_TYPE = "release";
}
