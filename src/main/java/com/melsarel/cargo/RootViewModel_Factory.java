/*
 * Builds RootViewModel for Dagger from five dependency providers. create() only stores the
 * providers. Each get() asks every provider for a value and passes the five values, in constructor
 * order, to newInstance, which calls the constructor. Every get() yields a new RootViewModel,
 * while each provider's scoping decides whether its dependency is shared.
 */
package com.melsarel.cargo;

import com.melsarel.cargo.core.auth.SessionEvents;
import com.melsarel.cargo.core.auth.TokenStore;
import com.melsarel.cargo.core.network.ConnectivityObserver;
import com.melsarel.cargo.core.preferences.AppPreferences;
import com.melsarel.cargo.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  /**
   * Providers are stored rather than values, so no dependency is resolved until get() runs.
   */
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<SessionEvents> sessionEventsProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Private, so instances come only from create().
   */
  private RootViewModel_Factory(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionEvents> sessionEventsProvider, Provider<AppPreferences> preferencesProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.sessionEventsProvider = sessionEventsProvider;
    this.preferencesProvider = preferencesProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public RootViewModel get() {
    // The argument order follows the constructor's parameter list, and each call resolves all five
    // dependencies again.
    return newInstance(tokenStoreProvider.get(), sessionEventsProvider.get(), preferencesProvider.get(), notificationRepositoryProvider.get(), connectivityObserverProvider.get());
  }

  public static RootViewModel_Factory create(Provider<TokenStore> tokenStoreProvider,
      Provider<SessionEvents> sessionEventsProvider, Provider<AppPreferences> preferencesProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    return new RootViewModel_Factory(tokenStoreProvider, sessionEventsProvider, preferencesProvider, notificationRepositoryProvider, connectivityObserverProvider);
  }

  /**
   * Takes ready instances, so callers that already hold the dependencies can skip the providers.
   */
  public static RootViewModel newInstance(TokenStore tokenStore, SessionEvents sessionEvents,
      AppPreferences preferences, NotificationRepository notificationRepository,
      ConnectivityObserver connectivityObserver) {
    return new RootViewModel(tokenStore, sessionEvents, preferences, notificationRepository, connectivityObserver);
  }
}
