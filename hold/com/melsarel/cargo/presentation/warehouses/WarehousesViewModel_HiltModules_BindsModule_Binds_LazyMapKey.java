package com.melsarel.cargo.presentation.warehouses;

public final class WarehousesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal WarehousesViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.warehouses.WarehousesViewModel";

  // Keeps the view model type referenced for the lazy class-key lookup.
  static WarehousesViewModel keepFieldType;
}
