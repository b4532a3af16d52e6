/*
 * Publishes a Context that tracks configuration changes to a Compose subtree. LocaleProvider keeps
 * the context in remembered state, replaces it when ConfigurationObserver reports a new
 * Configuration, and provides it through LocalLocaleContext. Reading that local with no provider
 * above throws.
 */
package com.pelvinex.android.vdca.app.ul

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

/** Context that follows configuration changes, provided by [LocaleProvider]. */
val LocalLocaleContext: ProvidableCompositionLocal<Context> = compositionLocalOf { missingLocaleContext() }

/**
 * Wraps content so that descendants reading LocalLocaleContext.current get the latest
 * configuration context.
 */
@Composable
fun LocaleProvider(content: @Composable () -> Unit) {
    val localContext = LocalContext.current
    // neverEqualPolicy: every new configuration context is published, even if it compares equal
    var localeContext by remember { mutableStateOf(localContext, neverEqualPolicy()) }
    // The new context is built from the previous localeContext, not from localContext, and the
    // default Locale is set to the configuration's first locale before the state write recomposes
    // readers.
    ConfigurationObserver.addListener { configuration: Configuration ->
        Locale.setDefault(configuration.locales[0])
        localeContext = localeContext.createConfigurationContext(configuration)
    }

    // compositionLocalOf is used, so only composables that read the local recompose when
    // localeContext changes.
    CompositionLocalProvider(LocalLocaleContext provides localeContext) {
        content()
    }
}
