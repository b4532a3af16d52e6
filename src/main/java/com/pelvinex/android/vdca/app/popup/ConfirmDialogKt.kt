/*
 * Shows a Material alert dialog whose dismiss-slot button runs the caller's action, with title,
 * text and confirm content taken from BackPressComposables.
 */
package com.pelvinex.android.vdca.app.popup

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun showConfirmDialog(action: () -> Unit) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = BackPressComposables.buttonTextLambda,
        dismissButton = {
            TextButton(
                onClick = { action() },
                content = BackPressComposables.buttonRowLambda,
                modifier = Modifier.padding(12.dp),
            )
        },
        title = BackPressComposables.titleLambda,
        text = BackPressComposables.descriptionLambda,
        shape = RoundedCornerShape(28.dp),
        backgroundColor = Color.White,
        contentColor = Color.Black,
    )
}
