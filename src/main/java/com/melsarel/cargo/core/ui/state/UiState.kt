package com.melsarel.cargo.core.ui.state

import androidx.annotation.StringRes

/** Common UI states for loading, empty, error, success, and offline cases. */
sealed interface UiState<out T> {
    /**
     * Typed as UiState<Nothing> so that, through covariance (out T), each single object can stand
     * for every UiState<T>.
     */
    data object Loading : UiState<Nothing>
    data object Empty : UiState<Nothing>
    data object Offline : UiState<Nothing>
    data class Error(
        @StringRes val messageRes: Int,
        val canRetry: Boolean = true,
    ) : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
}
