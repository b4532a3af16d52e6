package com.pelvinex.android.vdca.app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

/**
 * While [visible], covers the screen with a light scrim that swallows touches and shows a progress
 * indicator in its middle (the same scrim as the touch-blocking LoadingOverlay); otherwise draws nothing.
 */
@Composable
fun BackgroundScrim(visible: Boolean) {
    if (!visible) return
    val scrimColor = MaterialTheme.visaColors.black.copy(alpha = 0.1f)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(scrimColor)
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent().changes.forEach { it.consume() }
                    }
                }
            }
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .background(color = scrimColor, shape = RoundedCornerShape(16.dp))
                .size(80.dp)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colors.primary
            )
        }
    }
}
