package com.pelvinex.android.vdca.app.ui2

import androidx.compose.ui.graphics.Color

/**
 * Fixed ARGB colors for bottom sheet parts; the top byte of each literal is alpha.
 */
object BottomSheetColors {

    val primary = Color(0x80D6F2C4)

    val scrim = Color(0xFF2F6F4E)

    val onSurface = Color(0x66FFDBD6)

    val divider = Color(0xFFBE402D)
}
