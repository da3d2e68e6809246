/*
 * Serves cargo data to the domain layer from the remote API, falling back to a local cache when a
 * call fails with an IOException. Listing stores only the unfiltered first page in the cache, and
 * adjusts its sort order after the server rejects the stage sort. Detail reads fetch the cargo and
 * its photos concurrently. Shipment lookups use a dedicated endpoint and, on a 404, rebuild the
 * group by paging through active cargos. Rename and confirm pass the returned cargo through one
 * helper that refreshes the cached detail and attaches photos.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.local.CargoCache
import com.melsarel.cargo.data.mapper.toDetail
import com.melsarel.cargo.data.mapper.toSummary
import com.melsarel.cargo.data.remote.dto.ClientCargoDto
import com.melsarel.cargo.data.remote.dto.RenameRequest
import com.melsarel.cargo.domain.model.CargoDetail
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.repository.CargoDetailResult
import com.melsarel.cargo.domain.repository.CargoPage
import com.melsarel.cargo.domain.repository.CargoRepository
import com.melsarel.cargo.domain.repository.ShipmentInfo
import com.melsarel.cargo.domain.repository.ShipmentTotals

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import retrofit2.HttpException

@Singleton
class CargoRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val cache: CargoCache,
) : CargoRepository {

    /**
     * Cleared once the server rejects the `client_stage` sort with a 422;
     * from then on the recency sort is used.
     */
    @Volatile private var scaleSortSupported = true

    override suspend fun listCargos(
        page: Int,
        search: String?,
        statuses: List<String>?,
    ): CargoPage {
        // The offline cache holds the unfiltered first page only, so a filtered query
        // must fail loudly instead of silently serving the wrong data.
        val cacheable = page == 1 && search.isNullOrBlank() && statuses.isNullOrEmpty()
        // The stage sort is only requested without a status filter. Once the flag is cleared,
        // every later call to this singleton uses the recency sort.
        val useScaleSort = statuses.isNullOrEmpty() && scaleSortSupported
        return try {
            val requestedSort = if (useScaleSort) SCALE_SORT else RECENT_SORT
            val response = try {
                api.listCargos(
                    page = page,
                    pageSize = PAGE_SIZE,
                    q = search?.takeIf { it.isNotBlank() },
                    status = statuses?.takeIf { it.isNotEmpty() },
                    sort = requestedSort,
                )
            } catch (e: HttpException) {
                // The request is retried only when the stage sort was requested and the server
                // answered 422. Other HTTP errors propagate, and since Retrofit's HttpException is
                // not an IOException, they also skip the cache fallback below.
                if (!useScaleSort || e.code() != 422) throw e
                // This is cleared before the retry, so the flag stays off even if the retry itself
                // fails.
                scaleSortSupported = false
                api.listCargos(
                    page = page,
                    pageSize = PAGE_SIZE,
                    q = search?.takeIf { it.isNotBlank() },
                    status = statuses?.takeIf { it.isNotEmpty() },
                    sort = RECENT_SORT,
                )
            }
            if (cacheable) cache.saveList(response.items)
            // For example, page 2 of 3 reports nextPage 3, while page 3 of 3 reports null.
            CargoPage(
                items = response.items.map { it.toSummary() },
                nextPage = if (page < response.pages) page + 1 else null,
                totalCount = response.total,
                fromCache = false,
            )
        } catch (e: IOException) {
            // Only the plain first page can be served offline. Filtered or later pages rethrow the
            // network error.
            if (!cacheable) throw e
            val cached = cache.loadList()
            // An empty cache is treated as no cache, so the original network error surfaces.
            if (cached.isEmpty()) throw e
            CargoPage(
                items = cached.map { it.toSummary() },
                nextPage = null,
                totalCount = cached.size,
                fromCache = true,
            )
        }
    }

    override suspend fun getCargo(id: String): CargoDetailResult = try {
        coroutineScope {
            // Both requests start together. If the detail call throws, coroutineScope cancels the
            // photo fetch and rethrows, and an IOException then reaches the cache fallback.
            val detail = async { api.getCargo(id) }
            val photos = async { runCatching { api.cargoAttachments(id) }.getOrDefault(emptyList()) }
            val dto = detail.await()
            // The cache is refreshed before mapping, so a later offline read returns this version,
            // though without photos.
            cache.saveDetail(id, dto)
            CargoDetailResult(dto.toDetail(photos.await()), fromCache = false)
        }
    } catch (e: IOException) {
        val cached = cache.loadDetail(id) ?: throw e
        CargoDetailResult(cached.toDetail(emptyList()), fromCache = true)
    }

    override suspend fun getShipment(shipmentNumber: String): ShipmentInfo {
        return try {
            val dto = api.clientShipment(shipmentNumber)
            ShipmentInfo(
                cargos = dto.cargos.map { it.toSummary() },
                totals = dto.totals.let {
                    ShipmentTotals(
                        cargos = it.cargos, pieces = it.pieces,
                        weightKg = it.weight_kg, volumeM3 = it.volume_m3,
                        delivery = it.delivery, services = it.services,
                        total = it.total, currency = it.currency,
                        notPriced = it.not_priced,
                    )
                },
            )
        } catch (e: HttpException) {
            // Only a 404 falls back to scanning the list. Any other HTTP error propagates.
            if (e.code() != 404) throw e
            // The shipment endpoint returned 404: collect the group from the cargo
            // list by exact shipment_number; totals stay unknown.
            ShipmentInfo(cargos = shipmentCargos(shipmentNumber), totals = null)
        }
    }

    /** Collects the active cargos whose tracking shipment number matches
     *  `shipmentNumber`, scanning at most [MAX_SHIPMENT_PAGES] pages. */
    private suspend fun shipmentCargos(shipmentNumber: String): List<CargoSummary> {
        // Keep paging by the API's own page count instead of assuming a short final page.
        val matches = mutableListOf<CargoSummary>()
        var page = 1
        do {
            // The scan covers only the active statuses, so cargos of the shipment in other
            // statuses never appear in the result.
            val response = api.listCargos(page = page, pageSize = 100, status = StatusMapper.activeStatuses)
            response.items
                .filter { it.tracking?.shipment_number == shipmentNumber }
                .forEach { matches.add(it.toSummary()) }
            // coerceAtLeast keeps a low or zero page count from the server from ending the loop
            // early by mistake. For example, pages=0 on page 1 gives lastPage 1, and the loop
            // stops after one fetch.
            val lastPage = response.pages.coerceAtLeast(page)
            if (page >= lastPage) break
            page += 1
        } while (page <= MAX_SHIPMENT_PAGES)
        return matches
    }

    /**
     * The returned cargo is cached and enriched exactly as for a confirm.
     */
    override suspend fun renameCargo(id: String, name: String): CargoDetail =
        api.renameCargo(id, RenameRequest(name)).let { withPhotos(id, it) }

    override suspend fun confirmReceived(id: String): CargoDetail {
        val dto = api.confirmReceived(id)
        return withPhotos(id, dto)
    }

    /** Caches the updated detail and attaches its photos; a failed photo fetch yields none. */
    private suspend fun withPhotos(id: String, dto: ClientCargoDto): CargoDetail {
        // The detail is saved before the photo fetch, so a photo failure still leaves the cache
        // updated.
        cache.saveDetail(id, dto)
        val photos = runCatching { api.cargoAttachments(id) }.getOrDefault(emptyList())
        return dto.toDetail(photos)
    }

    companion object {
        /**
         * This applies only to the normal list. The shipment scan uses pages of 100.
         */
        const val PAGE_SIZE = 20
        const val RECENT_SORT = "-status_changed_at"
        const val SCALE_SORT = "client_stage,-status_changed_at"
        private const val MAX_SHIPMENT_PAGES = 20
    }
}
