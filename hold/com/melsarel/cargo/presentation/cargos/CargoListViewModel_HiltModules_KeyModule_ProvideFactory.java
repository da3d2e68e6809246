package com.melsarel.cargo.presentation.cargos;

import dagger.internal.Factory;

/**
 * Holds no state, so create() always returns one shared instance.
 */
public final class CargoListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CargoListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CargoListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building that instance until create() first needs it.
   */
  private static final class InstanceHolder {
    static final CargoListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CargoListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
