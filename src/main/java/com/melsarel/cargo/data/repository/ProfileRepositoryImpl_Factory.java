/*
 * Creates ProfileRepositoryImpl objects from an ApiService and a TokenStore: create() stores one
 * provider for each, get() resolves both on each call, and newInstance passes them, API first, to
 * the repository constructor.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.auth.TokenStore;
import com.melsarel.cargo.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private ProfileRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    return newInstance(apiProvider.get(), tokenStoreProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new ProfileRepositoryImpl_Factory(apiProvider, tokenStoreProvider);
  }

  /**
   * Parameter order must match the ProfileRepositoryImpl constructor; the two parameters have
   * distinct types, so a swapped call does not compile.
   */
  public static ProfileRepositoryImpl newInstance(ApiService api, TokenStore store) {
    return new ProfileRepositoryImpl(api, store);
  }
}
