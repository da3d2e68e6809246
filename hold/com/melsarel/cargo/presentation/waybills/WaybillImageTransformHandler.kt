package com.melsarel.cargo.presentation.waybills

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class WaybillImageTransformHandler(
    private val scaleDelegate: MutableFloatState,
    private val offsetDelegate: MutableState<Offset>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // Rotation and centroid are ignored. Zoom multiplies the current scale, clamped to 1..5:
        // at 4, a zoom of 2 gives 5; at 1.5, a zoom of 0.5 gives 1.
        detectTransformGestures { _, pan, zoom, _ ->
            scaleDelegate.floatValue = (scaleDelegate.floatValue * zoom).coerceIn(1f, 5f)
            // Panning is only kept while zoomed in; at base scale the image snaps back.
            offsetDelegate.value = if (scaleDelegate.floatValue == 1f) {
                Offset.Zero
            } else {
                offsetDelegate.value + pan
            }
        }
    }
}
