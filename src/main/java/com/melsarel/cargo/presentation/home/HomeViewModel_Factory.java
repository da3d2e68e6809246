/*
 * Builds HomeViewModel instances for Dagger from four providers: the dashboard repository, the
 * cargo repository, the token store and the cargo change events. create is the only way to get a
 * factory, since the constructor is private. get then reads each provider and forwards the values
 * to newInstance, which calls the HomeViewModel constructor directly.
 */
package com.melsarel.cargo.presentation.home;

import com.melsarel.cargo.core.auth.TokenStore;
import com.melsarel.cargo.core.events.CargoChanges;
import com.melsarel.cargo.domain.repository.CargoRepository;
import com.melsarel.cargo.domain.repository.DashboardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<CargoRepository> cargoRepositoryProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<CargoChanges> cargoChangesProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  private HomeViewModel_Factory(Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<CargoRepository> cargoRepositoryProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<CargoChanges> cargoChangesProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.cargoRepositoryProvider = cargoRepositoryProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.cargoChangesProvider = cargoChangesProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call asks all four providers afresh, from the dashboard repository first to the change
    // events last. Whether the view model shares a dependency with other objects depends on how
    // that dependency is bound.
    return newInstance(dashboardRepositoryProvider.get(), cargoRepositoryProvider.get(), tokenStoreProvider.get(), cargoChangesProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<CargoRepository> cargoRepositoryProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<CargoChanges> cargoChangesProvider) {
    return new HomeViewModel_Factory(dashboardRepositoryProvider, cargoRepositoryProvider, tokenStoreProvider, cargoChangesProvider);
  }

  public static HomeViewModel newInstance(DashboardRepository dashboardRepository,
      CargoRepository cargoRepository, TokenStore tokenStore, CargoChanges cargoChanges) {
    return new HomeViewModel(dashboardRepository, cargoRepository, tokenStore, cargoChanges);
  }
}
