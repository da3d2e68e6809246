/*
 * Registers WaybillsViewModel for Hilt view model injection. BindsModule exposes the injected
 * instance as a ViewModel in a map keyed by its class. KeyModule adds the same key to the key set
 * with a constant true value.
 */
package com.melsarel.cargo.presentation.waybills;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WaybillsViewModel_HiltModules {
  private WaybillsViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(WaybillsViewModel.class)
    public abstract ViewModel binds(WaybillsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(WaybillsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
