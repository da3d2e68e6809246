/*
 * Formats instants and dates as Russian-style text and counts calendar days between two instants,
 * using the device's current default time zone. Every formatter returns an em dash for null input.
 */
package com.melsarel.cargo.core.utils

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

private val locale: Locale get() = Locale("ru")
/**
 * Read on every call, so a change of the system zone applies to the next format without a restart.
 */
private val zone: ZoneId get() = ZoneId.systemDefault()

private val dateShort = DateTimeFormatter.ofPattern("dd.MM", locale)
private val dateMedium = DateTimeFormatter.ofPattern("dd.MM.yyyy", locale)
private val dateTimeMedium = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", locale)
private val timeOnly = DateTimeFormatter.ofPattern("HH:mm", locale)
private val etaDate = DateTimeFormatter.ofPattern("d MMMM, EE", locale)

fun Instant?.formatShortDate(): String = this?.atZone(zone)?.toLocalDate()?.format(dateShort) ?: "—"
fun LocalDate?.formatEtaDate(): String = this?.format(etaDate) ?: "—"
fun Instant?.formatMediumDate(): String = this?.atZone(zone)?.toLocalDate()?.format(dateMedium) ?: "—"
fun Instant?.formatMediumDateTime(): String = this?.atZone(zone)?.toLocalDateTime()?.format(dateTimeMedium) ?: "—"
fun Instant?.formatTime(): String = this?.atZone(zone)?.toLocalTime()?.format(timeOnly) ?: "—"

/** Whole days from [start] to [end] in local zone, floored at 0. Null if either is missing. */
fun daysBetween(start: Instant?, end: Instant?): Int? {
    if (start == null || end == null) return null
    // Compares local dates rather than durations. From 23:30 to 00:30 the next day counts as 1,
    // and an end before the start gives 0.
    val s = start.atZone(zone).toLocalDate()
    val e = end.atZone(zone).toLocalDate()
    return ChronoUnit.DAYS.between(s, e).toInt().coerceAtLeast(0)
}
