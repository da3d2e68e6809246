package com.melsarel.cargo.presentation.warehouses;

import dagger.internal.Factory;

/**
 * Holds no state, so create() always hands out the same shared instance.
 */
public final class WarehousesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WarehousesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WarehousesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built when create() first runs; the JVM initializes this holder only once.
   */
  private static final class InstanceHolder {
    static final WarehousesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WarehousesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
