/*
 * Builds CargoDetailViewModel instances for Dagger: create wraps three providers in a factory, and
 * get asks each provider for a value at call time and passes the values through newInstance, which
 * calls the view model's constructor directly. Nothing is resolved when the factory is made, so
 * the providers are consulted only when get runs.
 */
package com.melsarel.cargo.presentation.cargo_detail;

import androidx.lifecycle.SavedStateHandle;

import com.melsarel.cargo.core.events.CargoChanges;
import com.melsarel.cargo.domain.repository.CargoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CargoDetailViewModel_Factory implements Factory<CargoDetailViewModel> {
  private final Provider<CargoRepository> cargoRepositoryProvider;

  private final Provider<CargoChanges> cargoChangesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so callers can obtain a factory only through create.
   */
  private CargoDetailViewModel_Factory(Provider<CargoRepository> cargoRepositoryProvider,
      Provider<CargoChanges> cargoChangesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.cargoRepositoryProvider = cargoRepositoryProvider;
    this.cargoChangesProvider = cargoChangesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CargoDetailViewModel get() {
    // Providers are read left to right on each call to get: the repository first, then the change
    // events, then the saved state. Every call may therefore receive different values.
    return newInstance(cargoRepositoryProvider.get(), cargoChangesProvider.get(), savedStateHandleProvider.get());
  }

  public static CargoDetailViewModel_Factory create(
      Provider<CargoRepository> cargoRepositoryProvider,
      Provider<CargoChanges> cargoChangesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CargoDetailViewModel_Factory(cargoRepositoryProvider, cargoChangesProvider, savedStateHandleProvider);
  }

  public static CargoDetailViewModel newInstance(CargoRepository cargoRepository,
      CargoChanges cargoChanges, SavedStateHandle savedStateHandle) {
    return new CargoDetailViewModel(cargoRepository, cargoChanges, savedStateHandle);
  }
}
