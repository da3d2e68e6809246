/*
 * Sorts a backend notification into cargo, warehouse or system kind from its entity type and type
 * string. Missing title or body becomes empty, and a missing or unreadable time becomes now.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.data.remote.dto.NotificationDto
import com.melsarel.cargo.domain.model.AppNotification
import com.melsarel.cargo.domain.model.NotificationKind
import java.time.Instant

fun NotificationDto.toDomain(): AppNotification {
    val t = type?.uppercase() ?: ""
    val kind = when {
        // Cargo is checked first, so a type such as CARGO_PICKUP counts as Cargo. Only Cargo
        // notifications keep entity_id as cargoId.
        entity_type.equals("CARGO", true) || t.startsWith("CARGO") -> NotificationKind.Cargo
        t.contains("WAREHOUSE") || t.contains("PICKUP") -> NotificationKind.Warehouse
        else -> NotificationKind.System
    }
    return AppNotification(
        id = id,
        kind = kind,
        title = title ?: "",
        body = body ?: "",
        createdAt = created_at.toInstantOrNull() ?: Instant.now(),
        unread = !is_read,
        cargoId = if (kind == NotificationKind.Cargo) entity_id else null,
    )
}
