/*
 * Registers LoginViewModel for Hilt's view model lookup. BindsModule stores the injected
 * LoginViewModel in the ViewModel map under its class key, and KeyModule adds that identical key
 * to the key set, tying both contributions together.
 */
package com.melsarel.cargo.presentation.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * With no body, this binding routes requests for the LoginViewModel map entry to the injected
     * LoginViewModel.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public static boolean provide() {
      // The value is a constant marker, and the key set entry itself records the class.
      return true;
    }
  }
}
