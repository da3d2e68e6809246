package com.melsarel.cargo.presentation.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  /**
   * The map key is this name, so it must equal the class's full name.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.home.HomeViewModel";
}
