package com.melsarel.cargo.presentation.auth;

public final class ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResetPasswordViewModel keepFieldType;

  /**
   * Must equal ResetPasswordViewModel's fully qualified name, or the key won't match.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.auth.ResetPasswordViewModel";
}
