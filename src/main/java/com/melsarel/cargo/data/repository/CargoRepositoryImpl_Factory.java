/*
 * Creates CargoRepositoryImpl objects from an ApiService and a CargoCache. create() records the
 * providers; get() resolves both and calls newInstance, which builds a new repository per call.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.network.ApiService;
import com.melsarel.cargo.data.local.CargoCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CargoRepositoryImpl_Factory implements Factory<CargoRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private final Provider<CargoCache> cacheProvider;

  private CargoRepositoryImpl_Factory(Provider<ApiService> apiProvider,
      Provider<CargoCache> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CargoRepositoryImpl get() {
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static CargoRepositoryImpl_Factory create(Provider<ApiService> apiProvider,
      Provider<CargoCache> cacheProvider) {
    return new CargoRepositoryImpl_Factory(apiProvider, cacheProvider);
  }

  /**
   * newInstance takes already-built dependencies, so callers or tests can construct the repository
   * without providers; it adds no null checks of its own.
   */
  public static CargoRepositoryImpl newInstance(ApiService api, CargoCache cache) {
    return new CargoRepositoryImpl(api, cache);
  }
}
