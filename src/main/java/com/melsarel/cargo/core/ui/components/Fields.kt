/*
 * Provides the app's text input composables: two fields drawn on the theme's wash fill and one
 * Material outlined field. WashField and WashSearchField both take their colours from the private
 * washColors helper, so they share the wash container and have no visible indicator line when
 * focused, unfocused or in error, while MdField keeps Material's outlined colours. Each field is
 * controlled: it shows the value passed in and only reports edits through onValueChange, so the
 * caller must store the new text and pass it back, or typing has no visible effect.
 */
package com.melsarel.cargo.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import com.melsarel.cargo.R
import com.melsarel.cargo.core.ui.theme.LocalYcColors
import com.melsarel.cargo.core.ui.theme.YcRadius

/**
 * Text field on the wash colour with its [label] above and [error] below. [masked] hides the
 * text as a password.
 */
@Composable
fun WashField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    error: String? = null,
    masked: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
    singleLine: Boolean = true,
) {
    // Theme colour tokens from the composition local, used for the label, placeholder and error
    // texts below.
    val c = LocalYcColors.current
    // The caller's modifier goes on the outer column, so its size and padding apply to the label,
    // field and error together, while the inner field fills that column's width.
    Column(modifier.fillMaxWidth()) {
        Text(label, color = c.ink2, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(6.dp))
        // isError only switches the field into its error colours; the message is drawn as a
        // separate text below rather than as supportingText, as MdField does. A null placeholder
        // becomes a null slot, so nothing is drawn in its place.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = placeholder?.let { { Text(it, color = c.ink3) } },
            trailingIcon = trailingIcon,
            isError = error != null,
            visualTransformation = if (masked) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = singleLine,
            shape = RoundedCornerShape(YcRadius.field),
            colors = washColors(),
        )
        // The error line and its 4 dp spacer are added only for a non-null error, so the column
        // grows only then; an empty string still counts as an error and turns on the error state.
        if (error != null) {
            Spacer(Modifier.height(4.dp))
            Text(error, color = c.redText, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Material outlined field with a floating [label]; [isPassword] masks the text. */
@Composable
fun MdField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    isPassword: Boolean = false,
    error: String? = null,
) {
    // Unlike WashField, the caller's modifier is applied to the field itself, and the error goes
    // into supportingText. isPassword both masks the text and asks for the password keyboard;
    // otherwise the keyboard is plain text, with no parameter to choose another type.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = leadingIcon?.let { { Icon(it, contentDescription = null) } },
        supportingText = error?.let { { Text(it) } },
        isError = error != null,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (isPassword) KeyboardType.Password else KeyboardType.Text),
        singleLine = true,
    )
}

/**
 * Search field on the wash colour: the keyboard's search key calls [onSubmit], the clear button
 * (shown while there is text) calls [onClear].
 */
@Composable
fun WashSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    onSubmit: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Theme colour tokens for the placeholder, search icon and clear icon.
    val c = LocalYcColors.current
    // The trailing slot is null while the value is empty, so the clear button disappears on the
    // recomposition after the text is cleared. The IME action is set to Search and routed to
    // onSubmit, which receives no text, so the caller reads its own state.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = c.ink3) },
        leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null, tint = c.ink3) },
        trailingIcon = if (value.isEmpty()) null else {
            {
                // onClear is only called; this field does not empty the value itself, so the
                // caller must reset the text it passes in.
                IconButton(onClick = onClear) {
                    Icon(Icons.Outlined.Close, stringResource(R.string.action_close), tint = c.ink3)
                }
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
        singleLine = true,
        shape = RoundedCornerShape(YcRadius.field),
        colors = washColors(),
    )
}

/**
 * Shared colours for the wash fields: the container stays the wash colour whether focused,
 * unfocused or in error, and the indicator is transparent in those same states. Colours not passed
 * here keep their TextFieldDefaults values.
 */
@Composable
private fun washColors(): TextFieldColors {
    val c = LocalYcColors.current
    return TextFieldDefaults.colors(
        focusedContainerColor = c.wash,
        unfocusedContainerColor = c.wash,
        errorContainerColor = c.wash,
        focusedTextColor = c.ink,
        unfocusedTextColor = c.ink,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,
    )
}
