/*
 * Draws a cargo route on a Compose canvas: the fixed list of route points is projected with
 * Mercator, then fitted into the canvas by buildProjection, either around the whole route or a ±9°
 * window around one focused point. RouteMap then paints, in order, a dashed line over every leg,
 * solid lines over reached legs, a pin and optional label per point, and, between the reached
 * point and the next one, a rotating arrow placed by legProgress. An optional badge pill sits over
 * the bottom-left corner. routeReachedIndex turns a CargoStage into an index into
 * CargoRoutePoints, the same scale as RouteMap's reached parameter.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.domain.model.CargoStage

import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.sin

/** A node of the route map: its [id], map [label] and coordinates in degrees. */
data class RoutePoint(val id: String, val label: String, val lon: Double, val lat: Double)

/** Nakliye sırası: Guangzhou → Ammar. */
val CargoRoutePoints = listOf(
    RoutePoint("gz", "Guangzhou", 113.26, 23.13),
    RoutePoint("cn_customs", "Khorgos", 80.42, 44.21),
    RoutePoint("kz", "Almaty", 76.89, 43.24),
    RoutePoint("uz", "Tashkent", 69.24, 41.30),
    RoutePoint("tm_customs", "Turkmenabat", 63.58, 39.07),
    RoutePoint("asb", "Ammar", 58.38, 37.95),
)

/** Küçük haritada da etiketi çizilen node'lar: bunlardan başka etiketler yalnız
 * büyük haritada (>= 150dp) çizilir. */
private val CompactLabels = setOf("gz", "cn_customs", "asb")

/** Mercator izdüşümü: boylam/enlem → birim kare koordinatı. */
fun mercator(lon: Double, lat: Double): Offset {
    /**
     * Longitude maps linearly to 0..1, so 58.38° gives 238.38 / 360 ≈ 0.662.
     */
    val x = (lon + 180.0) / 360.0
    val rad = Math.toRadians(lat)
    /**
     * y is 0.5 at the equator and shrinks as latitude rises, so northern points land higher on the
     * canvas.
     */
    val y = 0.5 - ln((1 + sin(rad)) / (1 - sin(rad))) / (4 * Math.PI)
    return Offset(x.toFloat(), y.toFloat())
}

/** Taşıma aşamasından pin ilerleme indeksi; Warehouse/Departed/Cancelled başlangıçta. */
fun routeReachedIndex(stage: CargoStage): Int = when (stage) {
    // The result indexes CargoRoutePoints, from 0 (Guangzhou) to 5 (Ammar, the last index). At 5,
    // RouteMap treats the route as finished and draws no arrow.
    CargoStage.Warehouse, CargoStage.Departed, CargoStage.Cancelled -> 0
    CargoStage.CnCustoms -> 1
    CargoStage.Kazakhstan -> 2
    CargoStage.Uzbekistan -> 3
    CargoStage.TmCustoms -> 4
    CargoStage.Arrived, CargoStage.Received -> 5
}

/**
 * Rota haritası (altın kesik çizgi + ulaşılan kısım + pinler + canlı konum oku).
 * Pinler / progress parent tarafından verilir. Kendi içinde etiket
 * çizer; `labels=false` ile etiketsiz çizilir.
 * `badge` verilirse altta o metinle bir rozet gösterilir.
 *
 * [pinsOnly]=true → tam rota + node pimleri, ilerleme yok.
 * [focus] verilirse kadraj o node'un çevresindeki ±9° alana oturur; geri kalanı kırpılır.
 */
