package com.melsarel.cargo.presentation.cargo_detail

import androidx.annotation.StringRes

/**
 * State holder for the rename dialog.
 *
 * @property visible Whether the dialog is currently visible.
 * @property initialName The current cargo name used for initialization.
 * @property submitting Whether the rename request is in progress.
 * @property errorRes Resource ID of an error message to show.
 */
data class RenameDialogState(
    val visible: Boolean = false,
    val initialName: String = "",
    val submitting: Boolean = false,
    @param:StringRes val errorRes: Int? = null
)
