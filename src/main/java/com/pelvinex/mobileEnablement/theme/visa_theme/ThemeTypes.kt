package com.pelvinex.mobileEnablement.theme.visa_theme

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

@Immutable
data class ComponentTheme(
    val color: Color,
    val onColor: Color,
    val hoverOnColor: Color? = null,
)

@Immutable
data class ButtonTheme(
    val active: ComponentTheme,
    val disabled: ComponentTheme = active,
    val pressed: ComponentTheme = active,
)

@Immutable
data class TextFieldTheme(
    val focusedIndicatorColor: Color,
    val unfocusedIndicatorColor: Color,
    val labelColor: Color,
    val textColor: Color,
    val cursorColor: Color,
)

@Immutable
class VisaColors(
    val material: Colors,
    val transparent: Color,
    val white: Color,
    val black: Color,
    primaryButtonTheme: ButtonTheme,
    secondaryButtonTheme: ButtonTheme,
    ternaryButtonTheme: ButtonTheme,
    radioButtonTheme: ButtonTheme,
    checkboxButtonTheme: ComponentTheme,
    progressTheme: ComponentTheme,
    textFieldTheme: TextFieldTheme,
) {
    val primaryButton: ButtonTheme = primaryButtonTheme
    val secondaryButton: ButtonTheme = secondaryButtonTheme
    val ternaryButton: ButtonTheme = ternaryButtonTheme
    val radioButton: ButtonTheme = radioButtonTheme
    val checkboxButton: ComponentTheme = checkboxButtonTheme
    val progressbar: ComponentTheme = progressTheme
    val textField: TextFieldTheme = textFieldTheme
    val visaGray: Color = VisaGrey40
}

@Immutable
data class VisaTypography(
    val globalFontFamily: FontFamily,
    val material: Typography,
    val tabText: TextStyle,
    val topAppBarText: TextStyle,
    val screenTitleText: TextStyle,
    val uiLabel: TextStyle,
    val buttonTitle: TextStyle,
    val buttonSubtitle: TextStyle,
    val buttonTertiary: TextStyle,
    val buttonText: TextStyle,
    val primaryButtonText: TextStyle,
    val bigTitle: TextStyle,
    val bigSubtitle: TextStyle,
    val title: TextStyle,
    val subtitle: TextStyle,
    val hintText: TextStyle,
)

@Immutable
class VisaShapes(
    basicElementShape: Shape,
    val primaryButtonShape: Shape,
    val secondaryButtonShape: Shape,
) {
    val newBasicElementShape: Shape = basicElementShape
}
