package com.melsarel.cargo.presentation.auth;

public final class OtpViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OtpViewModel keepFieldType;

  /**
   * Must equal OtpViewModel's fully qualified name, or the key won't match.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.auth.OtpViewModel";
}
