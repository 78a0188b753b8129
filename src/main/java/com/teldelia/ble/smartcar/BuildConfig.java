package com.teldelia.ble.smartcar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldelia.ble.smartcar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demoProd";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.6.6";
  // Fields from product flavor: demo
  public static final String FLAVOR_debug = "demo";
  // Fields from product flavor: prod
  public static final String FLAVOR_release = "prod";
}
