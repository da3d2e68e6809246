package com.melsarel.cargo;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.melsarel.cargo";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 4;

  public static final String VERSION_NAME = "1.0.3";

  public static final String BASE_URL = "https://api.example/api/v1/";

  public static final String SUPPORT_PHONE = "";

  public static final String SUPPORT_WECHAT = "";

  public static final String SUPPORT_WHATSAPP = "";
}
