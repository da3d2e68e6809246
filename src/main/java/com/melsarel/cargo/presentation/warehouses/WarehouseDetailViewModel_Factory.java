/*
 * Builds WarehouseDetailViewModel instances for dependency injection from a warehouse repository,
 * a profile repository and a SavedStateHandle. create() stores the three providers once, because
 * the constructor is private. Each get() then asks all three providers for a value and passes
 * them, in that order, to newInstance(), which calls the view model's constructor. The factory
 * caches nothing, so every get() yields a new view model.
 */
package com.melsarel.cargo.presentation.warehouses;

import androidx.lifecycle.SavedStateHandle;

import com.melsarel.cargo.domain.repository.ProfileRepository;
import com.melsarel.cargo.domain.repository.WarehouseRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WarehouseDetailViewModel_Factory implements Factory<WarehouseDetailViewModel> {
  private final Provider<WarehouseRepository> warehouseRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private WarehouseDetailViewModel_Factory(
      Provider<WarehouseRepository> warehouseRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.warehouseRepositoryProvider = warehouseRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * This returns a new view model on every call. Whether the repositories or the SavedStateHandle
   * are shared between calls depends only on what each provider returns.
   */
  @Override
  public WarehouseDetailViewModel get() {
    return newInstance(warehouseRepositoryProvider.get(), profileRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static WarehouseDetailViewModel_Factory create(
      Provider<WarehouseRepository> warehouseRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WarehouseDetailViewModel_Factory(warehouseRepositoryProvider, profileRepositoryProvider, savedStateHandleProvider);
  }

  public static WarehouseDetailViewModel newInstance(WarehouseRepository warehouseRepository,
      ProfileRepository profileRepository, SavedStateHandle savedStateHandle) {
    return new WarehouseDetailViewModel(warehouseRepository, profileRepository, savedStateHandle);
  }
}
