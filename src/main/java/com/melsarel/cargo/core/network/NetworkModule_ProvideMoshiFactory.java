/*
 * Takes no dependencies, so one stateless factory instance serves all callers.
 */
package com.melsarel.cargo.core.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes NetworkModule.provideMoshi to the component.
 */
public final class NetworkModule_ProvideMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static NetworkModule_ProvideMoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshi());
  }

  /**
   * Lazy holder idiom: the JVM creates INSTANCE only when create() first touches this class, and
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideMoshiFactory INSTANCE = new NetworkModule_ProvideMoshiFactory();
  }
}
