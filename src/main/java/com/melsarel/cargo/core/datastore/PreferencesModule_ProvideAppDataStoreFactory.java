/*
 * Exposes the DataStore<Preferences> binding declared by PreferencesModule. get() resolves a
 * Context from its provider and forwards it to provideAppDataStore, which delegates to the
 * module's singleton INSTANCE.
 */
package com.melsarel.cargo.core.datastore;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PreferencesModule_ProvideAppDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private PreferencesModule_ProvideAppDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideAppDataStore(contextProvider.get());
  }

  public static PreferencesModule_ProvideAppDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new PreferencesModule_ProvideAppDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideAppDataStore(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a null store fails
    // here at injection time instead of surfacing later in a consumer.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.provideAppDataStore(context));
  }
}
