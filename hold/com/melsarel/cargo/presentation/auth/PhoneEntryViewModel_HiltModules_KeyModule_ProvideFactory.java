package com.melsarel.cargo.presentation.auth;

import dagger.internal.Factory;

public final class PhoneEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PhoneEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance; the holder class creates it only when create() is first called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PhoneEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PhoneEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PhoneEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
