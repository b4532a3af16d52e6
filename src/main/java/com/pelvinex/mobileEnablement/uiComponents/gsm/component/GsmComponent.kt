/*
 * Shows snackbars in a SnackbarHost using one shared look: white body2 text for the message and
 * the action, and 16dp padding. The two composables are identical except for what the action
 * button does. Each snackbar comes from the SnackbarData that the host supplies.
 */
package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The action button dismisses the current snackbar through its own data, so the onDismiss
 * parameter is never invoked.
 */
@Composable
fun MyDefaultSnackbar(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {

    SnackbarHost(snackbarHostState, modifier) { data ->
        Snackbar(
            action = {
                val actionLabel = data.actionLabel
                if (actionLabel != null) {
                    TextButton(onClick = { data.dismiss() }) {
                        Text(actionLabel, color = Color.White, style = MaterialTheme.typography.body2)
                    }
                }
            },
            modifier = Modifier.padding(16.dp),
            content = { Text(data.message, color = Color.White, style = MaterialTheme.typography.body2) }
        )
    }
}

/**
 * Same layout as MyDefaultSnackbar, but the action's effect is left to the caller.
 */
@Composable
fun DefaultSnackbar(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit
) {
    SnackbarHost(snackbarHostState, modifier) { data ->
        Snackbar(
            action = {
                val actionLabel = data.actionLabel
                if (actionLabel != null) {
                    // Only the caller's onDismiss runs here; data.dismiss() is not called, so what
                    // happens next depends on that callback.
                    TextButton(onClick = { onDismiss() }) {
                        Text(actionLabel, color = Color.White, style = MaterialTheme.typography.body2)
                    }
                }
            },
            modifier = Modifier.padding(16.dp),
            content = { Text(data.message, color = Color.White, style = MaterialTheme.typography.body2) }
        )
    }
}
