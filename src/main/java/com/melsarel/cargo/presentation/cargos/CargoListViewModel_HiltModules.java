package com.melsarel.cargo.presentation.cargos;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CargoListViewModel_HiltModules {
  private CargoListViewModel_HiltModules() {
  }

  /**
   * A generated module to satisfy Dagger's {@code @Module} contract.
   */
  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds this view model to the ViewModel map under its class key, so a lookup by class returns
     * it.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(CargoListViewModel.class)
    public abstract ViewModel binds(CargoListViewModel vm);
  }

  /**
   * A generated module to satisfy Dagger's {@code @Module} + {@code @Provides} contract.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the same class key in a second map. The value is always true and carries no other
     * meaning.
     */
    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(CargoListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
