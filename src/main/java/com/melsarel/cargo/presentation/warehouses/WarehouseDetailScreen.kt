/*
 * Shows one warehouse's details, driven by a view model whose `state`, `offline` and `clientCode`
 * flows are collected with lifecycle awareness. The top-level screen picks a loading, empty,
 * offline, error or content body from `UiState`, and only `Success` hands the `Warehouse` to
 * `WarehouseDetailContent`. The content body shows photos, a header, address lines built with the
 * client code, an optional phone contact and a fixed safety note. `addressLine` styles each
 * address line for display, while the copy button copies `shippingText` instead. Photo frames
 * share the `galleryStart` state with the full-screen dialog: tapping a frame sets it, and
 * dismissing the dialog clears it.
 */
package com.melsarel.cargo.presentation.warehouses

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.ActiveStatusDot
import com.melsarel.cargo.core.ui.components.BrandTopBar
import com.melsarel.cargo.core.ui.components.CachedDataBanner
import com.melsarel.cargo.core.ui.components.ErrorState
import com.melsarel.cargo.core.ui.components.FlagBadge
import com.melsarel.cargo.core.ui.components.GoldBlock
import com.melsarel.cargo.core.ui.components.InkButton
import com.melsarel.cargo.core.ui.components.InkCard
import com.melsarel.cargo.core.ui.components.InkContactRow
import com.melsarel.cargo.core.ui.components.LoadingState
import com.melsarel.cargo.core.ui.components.PhotoGalleryDialog
import com.melsarel.cargo.core.ui.components.SectionCaps
import com.melsarel.cargo.core.ui.state.UiState
import com.melsarel.cargo.core.ui.theme.InkGold
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius
import com.melsarel.cargo.core.utils.copyToClipboard
import com.melsarel.cargo.domain.model.CountryFlag
import com.melsarel.cargo.domain.model.Warehouse
import kotlinx.coroutines.launch

/**
 * Depo detayı: fotoğraflar, adres, iletişim ve güvenli kullanım notu.
 */
@Composable
fun WarehouseDetailScreen(
    onBack: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: WarehouseDetailViewModel = hiltViewModel(),
) {
    // Each emission recomposes the screen, and this one value drives both the top bar title and
    // the body branch below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read separately from `state`, so the cached-data banner can appear above any body, including
    // a successful one.
    val offline by viewModel.offline.collectAsStateWithLifecycle()
    // Nullable; it is passed down unchanged, so address text and highlighting follow the current
    // code.
    val clientCode by viewModel.clientCode.collectAsStateWithLifecycle()
    val colors = LocalYcColors.current

    Column(Modifier.fillMaxSize().background(colors.ground)) {
        // During Loading, Empty, Offline or Error the title falls back to the generic warehouses
        // title, because only `Success` carries a name.
        BrandTopBar(
            title = (state as? UiState.Success)?.data?.name ?: stringResource(R.string.warehouses_title),
            showBack = true,
            onBack = onBack,
        )
        CachedDataBanner(offline)

        // Binding `s` allows smart casts to reach `messageRes`, `canRetry` and `data`. Empty has
        // no retry; Offline always retries through `viewModel.load()`; Error retries only when
        // `s.canRetry` allows it.
        when (val s = state) {
            is UiState.Loading -> LoadingState()
            is UiState.Empty -> ErrorState(title = stringResource(R.string.error_not_found), canRetry = false)
            is UiState.Offline -> ErrorState(
                title = stringResource(R.string.error_offline_title),
                message = stringResource(R.string.error_offline_subtitle),
                onRetry = { viewModel.load() },
            )
            is UiState.Error -> ErrorState(message = stringResource(s.messageRes), canRetry = s.canRetry, onRetry = { viewModel.load() })
            is UiState.Success -> WarehouseDetailContent(
                warehouse = s.data,
                clientCode = clientCode,
                snackbarHostState = snackbarHostState,
            )
        }
    }
}

/**
 * Renders a loaded warehouse as one vertically scrolling column, then opens the photo dialog
 * outside it whenever `galleryStart` is non-null.
 */
