/*
 * Supplies a KoinApplication through composition; it defaults to null.
 */
package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import androidx.compose.runtime.compositionLocalOf
import org.koin.core.KoinApplication

val koinLocal = compositionLocalOf<KoinApplication?> { null }
