package com.melsarel.cargo.presentation.cargo_detail

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HideImage
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.YcExtraColors
import com.melsarel.cargo.core.utils.copyToClipboard
import com.melsarel.cargo.core.utils.formatMediumDate
import com.melsarel.cargo.domain.model.CargoSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun onCopyExpressCode(context: Context, code: String, scope: CoroutineScope, snackbarHostState: SnackbarHostState, copiedMessage: String) {
    copyToClipboard(context, "express_code", code)
    // showSnackbar suspends until the snackbar is dismissed, so it runs in its own coroutine and
    // the copy above finishes first. The message comes in already resolved because stringResource
    // only works inside composables.
    scope.launch { snackbarHostState.showSnackbar(copiedMessage) }
}

@Composable
private fun PhotoExpiredNote(colors: YcExtraColors, summary: CargoSummary) {
    Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
        // No content description, since the text beside the icon carries the meaning.
        Icon(Icons.Outlined.HideImage, contentDescription = null, tint = colors.ink3, modifier = Modifier.size(RootExpiredPhotoIconSize))
        Spacer(Modifier.width(RootExpiredPhotoGap))
        // Format arguments are positional and must match the placeholder order in
        // cargo_photo_expired_note: the number first, then the received date.
        Text(
            text = stringResource(
                R.string.cargo_photo_expired_note,
                75,
                summary.receivedAt.formatMediumDate(),
            ),
            style = MaterialTheme.typography.bodySmall,
            color = colors.ink2,
        )
    }
}

private val RootExpiredPhotoIconSize = 18.dp

private val RootExpiredPhotoGap = 10.dp
