package com.melsarel.cargo.presentation.waybills;

public final class WaybillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal WaybillsViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.waybills.WaybillsViewModel";

  // Keeps the view model type referenced for the lazy class-key lookup.
  static WaybillsViewModel keepFieldType;
}
