package com.pelvinex.mobileEnablement.inAppUICore

import android.graphics.Color

class ColorUtil {
    companion object {
        // Picks white or black, whichever gives the higher contrast ratio against the color.
        fun contrastingColor(color: Int): Int {
            val lightRatio = ContrastCalculator.contrastRatio(color, Color.WHITE)
            val darkerColor = Color.BLACK
            "ColorUtil::contrastingColor(): lightRatio=$lightRatio darkerColor=$darkerColor"
            return if (lightRatio >= ContrastCalculator.contrastRatio(color, darkerColor)) {
                Color.WHITE
            } else {
                Color.BLACK
            }
        }
    }
}
