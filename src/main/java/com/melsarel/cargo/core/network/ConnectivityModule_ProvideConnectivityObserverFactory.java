/*
 * Wraps ConnectivityModule's provision of the network-state observer as a Dagger Factory and takes
 * the Context from an injected provider.
 */
package com.melsarel.cargo.core.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Exposes ConnectivityModule.provideConnectivityObserver to the component.
 */
public final class ConnectivityModule_ProvideConnectivityObserverFactory implements Factory<ConnectivityObserver> {
  private final Provider<Context> contextProvider;

  private ConnectivityModule_ProvideConnectivityObserverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityObserver get() {
    // Every get() looks the Context up again and returns whatever the module builds; nothing is
    // cached at this level.
    return provideConnectivityObserver(contextProvider.get());
  }

  public static ConnectivityModule_ProvideConnectivityObserverFactory create(
      Provider<Context> contextProvider) {
    return new ConnectivityModule_ProvideConnectivityObserverFactory(contextProvider);
  }

  public static ConnectivityObserver provideConnectivityObserver(Context context) {
    // A null result is rejected with NullPointerException before it can be injected anywhere.
    return Preconditions.checkNotNullFromProvides(ConnectivityModule.INSTANCE.provideConnectivityObserver(context));
  }
}
