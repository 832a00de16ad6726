package com.lorrotor.evony;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrotor.evony";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 455889;
  public static final String VERSION_NAME = "5.05.0";
}
