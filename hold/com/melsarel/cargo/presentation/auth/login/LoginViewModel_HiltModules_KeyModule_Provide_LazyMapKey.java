package com.melsarel.cargo.presentation.auth.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  /**
   * Must equal LoginViewModel's fully qualified name, or the key won't match.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.auth.login.LoginViewModel";
}
