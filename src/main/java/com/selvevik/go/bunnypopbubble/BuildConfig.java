package com.selvevik.go.bunnypopbubble;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvevik.go.bunnypopbubble";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 376;
  public static final String VERSION_NAME = "24.0229.00";
}