@Composable
private fun WarehouseDetailContent(
    warehouse: Warehouse,
    clientCode: String?,
    snackbarHostState: SnackbarHostState,
) {
    val colors = LocalYcColors.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Resolved here during composition because `stringResource` is composable and cannot be called
    // inside the click lambdas or coroutines below.
    val copied = stringResource(R.string.copied_to_clipboard)
    // Tam ekran fotoğraf görüntüleyici başlangıç indeksi (null = kapalı).
    var galleryStart by remember { mutableStateOf<Int?>(null) }

    // The photo row inside scrolls horizontally, so nesting it in this vertical scroll does not
    // conflict.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 28.dp),
    ) {
        // Depo fotoğrafları (opsiyonel): tek → tam genişlik çerçeve; 2+ → yatay kaydırmalı galeri.
        // Dokunulunca tam ekran görüntüleyici açılır.
        val photos = warehouse.photos
        // An empty photo list matches neither branch, so no photo area is drawn and the header
        // comes first.
        if (photos.size == 1) {
            WarehousePhotoFrame(
                url = photos[0].url,
                onClick = { galleryStart = 0 },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
            )
        } else if (photos.size > 1) {
            // With the fixed 240dp width and the frame's 16:9 ratio, each item is about 135dp
            // tall.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            ) {
                // The badge is one-based and the dialog index zero-based: the first of three
                // photos shows "1/3" and sets `galleryStart` to 0.
                itemsIndexed(photos) { index, photo ->
                    WarehousePhotoFrame(
                        url = photo.url,
                        onClick = { galleryStart = index },
                        counter = "${index + 1}/${photos.size}",
                        modifier = Modifier.width(240.dp),
                    )
                }
            }
        }

        // Başlık: bayrak + ad + konum + aktif nokta.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FlagBadge(warehouse.flag, size = 26.dp)
            Spacer(Modifier.width(11.dp))
            // The weight gives the text column all width left over after the flag, so the status
            // dot stays at the row's end.
            Column(Modifier.weight(1f)) {
                Text(
                    warehouse.name,
                    style = MaterialTheme.typography.displaySmall.copy(fontSize = 18.sp),
                    color = colors.ink,
                    maxLines = 2,
                )
                // Null or blank parts are dropped before joining. A blank city with a set country
                // gives just the country, and with both missing the result is empty.
                val location = listOfNotNull(
                    warehouse.city?.takeIf { it.isNotBlank() },
                    warehouse.countryName?.takeIf { it.isNotBlank() },
                ).joinToString(", ")
                // Skips the spacer and text when no location part survived, leaving no empty gap
                // under the name.
                if (location.isNotBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(location, style = MaterialTheme.typography.bodySmall, color = colors.ink3)
                }
            }
            // The dot and its leading spacer appear only for active warehouses.
            if (warehouse.isActive) {
                Spacer(Modifier.width(8.dp))
                ActiveStatusDot(label = stringResource(R.string.status_active))
            }
        }

        // Adres: müşteri koduyla oluşturulmuş depo adres satırları.
        SectionCaps(stringResource(R.string.warehouse_detail_address_caps), Modifier.padding(horizontal = 16.dp))
        // Computed once per composition and used for the empty check, the rendering and the
        // button's visibility. The copied text comes separately from `shippingText` with the same
        // code.
        val lines = warehouse.shippingLines(clientCode)
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(YcRadius.card))
                .background(colors.wash)
                .padding(horizontal = 14.dp, vertical = 13.dp),
        ) {
            // With no lines, a generic empty subtitle fills the address box.
            if (lines.isEmpty()) {
                Text(
                    stringResource(R.string.empty_default_subtitle),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.ink2,
                )
            } else {
                // The 3dp gap goes only between lines, never above the first.
                lines.forEachIndexed { index, line ->
                    if (index > 0) Spacer(Modifier.height(3.dp))
                    Text(
                        addressLine(line, clientCode, colors.goldText, colors.ink3),
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 13.5.sp, lineHeight = 20.sp),
                        color = colors.ink,
                    )
                }
            }
        }
        // The copy button exists only when lines exist, so it never copies an address that was not
        // shown.
        if (lines.isNotEmpty()) {
            Spacer(Modifier.height(9.dp))
            // `showSnackbar` is a suspend function, so it is launched in the composition-bound
            // scope after the copy completes.
            InkButton(
                text = stringResource(R.string.warehouses_copy_address),
                onClick = {
                    context.copyToClipboard("warehouse_address", warehouse.shippingText(clientCode))
                    scope.launch { snackbarHostState.showSnackbar(copied) }
                },
                modifier = Modifier.padding(horizontal = 16.dp),
                icon = { Icon(Icons.Outlined.ContentCopy, null, Modifier.size(16.dp), tint = colors.onInk) },
            )
        }

        // İletişim: telefon, Çin deposunda gösterilmez.
        val phone = warehouse.phone?.takeIf { it.isNotBlank() && warehouse.flag != CountryFlag.CN }
        // `phone` is null when missing, blank or the flag is `CountryFlag.CN`; in every such case
        // the whole contacts section is left out.
        if (phone != null) {
            SectionCaps(
                stringResource(R.string.warehouse_detail_contacts),
                Modifier.padding(horizontal = 16.dp),
                22.dp,
            )
            // `runCatching` discards any exception from `startActivity`, such as when no app
            // handles `ACTION_DIAL`. The trailing `Unit` makes the lambda `() -> Unit` instead of
            // returning a `Result`.
            val onDial = {
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                }
                Unit
            }
            // The trailing `Unit` hides the `Job` returned by `launch`, so this matches the `() ->
            // Unit` callback type.
            val onCopy = {
                context.copyToClipboard("phone", phone)
                scope.launch { snackbarHostState.showSnackbar(copied) }
                Unit
            }
            InkCard(Modifier.padding(horizontal = 16.dp), 0.dp) {
                InkContactRow(Icons.Outlined.Phone, InkGold.blue, stringResource(R.string.contact_phone), phone, last = false, onClick = onDial, onCopy = onCopy)
            }
        }

        // Bilgi bloğu: güvenli kullanım.
        Spacer(Modifier.height(16.dp))
        // Static note whose text comes entirely from string resources and does not depend on the
        // warehouse.
        GoldBlock(Modifier.padding(horizontal = 16.dp), 14.dp) {
            Row(verticalAlignment = Alignment.Top) {
                Icon(Icons.Outlined.VerifiedUser, null, Modifier.size(18.dp), tint = colors.goldText)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        stringResource(R.string.warehouse_detail_note_title),
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                        color = colors.onGoldWash,
                    )
                    Spacer(Modifier.height(3.dp))
                    Text(
                        stringResource(R.string.warehouse_detail_note_body),
                        style = MaterialTheme.typography.bodySmall.copy(lineHeight = 16.sp),
                        color = colors.onGoldWashMuted,
                    )
                }
            }
        }
    }

    // Depo fotoğrafları tam ekran görüntüleyici; başlangıç indisinde açılır.
    galleryStart?.let { start ->
        PhotoGalleryDialog(urls = warehouse.photos.map { it.url }, initialIndex = start, onDismiss = { galleryStart = null })
    }
}

