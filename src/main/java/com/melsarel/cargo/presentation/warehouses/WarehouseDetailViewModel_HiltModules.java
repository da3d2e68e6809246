/*
 * Registers WarehouseDetailViewModel for Hilt view model injection. BindsModule puts the injected
 * instance into a ViewModel map keyed by its class. KeyModule adds the same class key to a
 * separate key-set map, so the class is listed as injectable.
 */
package com.melsarel.cargo.presentation.warehouses;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WarehouseDetailViewModel_HiltModules {
  private WarehouseDetailViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(WarehouseDetailViewModel.class)
    public abstract ViewModel binds(WarehouseDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(WarehouseDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
