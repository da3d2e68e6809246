package com.melsarel.cargo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.melsarel.cargo.core.auth.AuthRepository
import com.melsarel.cargo.core.auth.SessionEvents
import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.datastore.PreferencesModule
import com.melsarel.cargo.core.network.AuthInterceptor
import com.melsarel.cargo.core.network.NetworkModule
import com.melsarel.cargo.core.network.TokenAuthenticator
import com.melsarel.cargo.core.utils.apiErrorCode
import com.melsarel.cargo.data.local.CargoCache
import com.melsarel.cargo.data.local.WarehouseCache
import com.melsarel.cargo.data.repository.CargoRepositoryImpl
import com.melsarel.cargo.data.repository.DashboardRepositoryImpl
import com.melsarel.cargo.data.repository.NotificationRepositoryImpl
import com.melsarel.cargo.data.repository.ProfileRepositoryImpl
import com.melsarel.cargo.data.repository.WarehouseRepositoryImpl
import com.melsarel.cargo.data.repository.WaybillRepositoryImpl
import com.melsarel.cargo.stub.api.ApiStub
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.HttpException

/**
 * The one API stand-in of the test JVM, started on a free port when first used. BuildConfig reads
 * api.base.url once per class loader (one per Robolectric sandbox), so the setting is read here
 * and then dropped again: plain JVM tests keep the default URL.
 */
object ApiStandIn {
    val stub: ApiStub by lazy {
        ApiStub().start(0).also {
            System.setProperty("api.base.url", it.baseUrl)
            check(BuildConfig.BASE_URL == it.baseUrl) { "BuildConfig was read before the API stand-in started" }
            System.clearProperty("api.base.url")
        }
    }
}

/** The app's data layer joined as NetworkModule and the repositories' constructors join it, on a reset stand-in. */
class ApiGraph(context: Context = ApplicationProvider.getApplicationContext()) {
    val tokenStore = TokenStore(PreferencesModule.provideAuthDataStore(context))
    // The session goes before the stand-in forgets its tokens: a request still out with the old
    // token then finds no session, not one whose refused refresh would clear the next sign-in.
    val stub = ApiStandIn.stub.apply { runBlocking { tokenStore.clear() }; reset() }
    val sessionEvents = SessionEvents()
    val moshi = NetworkModule.provideMoshi()
    val client: OkHttpClient by lazy {
        NetworkModule.provideOkHttpClient(
            AuthInterceptor(tokenStore),
            TokenAuthenticator(tokenStore, sessionEvents, Provider { client }, moshi),
        )
    }
    val api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(client, moshi))
    private val cargoCache = CargoCache(context, moshi)
    val auth = AuthRepository(api, tokenStore, cargoCache)
    val cargos = CargoRepositoryImpl(api, cargoCache)
    val dashboard = DashboardRepositoryImpl(api, tokenStore)
    val notifications = NotificationRepositoryImpl(api)
    val profile = ProfileRepositoryImpl(api, tokenStore)
    val warehouses = WarehouseRepositoryImpl(api, WarehouseCache(context, moshi))
    val waybills = WaybillRepositoryImpl(api)

    init {
        runBlocking { cargoCache.clear() }
    }

    /** Signs in the seeded client (code 1001) with the password. */
    fun signIn(login: String = "1001", password: String = "cargo123") = runBlocking { auth.loginWithPassword(login, password) }
}

/** The HTTP status and error code of the refusal [block] ends in. */
suspend fun refusal(block: suspend () -> Any?): Pair<Int, String?> {
    val e = runCatching { block() }.exceptionOrNull()
    if (e !is HttpException) throw AssertionError("expected an HTTP error, got ${e ?: "success"}")
    return e.code() to e.apiErrorCode()
}
