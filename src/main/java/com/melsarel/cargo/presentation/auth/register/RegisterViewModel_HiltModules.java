/*
 * Adds RegisterViewModel to Hilt's view model lookup. BindsModule puts the injected
 * RegisterViewModel into the ViewModel map under its class key, and KeyModule enters the same
 * class key into the key set, so both entries describe one view model.
 */
package com.melsarel.cargo.presentation.auth.register;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RegisterViewModel_HiltModules {
  private RegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding needs no body, since it makes the injected RegisterViewModel the map value for
     * its class key.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(RegisterViewModel.class)
    public abstract ViewModel binds(RegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(RegisterViewModel.class)
    public static boolean provide() {
      // A fixed marker, because the key set uses only the class key.
      return true;
    }
  }
}
