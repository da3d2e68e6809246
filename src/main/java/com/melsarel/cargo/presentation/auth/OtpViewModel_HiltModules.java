/*
 * Registers OtpViewModel with Hilt's view model lookup through two modules that share one class
 * key: BindsModule puts the view model into the ViewModel map, and KeyModule puts the same key
 * into the key set.
 */
package com.melsarel.cargo.presentation.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OtpViewModel_HiltModules {
  private OtpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed, because the binding makes the injected OtpViewModel itself the map value
     * under its class key.
     */
    @Binds
    @HiltViewModelMap
    @IntoMap
    @LazyClassKey(OtpViewModel.class)
    public abstract ViewModel binds(OtpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(OtpViewModel.class)
    public static boolean provide() {
      // The boolean is only a marker, and the class key is what the key set records.
      return true;
    }
  }
}
