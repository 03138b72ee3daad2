package cc.inches.fl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.inches.fl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Update";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0";
}
