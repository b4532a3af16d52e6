/*
 * Shows a full-width bar whose only control is a back button that calls the caller's onBack when
 * tapped. The button's look comes from backButtonContent, a fixed-size Canvas that runs the shared
 * drawBackIcon lambda to draw two crossing black strokes.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.pelvinex.android.vdca.app.components.ScreenSurface
import com.pelvinex.mobileEnablement.theme.visa_theme.visaColors

// Full-width bar in the theme's primary colour holding a single back button.
@Composable
fun BackButtonScreen(onBack: () -> Unit) {
    ScreenSurface {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.visaColors.material.primary),
        ) {
            // onBack is passed by position as the click handler, so each tap calls it once.
            IconButton(
                onBack,
                content = backButtonContent,
            )
        }
    }
}

/**
 * Offsets are in pixels and depend on the canvas size. For a 30 px square, the strokes run from
 * (5,5) to (20,20) and from (20,5) to (5,20), crossing at (12.5,12.5).
 */
val drawBackIcon: DrawScope.() -> Unit = {
    drawLine(
        start = Offset(
            x = 5f, y =
            5f,
        ),
        end = Offset(
            x = size.width - 10f, y =
            size.height - 10f,
        ),
        strokeWidth = 3.5f,
        color = Color.Black,
    )
    drawLine(
        start = Offset(
            x = size.width - 10f, y =
            5f,
        ),
        end = Offset(
            x = 5f, y =
            size.height - 10f,
        ),
        strokeWidth = 3.5f,
        color = Color.Black,
    )
}

/**
 * The fixed 15 dp width and height set the size that drawBackIcon reads, so the strokes scale with
 * screen density.
 */
val backButtonContent: @Composable () -> Unit =
    {
        Canvas(
            modifier = Modifier
                .width(15.dp)
                .height(15.dp),
            onDraw = drawBackIcon,
        )
    }
