/*
 * Builds CargoListViewModel instances for Dagger, with a dashboard repository where the detail
 * factory takes saved state. create stores three providers, and get draws one value from each in
 * turn and hands them to newInstance. newInstance calls the constructor directly and can also be
 * used when the dependencies are already in hand.
 */
package com.melsarel.cargo.presentation.cargos;

import com.melsarel.cargo.core.events.CargoChanges;
import com.melsarel.cargo.domain.repository.CargoRepository;
import com.melsarel.cargo.domain.repository.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CargoListViewModel_Factory implements Factory<CargoListViewModel> {
  private final Provider<CargoRepository> cargoRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<CargoChanges> cargoChangesProvider;

  private CargoListViewModel_Factory(Provider<CargoRepository> cargoRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<CargoChanges> cargoChangesProvider) {
    this.cargoRepositoryProvider = cargoRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.cargoChangesProvider = cargoChangesProvider;
  }

  @Override
  public CargoListViewModel get() {
    // Dependencies are fetched on every call to get, in constructor order: the cargo repository,
    // then the dashboard repository, then the change events.
    return newInstance(cargoRepositoryProvider.get(), dashboardRepositoryProvider.get(), cargoChangesProvider.get());
  }

  public static CargoListViewModel_Factory create(Provider<CargoRepository> cargoRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<CargoChanges> cargoChangesProvider) {
    return new CargoListViewModel_Factory(cargoRepositoryProvider, dashboardRepositoryProvider, cargoChangesProvider);
  }

  /**
   * Bypasses the providers entirely, so the caller must supply all three arguments itself.
   */
  public static CargoListViewModel newInstance(CargoRepository cargoRepository,
      DashboardRepository dashboardRepository, CargoChanges cargoChanges) {
    return new CargoListViewModel(cargoRepository, dashboardRepository, cargoChanges);
  }
}
