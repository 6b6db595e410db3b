package com.yy.yyconference;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.yy.yyconference";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "official";
  public static final int VERSION_CODE = 235;
  public static final String VERSION_NAME = "1.3.4";
}
