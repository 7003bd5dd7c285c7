/*
 * Fixed build constants: debugging switched off, a release build type and an application package
 * name.
 */
package help.config;

public final class HelpConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.cytetor";
  public static final String BUILD_TYPE = "release";
}
