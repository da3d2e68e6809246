/*
 * Registers ShipmentViewModel with Hilt: BindsModule maps the class key to the instance binding,
 * and KeyModule adds the same key to the ViewModel key set.
 */
package com.melsarel.cargo.presentation.shipment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShipmentViewModel_HiltModules {
  private ShipmentViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(ShipmentViewModel.class)
    public abstract ViewModel binds(ShipmentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(ShipmentViewModel.class)
    public static boolean provide() {
      // The constant true just marks the key as present.
      return true;
    }
  }
}
