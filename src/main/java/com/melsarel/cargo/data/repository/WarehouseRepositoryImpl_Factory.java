/*
 * Builds WarehouseRepositoryImpl objects from an ApiService and a WarehouseCache. create()
 * captures the two providers, and get() resolves them together and hands them to newInstance.
 * newInstance calls the constructor and returns a new repository for each request.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.network.ApiService;
import com.melsarel.cargo.data.local.WarehouseCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WarehouseRepositoryImpl_Factory implements Factory<WarehouseRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<WarehouseCache> cacheProvider;

  private WarehouseRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<WarehouseCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public WarehouseRepositoryImpl get() {
    // The cache provider here is typed WarehouseCache, not CargoCache, so this repository receives
    // a different cache type from the cargo repository.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static WarehouseRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<WarehouseCache> cacheProvider) {
    return new WarehouseRepositoryImpl_Factory(apiProvider, cacheProvider);
  }

  public static WarehouseRepositoryImpl newInstance(ApiService api, WarehouseCache cache) {
    return new WarehouseRepositoryImpl(api, cache);
  }
}
