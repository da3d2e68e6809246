package com.melsarel.cargo.presentation.auth.register;

public final class RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RegisterViewModel keepFieldType;

  /**
   * Must equal RegisterViewModel's fully qualified name, or the key won't match.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.auth.register.RegisterViewModel";
}