@Composable
fun RouteMap(
    modifier: Modifier = Modifier,
    height: Dp = 104.dp,
    reached: Int = 1,
    legProgress: Float = 0.55f,
    pinsOnly: Boolean = false,
    labels: Boolean = true,
    focus: String? = null,
    badge: String? = null,
) {
    // Theme colours used below are wash, card, ink, ink2, ink3 and hair.
    val c = LocalYcColors.current
    val measurer = rememberTextMeasurer()
    val labelStyle =
        TextStyle(fontSize = 9.5.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.1.sp)
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(YcRadius.card))
            .background(c.wash),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // An id missing from CargoRoutePoints yields null, so the map falls back to fitting
            // the whole route with padding.
            val focusPt = focus?.let { id -> CargoRoutePoints.firstOrNull { it.id == id } }
            val w = size.width
            val h = size.height
            // Kadraj kenar boşluğu; odak varsa kullanılmaz.
            val padX = if (focusPt != null) 0f else 26.dp.toPx()
            val padTop = if (focusPt != null) 0f else 26.dp.toPx()
            val padBottom = if (focusPt != null) 0f else 24.dp.toPx()
            // Built once per draw, from the canvas size in pixels. Every point goes through the
            // same scale, so the route keeps its shape.
            val proj = buildProjection(w, h, focusPt, padX, padTop, padBottom)

            // pts keeps the order of CargoRoutePoints, and the lookups by i below depend on that.
            val pts = CargoRoutePoints.map { proj(mercator(it.lon, it.lat)) }
            val dash = PathEffect.dashPathEffect(floatArrayOf(3.5.dp.toPx(), 3.5.dp.toPx()))

            // Yolun tamamı kesik çizgi + ulaşılan kısım dolu altın.
            // pinsOnly'de çizilmez.
            if (!pinsOnly) {
                // Draws legs 0→1 through 4→5 and stops at lastIndex, so i + 1 never overruns.
                for (i in 0 until pts.lastIndex) {
                    drawLine(
                        color = InkGold.gold, start = pts[i], end = pts[i + 1],
                        strokeWidth = 1.6.dp.toPx(), cap = StrokeCap.Round,
                        pathEffect = dash,
                    )
                }
                // Clamping stops the solid overlay at the last leg: reached = 7 draws legs 0..4. A
                // negative reached leaves the loop empty.
                val done = reached.coerceAtMost(pts.lastIndex)
                for (i in 0 until done) {
                    drawLine(
                        color = InkGold.gold, start = pts[i], end = pts[i + 1],
                        strokeWidth = 2.dp.toPx(), cap = StrokeCap.Round,
                    )
                }
            }

            // Once the last point is reached there is no next leg, so the arrow block below is
            // skipped; that also keeps pts[reached + 1] in range.
            val release = reached >= pts.lastIndex
            pts.forEachIndexed { i, p ->
                val isReached = pinsOnly || i <= reached
                val isFocus = focus != null && CargoRoutePoints[i].id == focus
                // Ulaşılan son node'un etrafında saydam halka.
                if (!pinsOnly && i == reached) {
                    drawCircle(
                        InkGold.gold.copy(alpha = 0.18f), radius = 8.dp.toPx(), center = p,
                    )
                }
                if (isFocus) {
                    // Odak node halkası.
                    drawCircle(
                        InkGold.gold.copy(alpha = 0.16f), radius = 13.dp.toPx(), center = p,
                    )
                }
                // The focused pin is larger, which is why its label is lifted 11dp instead of 9dp.
                val r = (if (isFocus) 5.dp else 3.6.dp).toPx()
                drawCircle(if (isReached) InkGold.gold else c.card, radius = r, center = p)
                drawCircle(
                    if (isReached) c.card else InkGold.gold, radius = r, center = p,
                    style = Stroke(width = 1.4.dp.toPx()),
                )
                // Etiket pinin üstüne ortalanır; küçük haritada yalnız CompactLabels.
                if (labels && (height >= 150.dp || CargoRoutePoints[i].id in CompactLabels)) {
                    // The test uses the height parameter, not the measured canvas height.
                    val layout = measurer.measure(
                        CargoRoutePoints[i].label,
                        labelStyle.copy(color = if (isReached) c.ink else c.ink3),
                    )
                    // Centres the label horizontally on the pin and puts its bottom edge the lift
                    // distance above the pin centre.
                    drawText(layout, topLeft = Offset(
                        p.x - layout.size.width / 2f,
                        p.y - (if (isFocus) 11.dp else 9.dp).toPx() - layout.size.height,
                    ))
                }
            }

            // Canlı konum göstergesi: aktif bacakta legProgress'e göre interpole edilir,
            // ok bacak yönüne döndürülür. pinsOnly'de çizilmez.
            if (!release && !pinsOnly && reached >= 0) {
                // Needs 0 ≤ reached < lastIndex, which the condition above ensures.
                val a = pts[reached]
                val b = pts[reached + 1]
                // A legProgress outside 0..1 is clamped, so the marker stays on the current leg.
                val t = legProgress.coerceIn(0f, 1f)
                // Linear interpolation: with a = (100, 50), b = (200, 50) and t = 0.55, pos =
                // (155, 50).
                val pos = Offset(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)
                // The leg direction in degrees. Canvas y grows downward, so a leg heading up-left
                // gives a negative angle, which rotates counter-clockwise.
                val angle = (kotlin.math.atan2((b.y - a.y).toDouble(), (b.x - a.x).toDouble()) * 180.0 / Math.PI).toFloat()
                drawCircle(c.card, radius = 9.dp.toPx(), center = pos)
                drawCircle(InkGold.gold, radius = 9.dp.toPx(), center = pos,
                    style = Stroke(width = 1.4.dp.toPx()))
                // The arrow is built pointing along +x and then rotated about pos so it faces b.
                withTransform({ rotate(angle, pivot = pos) }) {
                    // The tip is 4dp ahead of the centre, the wings 3.4dp behind, and a notch at
                    // 1.8dp behind gives the arrowhead its swallowtail.
                    val arrow = Path().apply {
                        moveTo(pos.x - 3.4.dp.toPx(), pos.y - 3.dp.toPx())
                        lineTo(pos.x + 4.dp.toPx(), pos.y)
                        lineTo(pos.x - 3.4.dp.toPx(), pos.y + 3.dp.toPx())
                        lineTo(pos.x - 1.8.dp.toPx(), pos.y)
                        close()
                    }
                    drawPath(arrow, InkGold.gold)
                }
            }
        }
        // The 999dp corner radius is larger than the pill, so both ends come out fully round.
        if (badge != null) {
            Row(
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 10.dp, bottom = 8.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(c.card.copy(alpha = 0.92f))
                    .border(1.dp, c.hair, RoundedCornerShape(999.dp))
                    .padding(horizontal = 9.dp, vertical = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(5.dp).clip(CircleShape).background(InkGold.gold))
                Spacer(Modifier.width(6.dp))
                Text(
                    badge,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp,
                    ),
                    color = c.ink2,
                )
            }
        }
    }
}

