package com.melsarel.cargo.presentation.cargo_detail

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.components.PhotoGalleryDialog
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.ui.theme.YcType
import com.melsarel.cargo.domain.model.CargoSummary

// Shares name, item code and express code as plain text; failures to start the chooser are ignored.
private fun shareSummary(summary: CargoSummary, context: Context) {
    val text = buildString {
        if (summary.name.isNotBlank()) append(summary.name)
        if (summary.itemCode.isNotBlank()) {
            // The separator is added only after a name, so with a blank name the text starts with
            // the item code. Example: name "Lamp" and code "A1" give "Lamp · Код A1".
            if (isNotEmpty()) append(" · ")
            append("Код ").append(summary.itemCode)
        }
        if (!summary.expressCode.isNullOrBlank()) {
            // The line break appears only when something comes before it. If every field is blank,
            // the shared text is empty and the chooser still opens.
            if (isNotEmpty()) append("\n")
            append("单号 ").append(summary.expressCode)
        }
    }
    // startActivity can throw, for example when no activity handles the intent. Catching it keeps
    // a tap from crashing the screen.
    runCatching {
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(share, null))
    }
}

@Composable
private fun ShareIcon(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Share,
        contentDescription = null,
        tint = colors.ink,
        modifier = Modifier.size(16.dp),
    )
}

@Composable
private fun EditIconInk(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Edit,
        contentDescription = null,
        tint = colors.ink,
        modifier = Modifier.size(16.dp),
    )
}

@Composable
private fun EditIconOnInk(colors: YcExtraColors) {
    Icon(
        imageVector = Icons.Outlined.Edit,
        contentDescription = null,
        tint = colors.onInk,
        modifier = Modifier.size(16.dp),
    )
}

/**
 * Asks for confirmation, with the cargo name in the message, before onConfirm marks the cargo as
 * received.
 */
@Composable
private fun ReceivedConfirmDialog(
    summary: CargoSummary,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.cargo_received_confirm_title)) },
        text = { Text(stringResource(R.string.cargo_received_confirm_text, summary.name)) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) { Text(stringResource(R.string.cargo_received_confirm_yes)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cargo_received_confirm_no)) }
        },
    )
}

@Composable
private fun PhotoStrip(urls: List<String>) {
    val colors = LocalYcColors.current
    // Null means the gallery is closed; otherwise it holds the tapped photo's position. plain
    // remember keeps it across recompositions but not across configuration changes.
    var viewerIndex by remember { mutableStateOf<Int?>(null) }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(urls) { index, url ->
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, colors.rule, RoundedCornerShape(8.dp))
                    .clickable { viewerIndex = index },
            ) {
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
                // Only the first URL gets the cover badge, so the order of urls decides which
                // photo is the cover.
                if (index == 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, bottom = 6.dp)
                            .background(colors.ink, RoundedCornerShape(4.dp))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                    ) {
                        Text(
                            "封面",
                            color = colors.onInk,
                            style = YcType.Mono9,
                            letterSpacing = 1.2.sp,
                        )
                    }
                }
            }
        }
    }

    // The gallery opens on the tapped photo. Dismissing it resets the state to null, which closes
    // it.
    viewerIndex?.let { index ->
        PhotoGalleryDialog(
            urls = urls,
            initialIndex = index,
            onDismiss = { viewerIndex = null },
        )
    }
}
