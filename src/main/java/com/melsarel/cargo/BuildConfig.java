package com.melsarel.cargo;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.melsarel.cargo";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 4;

  public static final String VERSION_NAME = "1.0.3";

  /** The API root; the system property api.base.url points runs and tests at another server. */
  public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/api/v1/");

  public static final String SUPPORT_PHONE = "";

  public static final String SUPPORT_WECHAT = "";

  public static final String SUPPORT_WHATSAPP = "";
}
