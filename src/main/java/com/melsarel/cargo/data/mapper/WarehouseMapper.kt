/*
 * Maps a warehouse DTO from the remote API onto the domain Warehouse model. Country and
 * warehouse-type codes are matched case-insensitively against fixed sets. Blank text fields become
 * null. The name falls back to the code, and then to an empty string. A missing is_active counts
 * as active.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.data.remote.dto.WarehouseDto
import com.melsarel.cargo.domain.model.CountryFlag
import com.melsarel.cargo.domain.model.Warehouse
import com.melsarel.cargo.domain.model.WarehousePhoto

fun WarehouseDto.toDomain(): Warehouse {
    // A null or unrecognised country code selects CountryFlag.Other. For example, "cn" and "CN"
    // both give CN.
    val flag = when (country?.uppercase()) {
        "CN" -> CountryFlag.CN
        "TM" -> CountryFlag.TM
        else -> CountryFlag.Other
    }
    // Any null or unlisted warehouse_type leaves operations null, so no operations label is shown.
    val type = when (warehouse_type?.uppercase()) {
        "ORIGIN" -> "Приём грузов"
        "TRANSIT" -> "Приём и отправка грузов"
        "DESTINATION" -> "Выдача грузов"
        "PICKUP_POINT" -> "Пункт выдачи"
        else -> null
    }

    return Warehouse(
        id = id,
        code = code,
        name = name?.takeIf { it.isNotBlank() } ?: (code ?: ""),
        countryName = when (flag) {
            CountryFlag.CN -> "Китай"
            CountryFlag.TM -> "Туркменистан"
            // For countries outside the two known ones, the raw country string is passed through
            // unchanged, including null.
            CountryFlag.Other -> country
        },
        city = city,
        address = (full_address ?: address)?.takeIf { it.isNotBlank() },
        phone = phone?.takeIf { it.isNotBlank() },
        recipient = contact_name?.takeIf { it.isNotBlank() },
        photos = photos.mapNotNull { p ->
            val file = mediaUrl(p.file_url) ?: return@mapNotNull null
            // A photo is dropped entirely when mediaUrl returns null for its file URL. If only the
            // thumbnail fails to resolve, the full file URL is reused as the thumbnail.
            val thumb = mediaUrl(p.thumbnail_url) ?: file
            WarehousePhoto(url = file, thumbnailUrl = thumb)
        },
        isActive = is_active ?: true,
        flag = flag,
        operations = type,
    )
}
