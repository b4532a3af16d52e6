/*
 * Draws a drawable resource across a full-size canvas. It scales against the tallest canvas height
 * seen so far, so the drawn height doesn't shrink when the canvas later gets shorter.
 */
package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

@Composable
fun MaxHeightImageComponent(@DrawableRes image: Int) {
    val imageBitmap = ImageBitmap.imageResource(image)
    var maxHeight by remember { mutableStateOf(0) }
    // Width over height of the bitmap; for example, a 200x100 image gives 2.0.
    var imageAspect by remember(imageBitmap) { mutableStateOf(imageBitmap.width.toFloat() / imageBitmap.height) }

    Canvas(modifier = Modifier.fillMaxSize()) {
        // Track the tallest canvas height seen so far
        maxHeight = max(maxHeight, size.height.toInt())
        val canvasRelativeRatio = size.width / maxHeight

        // With aspect 2.0 on a 300-wide canvas and a max height of 400, the ratio is 0.75, so the
        // image is drawn 800x400 at full height. On a 1000-wide canvas the ratio is 2.5, giving
        // 1000x500.
        val dstSize = if (imageAspect >= canvasRelativeRatio) IntSize(
            (maxHeight * imageAspect).toInt(),
            maxHeight
        ) else IntSize(size.width.toInt(), (size.width / imageAspect).toInt())

        // No offset is given, so the image starts at the canvas origin.
        drawImage(imageBitmap, dstSize = dstSize)
    }
}
