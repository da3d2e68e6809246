/*
 * Supplies NotificationRepositoryImpl objects that depend only on ApiService; get() resolves the
 * service from the single provider, and newInstance constructs the repository.
 */
package com.melsarel.cargo.data.repository;

import com.melsarel.cargo.core.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<ApiService> apiProvider;

  private NotificationRepositoryImpl_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // The service is fetched per call rather than stored, so the factory holds only the provider.
    return newInstance(apiProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(Provider<ApiService> apiProvider) {
    return new NotificationRepositoryImpl_Factory(apiProvider);
  }

  public static NotificationRepositoryImpl newInstance(ApiService api) {
    return new NotificationRepositoryImpl(api);
  }
}
