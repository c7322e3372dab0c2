package ca.zalvorio.makeshiftlive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ca.zalvorio.makeshiftlive.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodZalvorio";
  public static final int VERSION_CODE = 1640;
  public static final String VERSION_NAME = "2.15.2";
  // Field from product flavor: zalvorio
  public static final String FLAVOR_system = "zalvorio";
  // Field from product flavor: prod
  public static final String FLAVOR_endpoint = "prod";
}
