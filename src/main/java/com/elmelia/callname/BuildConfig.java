package com.elmelia.callname;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.elmelia.callname";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2020923;
  public static final String VERSION_NAME = "5.8.1.0";
  public static final boolean isTest = true;
  public static final boolean LOG_DEBUG = true;
}
