package com.pelvinex.android.vdca.app.feature2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import java.util.Locale

/**
 * Environment, HTTP configuration and locale of a feature
 */
data class FeatureContext(
    val environmentConfig: EnvironmentConfiguration,
    val httpConfig: HttpConfiguration,
    val locale: Locale
)