/**
 * Adres satırını yalnız görünüm için biçimler; panoya kopyalanan düz metin [Warehouse.shippingText] olarak kalır.
 * `姓名:`/`电话:`/`地址:` ön-ekleri soluk renkte ve normal kalınlıkta gösterilir. `地址:` satırı müşteri
 * koduyla bitiyorsa kod altın renkte ve ekstra kalın vurgulanır.
 */
private fun addressLine(
    line: String,
    clientCode: String?,
    codeColor: androidx.compose.ui.graphics.Color,
    labelColor: androidx.compose.ui.graphics.Color,
) = buildAnnotatedString {
    // Starts as the whole line; it is trimmed only when a known label is found.
    var rest = line
    // Checks the labels in this fixed order and takes the first prefix that matches. A line with
    // no label is appended entirely in semibold by the else branch.
    val kvPrefix = listOf(Warehouse.NAME_LABEL, Warehouse.PHONE_LABEL, Warehouse.ADDRESS_LABEL).firstOrNull { line.startsWith(it) }
    if (kvPrefix != null) {
        withStyle(SpanStyle(color = labelColor, fontWeight = FontWeight.Normal)) { append(kvPrefix) }
        rest = line.removePrefix(kvPrefix)
    }
    // A null or whitespace-only code becomes empty, which turns highlighting off. Surrounding
    // spaces are trimmed, so " AB12 " matches a line ending in "AB12".
    val code = clientCode?.trim().orEmpty()
    // Only lines with the address label are highlighted. For example, the address label plus
    // "Street 5 AB12" with code "AB12" gives a muted label, then semibold "Street 5 ", then gold
    // extra-bold "AB12". A name line ending in the code stays plain semibold.
    if (kvPrefix == Warehouse.ADDRESS_LABEL && code.isNotEmpty() && rest.endsWith(code)) {
        // `removeSuffix` strips just one trailing copy of the code, which the check above
        // guarantees is present.
        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(rest.removeSuffix(code)) }
        withStyle(SpanStyle(color = codeColor, fontWeight = FontWeight.ExtraBold)) { append(code) }
    } else {
        withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(rest) }
    }
}

/**
 * Fotoğraf çerçevesi (16:9). [counter] dolu ise sağ altta rozet olarak gösterilir.
 */
@Composable
private fun WarehousePhotoFrame(
    url: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    counter: String? = null,
) {
    val colors = LocalYcColors.current
    // One shape is shared by clip and border, so the outline follows the same rounded corners as
    // the image.
    val shape = RoundedCornerShape(YcRadius.card)
    // The ratio sets the height from the given width. Clipping before background and clickable
    // keeps the wash and the touch ripple inside the rounded corners.
    Box(
        modifier
            .aspectRatio(16f / 9f)
            .clip(shape)
            .background(colors.wash)
            .border(1.dp, colors.hair, shape)
            .clickable(onClick = onClick),
    ) {
        // The 200 ms crossfade softens the image's arrival, and Crop fills the 16:9 frame by
        // trimming overflow instead of letterboxing.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(url).crossfade(200).build(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // The large corner radius turns the badge into a pill, and the half-transparent black
        // backing keeps white text readable on any photo.
        if (counter != null) {
            Text(
                counter,
                color = Color.White,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            )
        }
    }
}