/** Mercator koordinatlarını kadraja projeler. Odak varsa onun ±9° alanı, yoksa
 * tüm rota sığdırılır; sıfır genişliğe karşı 1e-9 tabanı kullanılır. */
private fun DrawScope.buildProjection(
    w: Float, h: Float, focus: RoutePoint?, padX: Float, padTop: Float, padBottom: Float,
): (Offset) -> Offset {
    // With a focus, only the two opposite corners of the ±9° box matter, because Mercator keeps
    // both axes monotonic.
    val pts = if (focus != null) {
        listOf(
            mercator(focus.lon - 9.0, focus.lat - 9.0),
            mercator(focus.lon + 9.0, focus.lat + 9.0),
        )
    } else {
        CargoRoutePoints.map { mercator(it.lon, it.lat) }
    }
    val minX = pts.minOf { it.x }
    val maxX = pts.maxOf { it.x }
    val minY = pts.minOf { it.y }
    val maxY = pts.maxOf { it.y }
    // If every point shared one coordinate, the span would be 0 and the division below would be
    // infinite.
    fun dim(lo: Float, hi: Float): Float = if (abs(hi - lo) > 1e-9f) hi - lo else 1e-9f
    val dw = dim(minX, maxX)
    val dh = dim(minY, maxY)
    // A canvas smaller than its padding still gets at least 1px of drawing space.
    val availW = (w - 2f * padX).coerceAtLeast(1f)
    val availH = (h - padTop - padBottom).coerceAtLeast(1f)
    // Taking the smaller ratio fits both axes without stretching. For a 300×104 px canvas with
    // 26/26/24 px padding over the whole route, dw ≈ 0.152 and dh ≈ 0.071. That gives about 1627
    // against 758, so height limits the scale.
    val scale = min(availW / dw, availH / dh)
    // The leftover space on the looser axis is split evenly. In the example above, the route is
    // about 115 px wide and offX ≈ 92.
    val offX = padX + (availW - dw * scale) / 2f
    val offY = padTop + (availH - dh * scale) / 2f
    // minX maps to offX and minY to offY, so the northernmost point sits at the top of the drawn
    // area.
    return { p -> Offset(offX + (p.x - minX) * scale, offY + (p.y - minY) * scale) }
}
