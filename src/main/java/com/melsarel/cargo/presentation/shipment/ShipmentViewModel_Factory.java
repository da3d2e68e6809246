/*
 * Builds ShipmentViewModel instances from a CargoRepository provider and a SavedStateHandle
 * provider. get reads both providers on each call and hands the values to newInstance, which calls
 * the constructor. The saved-state handle comes from whatever scope supplies that provider.
 */
package com.melsarel.cargo.presentation.shipment;

import androidx.lifecycle.SavedStateHandle;

import com.melsarel.cargo.domain.repository.CargoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Stores providers rather than values, so nothing is resolved until get runs.
 */
public final class ShipmentViewModel_Factory implements Factory<ShipmentViewModel> {
  private final Provider<CargoRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ShipmentViewModel_Factory(Provider<CargoRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ShipmentViewModel get() {
    // Each call resolves both providers again and returns a new view model.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ShipmentViewModel_Factory create(Provider<CargoRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ShipmentViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  /**
   * The parameter order matches the ShipmentViewModel constructor: repository first, then saved
   * state.
   */
  public static ShipmentViewModel newInstance(CargoRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ShipmentViewModel(repository, savedStateHandle);
  }
}
