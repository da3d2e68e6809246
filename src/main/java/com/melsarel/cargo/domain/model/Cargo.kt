/*
 * Declares one top-level constant, a photo retention period of 75 days, typed Long.
 */
package com.melsarel.cargo.domain.model

const val PHOTO_RETENTION_DAYS = 75L
