/*
 * Fixed set of three categories used to classify a notification.
 */
package com.melsarel.cargo.domain.model

enum class NotificationKind { Cargo, Warehouse, System }
