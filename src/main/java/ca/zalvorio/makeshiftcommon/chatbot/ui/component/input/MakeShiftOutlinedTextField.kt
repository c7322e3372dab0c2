/*
 * Passes every parameter straight to Material's OutlinedTextField and adds no defaults, so each
 * caller must supply all ten. The field keeps no text of its own: typed text shows only if the
 * caller stores what onValueChange gives and passes it back as value.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui.component.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The chat input field: an M2 OutlinedTextField with the caller's colours, label, keyboard and
 * shape.
 */
@Composable
fun MakeShiftOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    colors: TextFieldColors,
    label: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    maxLines: Int,
    shape: Shape
) {
    // Parameters not passed here, such as placeholder or singleLine, keep OutlinedTextField's
    // defaults; maxLines caps the visible height, and longer text scrolls inside the field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = maxLines,
        shape = shape,
        colors = colors
    )
}
