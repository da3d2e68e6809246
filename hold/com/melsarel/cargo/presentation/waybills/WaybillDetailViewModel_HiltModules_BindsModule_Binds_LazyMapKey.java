package com.melsarel.cargo.presentation.waybills;

public final class WaybillDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal WaybillDetailViewModel's fully qualified name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.waybills.WaybillDetailViewModel";

  // Keeps the view model type referenced for the lazy class-key lookup.
  static WaybillDetailViewModel keepFieldType;
}
