/*
 * Builds a Context whose configuration uses the JVM default Locale for both resource lookup and
 * layout direction.
 */
package com.pelvinex.mobileEnablement.payinstoreui.view

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

fun Context.createLocalizedContext(): Context {
    val configuration = resources.configuration
    val locale = Locale.getDefault()

    configuration.setLayoutDirection(locale)
    configuration.setLocale(locale)

    return createConfigurationContext(configuration)
}
