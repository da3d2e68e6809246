/*
 * Produces WarehouseCache objects that need an Android Context and a Moshi instance: create()
 * captures the two providers, get() asks each for a value, and newInstance forwards them to the
 * WarehouseCache constructor.
 */
package com.melsarel.cargo.data.local;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WarehouseCache_Factory implements Factory<WarehouseCache> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  private WarehouseCache_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public WarehouseCache get() {
    // Both dependencies are fetched on every get(), so the new cache receives whatever each
    // provider returns at that moment; nothing is kept between calls.
    return newInstance(contextProvider.get(), moshiProvider.get());
  }

  public static WarehouseCache_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new WarehouseCache_Factory(contextProvider, moshiProvider);
  }

  public static WarehouseCache newInstance(Context context, Moshi moshi) {
    return new WarehouseCache(context, moshi);
  }
}
