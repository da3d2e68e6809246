/*
 * Provides two separate Preferences DataStores, one for identity data and one for other app
 * settings. Both have the type DataStore<Preferences>, so the AuthPrefs and AppPrefs qualifiers
 * tell them apart.
 */
package com.melsarel.cargo.core.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * Each delegate keeps one DataStore per file name, and the distinct names keep the two stores in
 * separate files.
 */
private val Context.authDataStore by preferencesDataStore(name = "auth_prefs")
private val Context.appDataStore by preferencesDataStore(name = "app_prefs")

@Module
object PreferencesModule {

    @Provides
    @Singleton
    @AuthPrefs
    fun provideAuthDataStore(@ApplicationContext context: Context): DataStore<Preferences> = context.authDataStore

    @Provides
    @Singleton
    @AppPrefs
    fun provideAppDataStore(@ApplicationContext context: Context): DataStore<Preferences> = context.appDataStore
}
