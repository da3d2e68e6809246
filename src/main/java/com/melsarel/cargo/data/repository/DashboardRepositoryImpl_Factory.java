/*
 * Builds DashboardRepositoryImpl objects that combine the remote ApiService with the TokenStore.
 * The factory keeps one provider for each. get() resolves them in constructor order, and
 * newInstance calls the constructor, yielding a fresh repository every time.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.auth.TokenStore;
import com.melsarel.cargo.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DashboardRepositoryImpl_Factory implements Factory<DashboardRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private DashboardRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public DashboardRepositoryImpl get() {
    // The TokenStore comes from its own provider. Whether the dashboard shares a store with other
    // consumers is therefore decided by that provider's binding, not here.
    return newInstance(apiProvider.get(), tokenStoreProvider.get());
  }

  public static DashboardRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new DashboardRepositoryImpl_Factory(apiProvider, tokenStoreProvider);
  }

  public static DashboardRepositoryImpl newInstance(ApiService api, TokenStore store) {
    return new DashboardRepositoryImpl(api, store);
  }
}
