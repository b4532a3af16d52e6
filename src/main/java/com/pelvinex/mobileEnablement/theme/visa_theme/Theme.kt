package com.pelvinex.mobileEnablement.theme.visa_theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvinex.mobileEnablement.R

/**
 * This is built once, when the file is first loaded, and reused as the default for every VisaTheme
 * call. The defaults give every element an 8.dp rounded corner. Because the button shapes default
 * to newBasicElementShape, overriding only that one parameter changes all three shapes.
 */
private val CustomShapes = visaShapes()

/**
 * This is built once with FontFamily.Default and shared by every VisaTheme call that does not pass
 * its own typography. The default styles name no font family of their own, so each one ends up
 * with the global family.
 */
private val CustomTypography = visaTypography()

/**
 * All predefined colors for the design system theme.
 */
val LocalColors: ProvidableCompositionLocal<VisaColors> = staticCompositionLocalOf { defaultLocalColors() }

/**
 * All predefined typography for the design system theme.
 */
private val LocalTypography: ProvidableCompositionLocal<VisaTypography> =
    staticCompositionLocalOf { defaultLocalTypography() }

/**
 * All predefined shapes for the design system theme.
 */
private val LocalShapes: ProvidableCompositionLocal<VisaShapes> = staticCompositionLocalOf { defaultLocalShapes() }

/**
 * Returns current palette of [VisaColors] from the theme.
 */
val MaterialTheme.visaColors: VisaColors
    /**
     * The getter is composable because reading a composition local needs an active composition.
     * Outside any VisaTheme it returns the value built by defaultLocalColors() instead of failing.
     */
    @Composable
    get() = LocalColors.current

/**
 * Returns current palette of Typography from the theme.
 */
val MaterialTheme.visaTypography: VisaTypography
    /**
     * LocalTypography is private, so outside this file this getter is the only way to read the
     * typography. With no VisaTheme above the caller it returns defaultLocalTypography().
     */
    @Composable
    get() = LocalTypography.current

/**
 * Returns current palette of Shapes from the theme.
 */
val MaterialTheme.visaShapes: VisaShapes
    /**
     * LocalShapes is private, so outside this file this getter is the only way to read the shapes.
     * With no VisaTheme above the caller it returns defaultLocalShapes().
     */
    @Composable
    get() = LocalShapes.current

/**
 * Create [VisaShapes] with [newBasicElementShape] shape
 *
 * @param newBasicElementShape Shape of comp element
 * @param primaryButtonShape Shape of primary button
 * @param secondaryButtonShape Shape of secondary button
 * @return New instance of [VisaShapes]
 */
fun visaShapes(
    newBasicElementShape: Shape = RoundedCornerShape(8.dp),
    primaryButtonShape: Shape = newBasicElementShape,
    secondaryButtonShape: Shape = newBasicElementShape,
) =
    VisaShapes(
        basicElementShape = newBasicElementShape,
        primaryButtonShape = primaryButtonShape,
        secondaryButtonShape = secondaryButtonShape,
    )

/**
 * Create [VisaTypography] with [globalFontFamily] family
 *
 * @param globalFontFamily New global font family
 * @param material New [Typography] with handmade text fields
 * @param tabText Text block
 * @param topAppBarText Top app bar
 * @param screenTitleText Title of screen
 * @param uiLabel Small text in ui elements
 * @param buttonTitle First text in button
 * @param buttonSubtitle Second text in button
 * @param buttonTertiary Text in tertiary button
 * @param bigTitle Big title text
 * @return New instance of [VisaTypography]
 */
fun visaTypography(
    globalFontFamily: FontFamily = FontFamily.Default,
    material: Typography = typography(globalFontFamily),
    tabText: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    ),
    topAppBarText: TextStyle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.ExtraBold,
    ),
    screenTitleText: TextStyle = TextStyle(
        fontSize = 26.sp,
        fontWeight = FontWeight.ExtraBold,
    ),
    uiLabel: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
    ),
    buttonTitle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    ),
    buttonSubtitle: TextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
    ),
    buttonTertiary: TextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline,
    ),
    buttonText: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    ),
    primaryButtonText: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    ),
    bigTitle: TextStyle = TextStyle(
        fontSize = 40.sp,
        fontWeight = FontWeight.ExtraBold,
    ),
    bigSubtitle: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
    ),
    title: TextStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.SemiBold,
    ),
    subtitle: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
    ),
    hintText: TextStyle = TextStyle(
        fontSize = 14.sp,
    ),
) = VisaTypography(
    globalFontFamily = globalFontFamily,
    material = material,
    tabText = tabText.withDefaultFontFamily(globalFontFamily),
    topAppBarText = topAppBarText.withDefaultFontFamily(globalFontFamily),
    screenTitleText = screenTitleText.withDefaultFontFamily(globalFontFamily),
    uiLabel = uiLabel.withDefaultFontFamily(globalFontFamily),
    buttonTitle = buttonTitle.withDefaultFontFamily(globalFontFamily),
    buttonSubtitle = buttonSubtitle.withDefaultFontFamily(globalFontFamily),
    buttonTertiary = buttonTertiary.withDefaultFontFamily(globalFontFamily),
    buttonText = buttonText.withDefaultFontFamily(globalFontFamily),
    primaryButtonText = primaryButtonText.withDefaultFontFamily(globalFontFamily),
    bigTitle = bigTitle.withDefaultFontFamily(globalFontFamily),
    bigSubtitle = bigSubtitle.withDefaultFontFamily(globalFontFamily),
    title = title.withDefaultFontFamily(globalFontFamily),
    subtitle = subtitle.withDefaultFontFamily(globalFontFamily),
    hintText = hintText.withDefaultFontFamily(globalFontFamily),
)

