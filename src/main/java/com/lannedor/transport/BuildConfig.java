package com.lannedor.transport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannedor.transport.minsk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "minsk";
  public static final int VERSION_CODE = 6200;
  public static final String VERSION_NAME = "6.2.0";
}
