/*
 * Immutable notification record with kind, text, creation time, an unread flag and an optional
 * cargo link.
 */
package com.melsarel.cargo.domain.model

import java.time.Instant

data class AppNotification(
    val id: String,
    val kind: NotificationKind,
    val title: String,
    val body: String,
    val createdAt: Instant,
    val unread: Boolean,
    val cargoId: String?,
)
