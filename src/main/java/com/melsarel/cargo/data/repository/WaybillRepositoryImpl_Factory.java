/*
 * Supplies WaybillRepositoryImpl objects whose only dependency is ApiService: get() resolves the
 * service, and newInstance passes it to the constructor.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WaybillRepositoryImpl_Factory implements Factory<WaybillRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private WaybillRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WaybillRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static WaybillRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new WaybillRepositoryImpl_Factory(apiProvider);
  }

  /**
   * newInstance skips the provider entirely, letting a caller that already holds an ApiService
   * build the repository directly.
   */
  public static WaybillRepositoryImpl newInstance(ApiService api) {
    return new WaybillRepositoryImpl(api);
  }
}
