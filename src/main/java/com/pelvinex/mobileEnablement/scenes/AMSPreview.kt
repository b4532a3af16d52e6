package com.pelvinex.mobileEnablement.scenes

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Shows a scene preview twice, in light and in dark mode. [lightModeName] names the light
 * preview; [darkModeBackgrounAMSLight] keeps the light background behind the dark one.
 */
@Preview(name = "Light", showBackground = true)
@Preview(name = "Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class AMSPreview(
    val lightModeName: String = "",
    val darkModeBackgrounAMSLight: Boolean = false,
)
