/*
 * Builds WaybillsViewModel instances for dependency injection from a single waybill repository
 * provider. create() stores the provider, and get() reads it on each call. get() then hands the
 * value to newInstance() to run the constructor.
 */
package com.melsarel.cargo.presentation.waybills;

import com.melsarel.cargo.domain.repository.WaybillRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WaybillsViewModel_Factory implements Factory<WaybillsViewModel> {
  private final Provider<WaybillRepository> repositoryProvider;

  private WaybillsViewModel_Factory(Provider<WaybillRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WaybillsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static WaybillsViewModel_Factory create(
      Provider<WaybillRepository> repositoryProvider) {
    return new WaybillsViewModel_Factory(repositoryProvider);
  }

  /**
   * This lets callers that already hold a repository build the view model without a provider.
   */
  public static WaybillsViewModel newInstance(WaybillRepository repository) {
    return new WaybillsViewModel(repository);
  }
}
