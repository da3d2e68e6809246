/*
 * Builds the client home-screen summary from the dashboard endpoint plus cargo list calls, and
 * picks one of two paths based on whether the dashboard returned per-status counts. On the server
 * path, the active and en-route lists load in parallel and the counts are folded from the server
 * map. On the fallback path, paged active cargos supply the list, the en-route subset and locally
 * tallied counts.
 */
package com.melsarel.cargo.data.repository

import com.melsarel.cargo.core.auth.TokenStore
import com.melsarel.cargo.core.network.ApiService
import com.melsarel.cargo.data.mapper.BusinessZone
import com.melsarel.cargo.data.mapper.toInstantOrNull
import com.melsarel.cargo.data.mapper.toSummary
import com.melsarel.cargo.domain.model.CargoSummary
import com.melsarel.cargo.domain.model.ClientDashboard
import com.melsarel.cargo.domain.model.NearestShipment
import com.melsarel.cargo.domain.model.ShipStatus
import com.melsarel.cargo.domain.model.StatusMapper
import com.melsarel.cargo.domain.repository.DashboardRepository
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Ana sayfa: sunucu panosu ile aktif ve yoldaki yük listeleri birleştirilir.
 * Sunucu durum sayımları boşsa tüm aktif yükler sayfa sayfa alınır ve sayımlar
 * ile yoldaki yükler bu listeden türetilir.
 */
@Singleton
class DashboardRepositoryImpl @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
) : DashboardRepository {

    /**
     * coroutineScope ties both async calls to this call, so if either list request throws, the
     * other is cancelled and the exception reaches the caller.
     */
    override suspend fun getClientDashboard(): ClientDashboard = coroutineScope {
        val dto = api.dashboard()
        val statusCounts = dto.status_counts
        val useServer = statusCounts.isNotEmpty()

        val all: List<CargoSummary>
        val moving: List<CargoSummary>
        if (!useServer) {
            // Yedek: tüm aktif yükler, yoldakiler bunlardan süzülür.
            all = allActive()
            moving = all.filter { it.status == ShipStatus.Enroute }
        } else {
            // Aktif liste ve yoldaki yükler paralel istenir.
            val activeDeferred = async {
                // Only page 1 is requested here, so the active list holds at most PAGE_SIZE (100)
                // items even when more exist.
                api.listCargos(
                    page = 1,
                    pageSize = PAGE_SIZE,
                    status = StatusMapper.activeStatuses,
                    sort = CargoRepositoryImpl.SCALE_SORT,
                ).items.map { it.toSummary() }
            }
            val movingDeferred = async {
                // No sort is requested because nearestShipment picks the earliest ETA itself.
                api.listCargos(
                    page = 1,
                    pageSize = PAGE_SIZE,
                    status = StatusMapper.backendStatuses(ShipStatus.Enroute),
                ).items.map { it.toSummary() }
            }
            all = activeDeferred.await()
            moving = movingDeferred.await()
        }

        // A null user makes userName fall back to the phone, or to an empty string when both are
        // missing.
        val me = tokenStore.current()

        // Sunucu sayımları varsa istemci durumlarına göre toplanır; yoksa aktif
        // yüklerden sayılır ve Kabul sayısı teslim edilenlerden alınır.
        val counts: Map<ShipStatus, Int> = if (useServer) {
            // Several backend keys can map to one ShipStatus and are summed, e.g. keys worth 3 and
            // 2 that both map to Enroute give Enroute = 5. Statuses with no matching key get 0.
            ShipStatus.entries.associateWith { st ->
                statusCounts.filterKeys { StatusMapper.statusOf(it) == st }.values.sum()
            }
        } else {
            // The right-hand pair replaces the locally counted Accepted value with dto.delivered.
            ShipStatus.entries.associateWith { st -> all.count { it.status == st } } +
                (ShipStatus.Accepted to dto.delivered)
        }

        // The !! on estimatedDate cannot throw, because the filter keeps only items with a date.
        // The active list orders Problem, Arrived, Enroute, then the rest, earliest ETA first,
        // with missing ETAs last through LocalDate.MAX.
        ClientDashboard(
            userName = me?.name?.takeIf { it.isNotBlank() } ?: me?.phone.orEmpty(),
            buckets = counts,
            // Öne çıkan: önce varmış olan, yoksa en yakın tahmini tarihli, yoksa ilk yük.
            nearest = all.firstOrNull { it.status == ShipStatus.Arrived }
                ?: all.filter { it.eta?.estimatedDate != null }.minByOrNull { it.eta!!.estimatedDate!! }
                ?: all.firstOrNull(),
            active = all.sortedWith(
                compareBy({ scaleOrder(it.status) }, { it.eta?.estimatedDate ?: LocalDate.MAX }),
            ),
            totalCount = dto.total_cargos,
            activeCount = ShipStatus.active.sumOf { counts[it] ?: 0 },
            doneCount = dto.delivered,
            totalWeightKg = dto.total_weight_kg,
            nearestEta = dto.nearest_eta.toInstantOrNull()?.atZone(BusinessZone)?.toLocalDate(),
            nearestShipment = nearestShipment(moving),
        )
    }

    /** Yedek yol: tüm aktif yükler (sayfa sınırıyla). */
    private suspend fun allActive(): List<CargoSummary> {
        val out = mutableListOf<CargoSummary>()
        // Stops after MAX_PAGES, so at most 1000 items are fetched. It also stops once the
        // reported page count is reached, and a count of 0 ends the loop after page 1.
        for (p in 1..MAX_PAGES) {
            val resp = api.listCargos(
                page = p,
                pageSize = PAGE_SIZE,
                status = StatusMapper.activeStatuses,
            )
            out += resp.items.map { it.toSummary() }
            if (p >= resp.pages) break
        }
        return out
    }

    private companion object {
        const val PAGE_SIZE = 100
        const val MAX_PAGES = 10
    }

    /**
     * A lower rank sorts earlier in the active list.
     */
    private fun scaleOrder(status: ShipStatus): Int = when (status) {
        ShipStatus.Problem -> 0
        ShipStatus.Arrived -> 1
        ShipStatus.Enroute -> 2
        else -> 3
    }

    /**
     * Only cargos with a shipment number qualify. One without an ETA wins only if no candidate has
     * an ETA, and an empty result gives null.
     */
    private fun nearestShipment(moving: List<CargoSummary>): NearestShipment? =
        moving.filter { it.shipmentNumber != null }
            .minByOrNull { it.eta?.estimatedDate ?: LocalDate.MAX }
            ?.let { NearestShipment(it.shipmentNumber!!, it.eta, it.stageName) }
}
