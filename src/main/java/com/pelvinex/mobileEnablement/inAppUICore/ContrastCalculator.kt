package com.pelvinex.mobileEnablement.inAppUICore

import androidx.core.graphics.ColorUtils

object ContrastCalculator {
    fun contrastRatio(foreground: Int, background: Int): Double =
        ColorUtils.calculateContrast(ColorUtils.setAlphaComponent(foreground, 255), ColorUtils.setAlphaComponent(background, 255))
}
