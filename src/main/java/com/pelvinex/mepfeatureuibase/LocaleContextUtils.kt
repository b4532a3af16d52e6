/*
 * Builds a Context whose resources follow the current default locale, also exposed as a
 * Java-static delegate.
 */
package com.pelvinex.mepfeatureuibase

import android.content.Context
import java.util.Locale

fun createLocalizedContext(context: Context): Context {
    val configuration = context.resources.configuration

    val locale = Locale.getDefault()
    // Layout direction comes from the same locale, so right-to-left locales get mirrored layouts.
    configuration.setLayoutDirection(locale)
    configuration.setLocale(locale)

    return context.createConfigurationContext(configuration)
}

object LocaleContextUtils {
    @JvmStatic
    fun createLocalizedContext(context: Context): Context = com.pelvinex.mepfeatureuibase.createLocalizedContext(context)
}
