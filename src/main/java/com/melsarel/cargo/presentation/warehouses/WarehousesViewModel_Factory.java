/*
 * Builds WarehousesViewModel instances for dependency injection from a warehouse repository and a
 * profile repository. create() is the only way to get the factory, since its constructor is
 * private. get() reads both providers on each call and hands the values to newInstance(), which
 * runs the constructor with them in the same order.
 */
package com.melsarel.cargo.presentation.warehouses;

import com.melsarel.cargo.domain.repository.ProfileRepository;
import com.melsarel.cargo.domain.repository.WarehouseRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WarehousesViewModel_Factory implements Factory<WarehousesViewModel> {
  private final Provider<WarehouseRepository> warehouseRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private WarehousesViewModel_Factory(Provider<WarehouseRepository> warehouseRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    this.warehouseRepositoryProvider = warehouseRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public WarehousesViewModel get() {
    return newInstance(warehouseRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  public static WarehousesViewModel_Factory create(
      Provider<WarehouseRepository> warehouseRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new WarehousesViewModel_Factory(warehouseRepositoryProvider, profileRepositoryProvider);
  }

  /**
   * This is static, so callers that already hold both repositories can build the view model
   * without any providers.
   */
  public static WarehousesViewModel newInstance(WarehouseRepository warehouseRepository,
      ProfileRepository profileRepository) {
    return new WarehousesViewModel(warehouseRepository, profileRepository);
  }
}