/**
 * If the style already has a specified font family, that font family is preserved, otherwise specifies [family] as [TextStyle.fontFamily]
 *
 * @param family New [FontFamily] of [TextStyle]
 */
private fun TextStyle.withDefaultFontFamily(
    family: FontFamily,
) = if (fontFamily != null) {
    // A style that already names a font family is returned as is, so an explicit family always
    // wins over globalFontFamily. For example, a title style built with FontFamily.Monospace stays
    // monospace even when the global family is Serif.
    this
} else {
    // The copy replaces only fontFamily, so size, weight and decoration stay. For example, the
    // default tabText of 14.sp Bold becomes 14.sp Bold in the global family.
    copy(fontFamily = family)
}

/**
 * Sets combines all styles for the design system.
 *
 * @param darkTheme if is Dark theme or Light theme will be used
 * @param lightColors set of colors what will be using in light mode
 * @param darkColors set of colors what will be using in dark mode
 * @param shapes with shapes for theme
 * @param visaShapes with shapes for theme
 * @param visaTypography with typography
 * @param content composable content
 */
@Composable
fun VisaTheme(
    darkTheme: Boolean = false,
    lightColors: VisaColors = lightVisaColors(),
    darkColors: VisaColors = darkVisaColors(),
    shapes: Shapes = getShapes(),
    visaShapes: VisaShapes = CustomShapes,
    visaTypography: VisaTypography = CustomTypography,
    content: @Composable () -> Unit,
) = VisaThemeInternal(
    lightColors = lightColors,
    darkColors = darkColors,
    darkTheme = darkTheme,
    shapes = shapes,
    visaShapes = visaShapes,
    visaTypography = visaTypography,
    content = content,
)

/**
 * Sets combines all styles for the design system.
 *
 * @param darkTheme if is Dark theme or Light theme will be used
 * @param lightColors set of colors what will be using in light mode
 * @param darkColors set of colors what will be using in dark mode
 * @param shapes with shapes for theme
 * @param visaShapes with shapes for theme
 * @param visaTypography with typography
 * @param content composable content
 */
@Composable
internal fun VisaThemeInternal(
    lightColors: VisaColors = lightVisaColors(),
    darkColors: VisaColors = darkVisaColors(),
    darkTheme: Boolean = false,
    shapes: Shapes = getShapes(),
    visaShapes: VisaShapes = CustomShapes,
    visaTypography: VisaTypography = CustomTypography,
    content: @Composable () -> Unit,
) {
    // Both palettes are already built before this point, because Kotlin evaluates the default
    // arguments of VisaTheme and of this function on every call. darkTheme only chooses between
    // them. Shapes and typography are the same in both modes.
    val colors = if (darkTheme) darkColors else lightColors
    // All four locals are static composition locals, so providing a different value here
    // recomposes everything below this provider, not only the readers. LocalContentColor is set
    // from the chosen palette's material onBackground, so text and icons that set no color of
    // their own pick up the foreground for the active mode.
    CompositionLocalProvider(
        LocalTypography provides visaTypography,
        LocalColors provides colors,
        LocalContentColor provides colors.material.onBackground,
        LocalShapes provides visaShapes,
    ) {
        // MaterialTheme gets the same colors.material and visaTypography.material that the locals
        // above carry, so Material components and readers of visaColors or visaTypography agree.
        // The Material shapes come from the separate shapes parameter and are not derived from
        // visaShapes, so changing one does not change the other.
        MaterialTheme(
            colors = colors.material,
            typography = visaTypography.material,
            shapes = shapes,
            content = content,
        )
    }
}

/**
 * The function is composable because colorResource reads the current resources, so it can only be
 * called during composition. The radio disabled state uses the same two resources as the enabled
 * state, so a disabled radio button has the same colors as an enabled one. The checkboxTheme
 * parameter is stored as checkboxButtonTheme in VisaColors.
 */
