/*
 * Shows one short snackbar with the given text and colors, and calls snackDismissed once it goes
 * away. A remembered host state queues the message from a one-time effect, and the SnackbarHost
 * below draws it with the custom colors and shape.
 */
package ca.zalvorio.makeshiftcommon.chatbot.ui.component.input

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun MakeShiftSnackBar(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    snackDismissed: () -> Unit
) {
    // Remembered so recompositions reuse the same host state that the effect queues into and the
    // host renders.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // A constant key runs this once per entry into composition, so a later change to text does not
    // show a new snackbar.
    LaunchedEffect(key1 = 0) {
        scope.launch {
            // Suspends until the snackbar leaves the screen, after its short timeout or a swipe.
            val result = snackbarHostState.showSnackbar(
                message = text,
                duration = SnackbarDuration.Short
            )
            // No action label is passed, so only Dismissed reaches the callback here.
            when (result) {
                SnackbarResult.Dismissed -> {
                    snackDismissed()
                }
                else -> {}
            }
        }
    }

    // RoundedCornerShape(20) below is a percentage of the snackbar's shorter side.
    SnackbarHost(
        modifier = Modifier.widthIn(max = 200.dp),
        hostState = snackbarHostState
    ) { data ->
        Snackbar(
            snackbarData = data,
            modifier = Modifier.padding(8.dp),
            shape = RoundedCornerShape(20),
            containerColor = backgroundColor,
            contentColor = textColor
        )
    }
}
