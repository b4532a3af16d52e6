/*
 * Registers CardActivationFactory with RouteRegistry once per process, and builds FeatureContext
 * values from the app info factory and the device locale.
 */
package com.pelvinex.android.vdca.app.gateway

import com.pelvinex.android.vdca.app.appinfo2.AppInfoFactory
import com.pelvinex.android.vdca.app.feature2.FeatureContext
import com.pelvinex.android.vdca.app.feature2.RouteRegistry
import java.util.Locale

// Guards the one-time registration of the card activation lookup.
private var initialized = false

fun getSessionManager(): FeatureContext {
    return createSessionFactory()
}

/**
 * The first call sets the flag, then returns what setConfig returns; each later call returns
 * RouteRegistry without registering again.
 */
fun initFeature(): RouteRegistry {
    if (initialized) {
        return RouteRegistry
    }
    initialized = true

    return RouteRegistry.setConfig(CardActivationFactory())
}

/**
 * Locale.getDefault() is read per call, so a later locale change shows up in the next context.
 */
private fun createSessionFactory(): FeatureContext {
    val environment = AppInfoFactory.createAppInfo()
    val httpConfig = AppInfoFactory.createEligibilityState()
    val deviceLocale = Locale.getDefault()

    return FeatureContext(environment, httpConfig, deviceLocale)
}
