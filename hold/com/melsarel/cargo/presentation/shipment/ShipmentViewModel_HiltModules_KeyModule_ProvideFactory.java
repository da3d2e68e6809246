package com.melsarel.cargo.presentation.shipment;

import dagger.internal.Factory;

/**
 * Holds no state, so every create() returns one shared instance.
 */
public final class ShipmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShipmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShipmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on first create(), when this holder class loads.
   */
  private static final class InstanceHolder {
    static final ShipmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShipmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