@Suppress("LongParameterList")
@Composable
fun lightVisaColors(
    materialColors: Colors = lightMaterialColors(),
    transparent: Color = colorResource(id = R.color.light_transparent),
    white: Color = colorResource(id = R.color.light_white),
    black: Color = colorResource(id = R.color.light_black),
    primaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.light_button_primary),
            colorResource(id = R.color.light_button_onPrimary),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.light_button_primaryDisabled),
            colorResource(id = R.color.light_button_onPrimaryDisabled),
        ),
    ),
    secondaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.light_button_secondary),
            colorResource(id = R.color.light_button_onSecondary),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.light_button_secondaryDisabled),
            colorResource(id = R.color.light_button_onSecondaryDisabled),
        ),
    ),
    ternaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.light_button_ternary),
            colorResource(id = R.color.light_button_onTernary),
        ),
        disabled = ComponentTheme(
            colorResource(
                id = R.color.light_button_ternaryDisabled,
            ),
            colorResource(
                id = R.color.light_button_onTernaryDisabled,
            ),
        ),
    ),
    radioButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.light_button_radio),
            colorResource(id = R.color.light_button_onRadio),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.light_button_radio),
            colorResource(id = R.color.light_button_onRadio),
        ),
    ),
    checkboxTheme: ComponentTheme = ComponentTheme(
        colorResource(id = R.color.light_checkbox_color),
        colorResource(id = R.color.light_checkbox_onColor),
    ),
    progressTheme: ComponentTheme = ComponentTheme(
        colorResource(id = R.color.light_progress_color),
        colorResource(id = R.color.light_progress_onColor),
    ),
    textFieldTheme: TextFieldTheme = TextFieldTheme(
        colorResource(id = R.color.light_textField_focusedIndicatorColor),
        colorResource(id = R.color.light_textField_unfocusedIndicatorColor),
        colorResource(id = R.color.light_textField_labelColor),
        colorResource(id = R.color.light_textField_textColor),
        colorResource(id = R.color.light_button_onSecondary),
    ),
) = VisaColors(
    material = materialColors,
    transparent = transparent,
    white = white,
    black = black,
    primaryButtonTheme = primaryButtonTheme,
    secondaryButtonTheme = secondaryButtonTheme,
    ternaryButtonTheme = ternaryButtonTheme,
    radioButtonTheme = radioButtonTheme,
    checkboxButtonTheme = checkboxTheme,
    progressTheme = progressTheme,
    textFieldTheme = textFieldTheme,
)

/**
 * Constructs light [Colors] from the light color resources.
 *
 * @param primary Color used at top of the theme, bottom navigation, etc.
 * @param surface Color used at card, sheets, menus, etc.
 * @param background Color used behind scrollable content
 * @param error Color used for text / iconography when there is an error.
 * @param onPrimary Color for text / iconography shown in front of a primary color
 * @param onSecondary Color for text / iconography shown in front of a secondary color
 * @param onSurface Color for text / iconography shown in front of a surface color
 * @param onBackground Color for text / iconography shown in front of a background color
 * @param onError Color for text / iconography shown in front of a error color
 */
@Suppress("LongParameterList")
@Composable
fun lightMaterialColors(
    primary: Color = colorResource(id = R.color.light_primary),
    primaryVariant: Color = colorResource(id = R.color.light_primaryVariant),
    secondary: Color = colorResource(id = R.color.light_secondary),
    secondaryVariant: Color = colorResource(id = R.color.light_secondaryVariant),
    background: Color = colorResource(id = R.color.light_background),
    surface: Color = colorResource(id = R.color.light_surface),
    onBackground: Color = colorResource(id = R.color.light_onBackground),
    error: Color = colorResource(id = R.color.light_error),
    onError: Color = colorResource(id = R.color.light_onError),
    onPrimary: Color = colorResource(id = R.color.light_onPrimary),
    onSecondary: Color = colorResource(id = R.color.light_onSecondary),
    onSurface: Color = colorResource(id = R.color.light_onSurface),
) = lightColors(
    primary = primary,
    primaryVariant = primaryVariant,
    secondary = secondary,
    secondaryVariant = secondaryVariant,
    background = background,
    surface = surface,
    error = error,
    onPrimary = onPrimary,
    onSecondary = onSecondary,
    onBackground = onBackground,
    onSurface = onSurface,
    onError = onError,
)

/**
 * Sets all visa color system to [VisaColors]
 *
 * @param materialColors new Material colors system
 * @param transparent transparent color
 * @param white white color
 * @param black black color
 * @param primaryButtonTheme new colors theme for the primary button
 * @param secondaryButtonTheme new colors theme for the secondary button
 * @param ternaryButtonTheme new colors theme for the ternary button
 * @param radioButtonTheme new colors theme for the radio button
 * @param checkboxTheme new colors theme for the checkbox
 * @param progressTheme new colors theme for the progress bar
 * @param textFieldTheme new colors theme for the text field
 * @return VisaColors
 */
