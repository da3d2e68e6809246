/*
 * Provides one scoped ConnectivityObserver, given the application context rather than an
 * Activity's.
 */
package com.melsarel.cargo.core.network

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object ConnectivityModule {
    @Provides
    @Singleton
    fun provideConnectivityObserver(
        @ApplicationContext context: Context,
    ): ConnectivityObserver = ConnectivityObserver(context)
}
