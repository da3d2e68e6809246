package com.melsarel.cargo.presentation.cargo_detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CargoDetailViewModel_HiltModules {
  private CargoDetailViewModel_HiltModules() {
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
    @LazyClassKey(CargoDetailViewModel.class)
    public abstract ViewModel binds(CargoDetailViewModel vm);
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
    @LazyClassKey(CargoDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
