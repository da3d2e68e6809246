package com.melsarel.cargo.domain.model

/**
 * Entries follow the route from warehouse to client in order; Cancelled stands outside that
 * sequence.
 */
enum class CargoStage {
    Warehouse,    // Anbara çatdı
    Departed,     // Çindən çıxdı
    CnCustoms,    // Çin gömrükdən çıxdı
    Kazakhstan,   // Qazaxıstan
    Uzbekistan,   // Özbəkistan
    TmCustoms,    // Özbəkistan gömrükdən çıxdı
    Arrived,      // Aşqabada çatdı
    Received,     // Müştəriyə çatdırıldı
    Cancelled,
}
