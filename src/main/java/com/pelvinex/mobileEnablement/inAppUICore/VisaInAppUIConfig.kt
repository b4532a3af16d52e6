package com.pelvinex.mobileEnablement.inAppUICore

import android.graphics.Color
import com.pelvinex.mobileEnablement.model.ColorStyle
import com.pelvinex.mobileEnablement.model.FontConfig
import com.pelvinex.mobileEnablement.model.Shape
import com.pelvinex.mobileEnablement.model.ShapedStyle

/**
 * Look of the in-app UI components: the default colour, the button styles and the font. An empty font path means
 * the system font.
 */
object VisaInAppUIConfig {

    private val defaultColor = ColorStyle(Color.BLACK)

    private val fontConfig = FontConfig("")

    private val primaryButton: ShapedStyle by lazy { ShapedStyle(Shape.RoundEdge()) }

    private val secondaryButton: ShapedStyle by lazy { ShapedStyle(Shape.RoundEdge()) }

    fun defaultStyle(): ColorStyle = defaultColor

    fun fontTheme(): FontConfig = fontConfig

    fun primaryButtonTheme(): ShapedStyle = primaryButton

    fun secondaryButtonTheme(): ShapedStyle = secondaryButton
}
