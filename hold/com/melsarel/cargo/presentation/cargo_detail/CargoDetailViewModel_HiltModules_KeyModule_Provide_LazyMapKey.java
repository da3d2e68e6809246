package com.melsarel.cargo.presentation.cargo_detail;

public final class CargoDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CargoDetailViewModel keepFieldType;

  /**
   * The map key is this name, so it must equal the class's full name.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.cargo_detail.CargoDetailViewModel";
}
