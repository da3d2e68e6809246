/*
 * Supplies TokenStore instances backed by a preferences DataStore: get() pulls the store from its
 * provider and passes it to newInstance, which constructs a new TokenStore on each call.
 */
package com.melsarel.cargo.core.auth;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TokenStore_Factory implements Factory<TokenStore> {
  private final Provider<DataStore<Preferences>> dsProvider;

  private TokenStore_Factory(Provider<DataStore<Preferences>> dsProvider) {
    this.dsProvider = dsProvider;
  }

  @Override
  public TokenStore get() {
    // The DataStore is fetched on every get() rather than held, so the factory keeps only the
    // provider.
    return newInstance(dsProvider.get());
  }

  public static TokenStore_Factory create(Provider<DataStore<Preferences>> dsProvider) {
    return new TokenStore_Factory(dsProvider);
  }

  public static TokenStore newInstance(DataStore<Preferences> ds) {
    return new TokenStore(ds);
  }
}
