package com.melsarel.cargo.presentation.cargos;

public final class CargoListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CargoListViewModel keepFieldType;

  /**
   * The map key is this name, so it must equal the class's full name.
   */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.cargos.CargoListViewModel";
}
