/*
 * Registers WaybillDetailViewModel for Hilt view model injection. BindsModule adds the injected
 * instance to a ViewModel map under its class key. KeyModule contributes that same key, with the
 * value true, to the key-set map that lists injectable view model classes.
 */
package com.melsarel.cargo.presentation.waybills;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WaybillDetailViewModel_HiltModules {
  private WaybillDetailViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(WaybillDetailViewModel.class)
    public abstract ViewModel binds(WaybillDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(WaybillDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
