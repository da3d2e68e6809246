package com.melsarel.cargo.presentation.warehouses

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.core.utils.copyToClipboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One card per warehouse. The copy action is offered only when the warehouse
 * has a non-blank shipping text; copying shows a snackbar with [copyMsg].
 */
internal fun LazyListScope.warehouseItems(
    data: WarehousesData,
    onOpen: (String) -> Unit,
    context: Context,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    copyMsg: String,
) {
    items(data.items) { w ->
        val onOpenClick = remember(onOpen, w) { { onOpen(w.id) } }
        // Blank shipping text becomes null, so the card gets no copy action.
        val onCopy = w.shippingText(data.clientCode).ifBlank { null }?.let { text ->
            remember<() -> Unit>(context, text, scope, snackbarHostState, copyMsg) {
                {
                    context.copyToClipboard("warehouse_address", text)
                    // showSnackbar suspends and the click handler cannot, so it is launched in the
                    // given scope.
                    scope.launch {
                        snackbarHostState.showSnackbar(copyMsg)
                    }
                }
            }
        }
        WarehouseCard(
            w,
            onOpenClick,
            onCopy,
            Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
        )
    }
}
