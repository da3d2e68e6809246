package com.melsarel.cargo.presentation.warehouses;

public final class WarehouseDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal WarehouseDetailViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.warehouses.WarehouseDetailViewModel";

  // Keeps the view model type referenced for the lazy class-key lookup.
  static WarehouseDetailViewModel keepFieldType;
}
