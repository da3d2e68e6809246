/*
 * Builds CargoCache objects from an Android Context and a Moshi instance. get() resolves both
 * providers per call, and newInstance passes them to the CargoCache constructor in that order.
 */
package com.melsarel.cargo.data.local;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CargoCache_Factory implements Factory<CargoCache> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  private CargoCache_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CargoCache get() {
    // Context is resolved before Moshi, matching the constructor's parameter order. If a provider
    // throws, newInstance is never reached and no cache is built.
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  public static CargoCache_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new CargoCache_Factory(contextProvider, moshiProvider);
  }

  public static CargoCache newInstance(Context context, Moshi moshi) {
    return new CargoCache(context, moshi);
  }
}
