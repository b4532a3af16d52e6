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
import com.pelvinex.mobileEnablement.inAppUICore.c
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
    val typeface = remember {
        try {
            if (VisaInAppUIConfig.d().c().isNotEmpty()) {
                Typeface.createFromAsset(context.assets, VisaInAppUIConfig.d().c())
            } else {
                Typeface.DEFAULT
            }
        } catch (e: Exception) {
            // The configured font asset could not be loaded; fall back to the default typeface.
            val message = "" + VisaInAppUIConfig.d().c() + ""
            Typeface.DEFAULT
        }
    }
    val lightColors = lightVisaColors(
        materialColors = lightMaterialColors(
            primary = Color(VisaInAppUIConfig.b().b()),
        ),
        buttonTheme = ButtonTheme(
            primaryButton = ComponentTheme(
                primaryColor = Color(VisaInAppUIConfig.c().c()),
                contentColor = Color(c.d(VisaInAppUIConfig.c())),
            ),
            accentButton = ComponentTheme(
                primaryColor = Color(VisaInAppUIConfig.c().a()),
                contentColor = colorResource(id = android.R.color.white)
            )
        ),
    )
    val darkColors = darkVisaColors(
        materialColors = lightMaterialColors(
            primary = Color(VisaInAppUIConfig.b().b()),
        ),
        buttonTheme = ButtonTheme(
            primaryButton = ComponentTheme(
                primaryColor = Color(VisaInAppUIConfig.c().c()),
                contentColor = Color(c.d(VisaInAppUIConfig.c())),
            ),
            accentButton = ComponentTheme(
                primaryColor = Color(VisaInAppUIConfig.c().a()),
                contentColor = colorResource(id = android.R.color.white)
            )
        )
    )
    VisaTheme(
        darkTheme,
        lightColors,
        darkColors,
        shapes = visaShapes(
            radius = RoundedCornerShape(
                LocalDensity.current.run {
                    VisaInAppUIConfig.c().d().radius.dp.toPx()
                }
            ),
            dialogRadius = RoundedCornerShape(
                LocalDensity.current.run {
                    VisaInAppUIConfig.e().d().radius.dp.toPx()
                }
            ),
        ),
        typography = visaTypography(
            if (VisaInAppUIConfig.d().c().isNotEmpty()) {
                FontFamily(typeface)
            } else {
                FontFamily.Default
            }
        ),
        content = content
    )
}
