/*
 * Wraps the Material3 Scaffold so screens share one layout. The offline banner and top bar are
 * stacked together in the top slot. The bottom bar and a snackbar host bound to the given
 * SnackbarHostState fill their own slots, and the background colour comes from the theme. Content
 * is drawn inside a Box padded by the scaffold's insets and also receives those insets. If no
 * state is passed, a remembered one is made here, which the caller cannot reach to show snackbars.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Ortak scaffold yapısı.
 *  - topBar  : üstte sabit başlık
 *  - bottomBar: alt çubuk
 *  - offlineBanner: üst başlığın hemen üstünde offline banner gibi şeritler.
 *  - snackbarHost: ekranın alt kısmında hata/info mesajları için.
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    offlineBanner: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // fillMaxSize is added after the caller's modifier, so the scaffold always takes all the space
    // it is given.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
            Column {
                // The banner is first in the Column, so it sits above the top bar, and both
                // heights count toward the top inset.
                offlineBanner()
                topBar()
            }
        },
        bottomBar = bottomBar,
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background
    ) { inner: PaddingValues ->
        Box(modifier = Modifier.padding(inner)) {
            // The Box already applies inner, so padding with inner again inside content would
            // double the spacing.
            content(inner)
        }
    }
}
