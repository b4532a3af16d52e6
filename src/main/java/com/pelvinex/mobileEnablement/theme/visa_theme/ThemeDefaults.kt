package com.pelvinex.mobileEnablement.theme.visa_theme

import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

internal fun typography(globalFontFamily: FontFamily): Typography = Typography(defaultFontFamily = globalFontFamily)

internal fun getShapes(): Shapes = Shapes()

internal fun defaultLocalTypography(): VisaTypography = visaTypography()

internal fun defaultLocalShapes(): VisaShapes = visaShapes()

internal fun defaultLocalColors(): VisaColors {
    val material: Colors = lightColors()
    val primary = ComponentTheme(material.primary, material.onPrimary)
    val secondary = ComponentTheme(material.secondary, material.onSecondary)
    val surface = ComponentTheme(material.surface, material.onSurface)
    return VisaColors(
        material = material,
        transparent = Color.Transparent,
        white = Color.White,
        black = Color.Black,
        primaryButtonTheme = ButtonTheme(active = primary),
        secondaryButtonTheme = ButtonTheme(active = secondary),
        ternaryButtonTheme = ButtonTheme(active = surface),
        radioButtonTheme = ButtonTheme(active = primary),
        checkboxButtonTheme = primary,
        progressTheme = primary,
        textFieldTheme = TextFieldTheme(
            material.primary,
            material.onSurface,
            material.onSurface,
            material.onSurface,
            material.primary,
        ),
    )
}
