package com.talritia.clarence;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talritia.clarence.google";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freemium";
  public static final int VERSION_CODE = 43;
  public static final String VERSION_NAME = "1.0.28-google";
}
