/*
 * Builds WaybillDetailViewModel instances for dependency injection from a waybill repository and a
 * SavedStateHandle. create() stores the two providers once. Every get() reads both and passes them
 * to newInstance(), which calls the constructor. Each call therefore returns a new view model.
 */
package com.melsarel.cargo.presentation.waybills;

import androidx.lifecycle.SavedStateHandle;

import com.melsarel.cargo.domain.repository.WaybillRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WaybillDetailViewModel_Factory implements Factory<WaybillDetailViewModel> {
  private final Provider<WaybillRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private WaybillDetailViewModel_Factory(Provider<WaybillRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Nothing is cached here, so repeated calls fetch fresh values from both providers. Those values
   * may or may not be the same objects, depending only on what each provider returns.
   */
  @Override
  public WaybillDetailViewModel get() {
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static WaybillDetailViewModel_Factory create(
      Provider<WaybillRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new WaybillDetailViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static WaybillDetailViewModel newInstance(WaybillRepository repository,
      SavedStateHandle savedStateHandle) {
    return new WaybillDetailViewModel(repository, savedStateHandle);
  }
}