@Suppress("LongParameterList")
@Composable
fun darkVisaColors(
    materialColors: Colors = darkMaterialColors(),
    transparent: Color = colorResource(id = R.color.dark_transparent),
    white: Color = colorResource(id = R.color.dark_white),
    black: Color = colorResource(id = R.color.dark_black),
    primaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.dark_button_primary),
            colorResource(id = R.color.dark_button_onPrimary),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.dark_button_primaryDisabled),
            colorResource(id = R.color.dark_button_onPrimaryDisabled),
        ),
    ),
    secondaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.dark_button_secondary),
            colorResource(id = R.color.dark_button_onSecondary),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.dark_button_secondaryDisabled),
            colorResource(id = R.color.dark_button_onSecondaryDisabled),
        ),
    ),
    ternaryButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.dark_button_ternary),
            colorResource(id = R.color.dark_button_onTernary),
        ),
        disabled = ComponentTheme(
            colorResource(
                id = R.color.dark_button_ternaryDisabled,
            ),
            colorResource(
                id = R.color.dark_button_onTernaryDisabled,
            ),
        ),
    ),
    radioButtonTheme: ButtonTheme = ButtonTheme(
        active = ComponentTheme(
            colorResource(id = R.color.dark_button_radio),
            colorResource(id = R.color.dark_button_onRadio),
        ),
        disabled = ComponentTheme(
            colorResource(id = R.color.dark_button_radio),
            colorResource(id = R.color.dark_button_onRadio),
        ),
    ),
    checkboxTheme: ComponentTheme = ComponentTheme(
        colorResource(id = R.color.dark_checkbox_color),
        colorResource(id = R.color.dark_checkbox_onColor),
    ),
    progressTheme: ComponentTheme = ComponentTheme(
        colorResource(id = R.color.dark_progress_color),
        colorResource(id = R.color.dark_progress_onColor),
    ),
    textFieldTheme: TextFieldTheme = TextFieldTheme(
        colorResource(id = R.color.dark_textField_focusedIndicatorColor),
        colorResource(id = R.color.dark_textField_unfocusedIndicatorColor),
        colorResource(id = R.color.dark_textField_labelColor),
        colorResource(id = R.color.dark_textField_textColor),
        colorResource(id = R.color.dark_button_onSecondary),
    ),
) = VisaColors(
    material = materialColors,
    transparent = transparent,
    white = white,
    black = black,
    primaryButtonTheme = primaryButtonTheme,
    secondaryButtonTheme = secondaryButtonTheme,
    ternaryButtonTheme = ternaryButtonTheme,
    radioButtonTheme = radioButtonTheme,
    checkboxButtonTheme = checkboxTheme,
    progressTheme = progressTheme,
    textFieldTheme = textFieldTheme,
)

/**
 * Constructs dark [Colors] from the dark color resources.
 *
 * @param primary Color used at top of the theme, bottom navigation, etc.
 * @param surface Color used at card, sheets, menus, etc.
 * @param background Color used behind scrollable content
 * @param error Color used for text / iconography when there is an error.
 * @param onPrimary Color for text / iconography shown in front of a primary color
 * @param onSecondary Color for text / iconography shown in front of a secondary color
 * @param onSurface Color for text / iconography shown in front of a surface color
 * @param onBackground Color for text / iconography shown in front of a background color
 * @param onError Color for text / iconography shown in front of a error color
 */
@Suppress("LongParameterList")
@Composable
fun darkMaterialColors(
    primary: Color = colorResource(id = R.color.dark_primary),
    primaryVariant: Color = colorResource(id = R.color.dark_primaryVariant),
    secondary: Color = colorResource(id = R.color.dark_secondary),
    secondaryVariant: Color = colorResource(id = R.color.dark_secondaryVariant),
    background: Color = colorResource(id = R.color.dark_background),
    surface: Color = colorResource(id = R.color.dark_surface),
    onBackground: Color = colorResource(id = R.color.dark_onBackground),
    error: Color = colorResource(id = R.color.dark_error),
    onError: Color = colorResource(id = R.color.dark_onError),
    onPrimary: Color = colorResource(id = R.color.dark_onPrimary),
    onSecondary: Color = colorResource(id = R.color.dark_onSecondary),
    onSurface: Color = colorResource(id = R.color.dark_onSurface),
) = darkColors(
    primary = primary,
    primaryVariant = primaryVariant,
    secondary = secondary,
    secondaryVariant = secondaryVariant,
    background = background,
    surface = surface,
    error = error,
    onPrimary = onPrimary,
    onSecondary = onSecondary,
    onBackground = onBackground,
    onSurface = onSurface,
    onError = onError,
)
