/*
 * Builds AuthRepository objects for Dagger. The factory holds one provider per constructor
 * dependency. Each get() asks every provider for a value and hands the three results to
 * newInstance, which calls the constructor. create() is the wiring entry point; newInstance can
 * also be called directly when the dependencies are already in hand.
 */
package com.melsarel.cargo.core.auth;

import com.melsarel.cargo.core.network.ApiService;
import com.melsarel.cargo.data.local.CargoCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<CargoCache> cargoCacheProvider;

  private AuthRepository_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CargoCache> cargoCacheProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.cargoCacheProvider = cargoCacheProvider;
  }

  @Override
  public AuthRepository get() {
    // Providers are asked in constructor-argument order. newInstance runs the constructor on every
    // call, so repeated get() calls yield a new AuthRepository each time.
    return newInstance(apiProvider.get(), tokenStoreProvider.get(), cargoCacheProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CargoCache> cargoCacheProvider) {
    return new AuthRepository_Factory(apiProvider, tokenStoreProvider, cargoCacheProvider);
  }

  public static AuthRepository newInstance(ApiService api, TokenStore tokenStore,
      CargoCache cargoCache) {
    return new AuthRepository(api, tokenStore, cargoCache);
  }
}
