package com.pelvinex.mobileEnablement.uiUtil

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/** Where an image shown by a component comes from. */
sealed class ImageType {
    data class Resource(@DrawableRes val resId: Int) : ImageType()
}

/** The painter that draws this image. */
@Composable
fun ImageType.toPainter(): Painter = when (this) {
    is ImageType.Resource -> painterResource(resId)
}
