package com.melsarel.cargo.presentation.waybills;

import dagger.internal.Factory;

/**
 * Holds no state, so create() always hands out the same shared instance.
 */
public final class WaybillsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WaybillsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WaybillsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built when create() first runs; the JVM initializes this holder once.
   */
  private static final class InstanceHolder {
    static final WaybillsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WaybillsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
