/*
 * Supplies AppPreferences objects over a preferences DataStore. create() builds the factory around
 * a store provider; get() resolves the store on each call, and newInstance wraps it in a new
 * AppPreferences.
 */
package com.melsarel.cargo.core.preferences;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private final Provider<DataStore<Preferences>> dsProvider;

  private AppPreferences_Factory(Provider<DataStore<Preferences>> dsProvider) {
    this.dsProvider = dsProvider;
  }

  @Override
  public AppPreferences get() {
    // Nothing here caches the result; every call constructs a new AppPreferences.
    return newInstance(dsProvider.get());
  }

  public static AppPreferences_Factory create(Provider<DataStore<Preferences>> dsProvider) {
    return new AppPreferences_Factory(dsProvider);
  }

  public static AppPreferences newInstance(DataStore<Preferences> ds) {
    return new AppPreferences(ds);
  }
}
