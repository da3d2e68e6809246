package com.melsarel.cargo.domain.model

/**
 * İrsaliye bazlı toplamlar.
 * Tüm parasal değerler tek [currency] içindedir.
 *
 * @property cargos    koli sayısı
 * @property pieces    adet
 * @property weightKg  kg ağırlık toplamı
 * @property volumeM3  m³ hacim toplamı
 * @property delivery  teslimat ücreti
 * @property services  hizmet ücreti
 * @property discount  indirim
 * @property total     genel toplam
 * @property currency  para kodu (örn. "USD")
 * @property notPriced fiyatı girilmemiş koli sayısı
 */
data class WaybillTotals(
    val cargos: Int,
    val pieces: Int,
    val weightKg: Double,
    val volumeM3: Double,
    val delivery: Double,
    val services: Double,
    val discount: Double,
    val total: Double,
    val currency: String,
    val notPriced: Int
)
