package com.melsarel.cargo.presentation.cargo_detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.YcRadius

@Composable
private fun RenameCargoDialog(
    state: RenameDialogState,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on initialName, so a new initial name resets the field, while typed edits survive
    // recomposition for the same name.
    var name by remember(state.initialName) { mutableStateOf(TextFieldValue(state.initialName)) }

    // Save stays disabled while submitting or when the name is blank after trimming, but the
    // untrimmed text is what gets submitted.
    AlertDialog(
        // Kaydetme sürerken dialog dışına dokunarak kapanmaz
        onDismissRequest = { if (!state.submitting) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = { onSubmit(name.text) },
                enabled = !state.submitting && name.text.trim().isNotEmpty(),
            ) {
                Text(stringResource(R.string.common_save))
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !state.submitting,
            ) {
                Text(stringResource(R.string.common_cancel))
            }
        },
        title = { Text(stringResource(R.string.cargo_rename_dialog_title)) },
        text = {
            Column {
                // With singleLine false, the field accepts line breaks. It grows to three lines,
                // then scrolls.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.submitting,
                    label = { Text(stringResource(R.string.cargo_rename_field_label)) },
                    isError = state.errorRes != null,
                    singleLine = false,
                    maxLines = 3,
                )
                // The spacer and message exist only while errorRes is set, so the dialog keeps its
                // height when there is no error.
                if (state.errorRes != null) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = stringResource(state.errorRes),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
        shape = RoundedCornerShape(YcRadius.card),
    )
}
