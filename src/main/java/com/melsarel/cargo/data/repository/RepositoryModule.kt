/*
 * Dagger module that maps each of the six domain repository interfaces to its implementation
 * class, so injecting an interface yields that implementation.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.domain.repository.DashboardRepository
import com.melsarel.cargo.domain.repository.NotificationRepository
import com.melsarel.cargo.domain.repository.ProfileRepository
import com.melsarel.cargo.domain.repository.WarehouseRepository
import com.melsarel.cargo.domain.repository.WaybillRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindCargo(impl: CargoRepositoryImpl): CargoRepository

    @Binds
    @Singleton
    abstract fun bindWaybill(impl: WaybillRepositoryImpl): WaybillRepository

    @Binds
    @Singleton
    abstract fun bindWarehouse(impl: WarehouseRepositoryImpl): WarehouseRepository

    @Binds
    @Singleton
    abstract fun bindProfile(impl: ProfileRepositoryImpl): ProfileRepository

    @Binds
    @Singleton
    abstract fun bindNotification(impl: NotificationRepositoryImpl): NotificationRepository

    @Binds
    @Singleton
    abstract fun bindDashboard(impl: DashboardRepositoryImpl): DashboardRepository
}
