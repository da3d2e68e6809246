package com.melsarel.cargo.presentation.auth;

public final class PhoneEntryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PhoneEntryViewModel keepFieldType;

  /**
   * Must equal PhoneEntryViewModel's fully qualified name, or the key won't match.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.auth.PhoneEntryViewModel";
}
