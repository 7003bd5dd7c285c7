/*
 * Compile-time build constants for a release build; as static final primitives and strings they
 * are inlined wherever they are read.
 */
package cn.lm.com.scentsystem;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.lm.com.scentsystem";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "4.1.9";
}
