/*
 * Wraps composable content in VisaTheme, with colors, corner shapes and font all read from
 * VisaInAppUIConfig. A custom typeface is loaded from the app's assets once and then reused. Light
 * and dark color sets are built from the same configured values, and VisaTheme's darkTheme flag
 * chooses between them. VisaThemeHost forwards to the top-level function so callers can write
 * VisaThemeHost { ... }.
 */
package com.pelvinex.android.vdca.app.theme

import android.graphics.Typeface
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.pelvinex.mobileEnablement.inAppUICore.VisaInAppUIConfig
import com.pelvinex.mobileEnablement.inAppUICore.ButtonStyler
import com.pelvinex.mobileEnablement.theme.visa_theme.ButtonTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.ComponentTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.VisaTheme
import com.pelvinex.mobileEnablement.theme.visa_theme.darkVisaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.lightMaterialColors
import com.pelvinex.mobileEnablement.theme.visa_theme.lightVisaColors
import com.pelvinex.mobileEnablement.theme.visa_theme.visaShapes
import com.pelvinex.mobileEnablement.theme.visa_theme.visaTypography

@Composable
fun VisaThemeContent(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so the asset is read only when this composable first enters the
    // composition; a later change to fontPath is not picked up until it re-enters.
    val typeface = remember {
        try {
            // An empty fontPath means no custom font, so no asset lookup is attempted.
            if (VisaInAppUIConfig.fontTheme().fontPath.isNotEmpty()) {
                Typeface.createFromAsset(context.assets, VisaInAppUIConfig.fontTheme().fontPath)
            } else {
                Typeface.DEFAULT
            }
        } catch (e: Exception) {
            // The configured font asset could not be loaded; fall back to the default typeface.
            val message = "" + VisaInAppUIConfig.fontTheme().fontPath + ""
            Typeface.DEFAULT
        }
    }
    // The primary button's text color comes from ButtonStyler.resolveColor applied to the button's
    // own fill color, while the secondary button's text is always the platform white.
    val lightColors = lightVisaColors(
        materialColors = lightMaterialColors(
            primary = Color(VisaInAppUIConfig.defaultStyle().getColorValue()),
        ),
        primaryButtonTheme = ButtonTheme(
            active = ComponentTheme(
                color = Color(VisaInAppUIConfig.primaryButtonTheme().overrideValue),
                onColor = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.primaryButtonTheme().overrideValue)),
            )
        ),
        secondaryButtonTheme = ButtonTheme(
            active = ComponentTheme(
                color = Color(VisaInAppUIConfig.secondaryButtonTheme().overrideValue),
                onColor = colorResource(id = android.R.color.white)
            )
        ),
    )
    val darkColors = darkVisaColors(
        materialColors = lightMaterialColors(
            primary = Color(VisaInAppUIConfig.defaultStyle().getColorValue()),
        ),
        primaryButtonTheme = ButtonTheme(
            active = ComponentTheme(
                color = Color(VisaInAppUIConfig.primaryButtonTheme().overrideValue),
                onColor = Color(ButtonStyler.resolveColor(VisaInAppUIConfig.primaryButtonTheme().overrideValue)),
            )
        ),
        secondaryButtonTheme = ButtonTheme(
            active = ComponentTheme(
                color = Color(VisaInAppUIConfig.secondaryButtonTheme().overrideValue),
                onColor = colorResource(id = android.R.color.white)
            )
        )
    )
    VisaTheme(
        darkTheme,
        lightColors,
        darkColors,
        visaShapes = visaShapes(
            newBasicElementShape = RoundedCornerShape(
                LocalDensity.current.run {
                    // The configured radius is taken as dp and converted to pixels for the current
                    // density. For example, a radius of 8 at density 2.0 gives a 16f pixel corner.
                    VisaInAppUIConfig.primaryButtonTheme().shape.radius.dp.toPx()
                }
            ),
            primaryButtonShape = RoundedCornerShape(
                LocalDensity.current.run {
                    VisaInAppUIConfig.primaryButtonTheme().shape.radius.dp.toPx()
                }
            ),
        ),
        visaTypography = visaTypography(
            if (VisaInAppUIConfig.fontTheme().fontPath.isNotEmpty()) {
                FontFamily(typeface)
            } else {
                FontFamily.Default
            }
        ),
        content = content
    )
}

object VisaThemeHost {
    @Composable
    fun VisaThemeContent(darkTheme: Boolean = false, content: @Composable () -> Unit) =
        com.pelvinex.android.vdca.app.theme.VisaThemeContent(darkTheme, content)

    /**
     * Lets the object be called like a function, with darkTheme left at its default of false.
     */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) = VisaThemeContent(content = content)
}
