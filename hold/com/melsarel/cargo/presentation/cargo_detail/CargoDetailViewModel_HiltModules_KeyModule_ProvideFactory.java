package com.melsarel.cargo.presentation.cargo_detail;

import dagger.internal.Factory;

/**
 * Holds no state, so create() always returns one shared instance.
 */
public final class CargoDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CargoDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CargoDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building that instance until create() first touches the class.
   */
  private static final class InstanceHolder {
    static final CargoDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CargoDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
