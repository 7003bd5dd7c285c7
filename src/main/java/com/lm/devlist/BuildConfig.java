package com.lm.devlist;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lm.devlist";

  public static final String BUILD_TYPE = "release";
}
