package com.pelvinex.mobileEnablement.featureModuleCore.visaFraudAlertsFeatureUI.view

import androidx.compose.runtime.compositionLocalOf
import org.koin.core.KoinApplication

/**
 * CompositionLocal to provide a Koin [KoinApplication] instance down the Compose tree.
 * Defaults to null when nothing has been provided.
 */
val LocalKoin = compositionLocalOf<KoinApplication?> { null }
